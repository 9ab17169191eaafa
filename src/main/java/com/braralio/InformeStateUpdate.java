package com.braralio;

/**
 * Maps a report code to a message state and updates report i. Code 1 gives 7 and 2 gives 1, which
 * also sets the erase flag; anything else gives 4.
 */
final class InformeStateUpdate implements Runnable 
{

   final int current;
   final int i;
   InformeStateUpdate(int current, int i) 
   {
       this.current = current;
       this.i = i;
   }

@Override
public void run()
{
   int ESTAT_INFORME;

 try
 {
     switch(current)
     {
     case 1: ESTAT_INFORME=7;
    		 //"acuse" 	
    		 braralio.esborrarINFORME=false;
   		break;
     case 2: //"borrado" 
    	 ESTAT_INFORME=1;
		 braralio.esborrarINFORME=true;
   		break;
     default: ESTAT_INFORME=4;
     		braralio.esborrarINFORME=false;
   		break;
     
     }
 }
 catch(Exception e)
 {
 	ESTAT_INFORME=4;
 }
 
 // The two calls differ only in the sixth argument, false while the mailbox module is showing.
 if(SW.currentModule==SW.moduleNames.MODULE_SHOW_BUSTIA) SW.appContext.updateEstatMessagebyThread(braralio.CHAT_SMS_FOLDER,braralio. imINFORMES[i].ID_UNIC, true, ESTAT_INFORME,  braralio.imINFORMES[i].telefon_IM_ENVIAT, false , braralio.imINFORMES[i].ID_IM, braralio.imINFORMES[i].thread);
 else SW.appContext.updateEstatMessagebyThread(braralio.CHAT_SMS_FOLDER,braralio. imINFORMES[i].ID_UNIC, true, ESTAT_INFORME,  braralio.imINFORMES[i].telefon_IM_ENVIAT, true , braralio.imINFORMES[i].ID_IM, braralio.imINFORMES[i].thread);
}


}
