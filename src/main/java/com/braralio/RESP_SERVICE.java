/*
 * Carries one service reply as a numeric code, a boolean flag and text; the no-argument
 * constructor gives 0, false and empty text.
 */
package com.braralio;

public class RESP_SERVICE {
		   int code_resposta=0;
		   boolean bool_resposta=false;
		   String resposta="";
		   
		   public RESP_SERVICE(){
			   code_resposta=0;
			   bool_resposta=false;
			   resposta="";
		   }
		   
		   public RESP_SERVICE(int code,boolean bool_res,String str_resposta){
			   this.code_resposta=code;
			   this.bool_resposta=bool_res;
			   this.resposta=str_resposta;
		   }
}//fi
