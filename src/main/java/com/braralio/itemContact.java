/*
 * Holds one contact entry as four strings, a type, subtype, data value and Uri string, plus a
 * selection flag. The selection flag starts false and is the only field that can change after
 * construction. The constructor takes the Uri string first.
 */
package com.braralio;

public class itemContact { 
    private String Type;
    private String SubType;
    private String dada;
    private String uriString;
    private boolean selected;
    
    public itemContact (String uri, String Ti, String SubTi, String da){
    	this.Type = Ti;
    	this.SubType = SubTi;
    	this.dada = da;
    	this.uriString = uri;
    	this.selected = false;
    }
    
    public String getType(){
	return Type;
    }
    
    public String getSubType(){
    	return SubType;
    }
    
    public String getDada(){
    	return dada;
    }
    
    public String getUriString(){
    	return uriString;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
