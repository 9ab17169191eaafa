/*
 * Holds one audio entry as its URI string, title and album. Its selection flag starts false and is
 * the only field that can change after construction.
 */
package com.braralio;

public class itemAudio {
	private String uriString ="";
	private  String Titol="";
	private String Album="";
	private boolean selected = false;
	
	 public itemAudio(String uriEntrat, String titolEntrat, String AlbumEntrat)
		{
		Titol = titolEntrat;
		Album = AlbumEntrat;
		uriString = uriEntrat;
		selected = false;
		}
	 
	 public String getTitol()
	 	{
		 return Titol;
	 	}
	 
	 public String getAlbum()
	 	{
		return Album; 
	 	}
	 
	 public String getUriString()
	 	{
		return uriString; 
	 	}

	 public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
