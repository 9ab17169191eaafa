package com.braralio;

/**
 * Maps a report code to a message state and updates report i. A sent IM gives ESTAT_SMS_SENDED
 * and a delivered one ESTAT_SMS_DELIVERED, which also sets the erase flag; anything else gives
 * ESTAT_SMS_WAITING_INFO.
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
     case SW.ESTAT_SENDED_IM: ESTAT_INFORME=SW.ESTAT_SMS_SENDED;
    		 //"acuse" 	
    		 braralio.esborrarINFORME=false;
   		break;
     case SW.ESTAT_DELIVERED_IM: //"borrado" 
    	 ESTAT_INFORME=SW.ESTAT_SMS_DELIVERED;
		 braralio.esborrarINFORME=true;
   		break;
     default: ESTAT_INFORME=SW.ESTAT_SMS_WAITING_INFO;
     		braralio.esborrarINFORME=false;
   		break;
     
     }
 }
 catch(Exception e)
 {
 	ESTAT_INFORME=SW.ESTAT_SMS_WAITING_INFO;
 }
 
 // The two calls differ only in the sixth argument, false while the mailbox module is showing.
 if(SW.currentModule==SW.moduleNames.MODULE_SHOW_BUSTIA) SW.appContext.updateEstatMessagebyThread(braralio.CHAT_SMS_FOLDER,braralio. imINFORMES[i].ID_UNIC, true, ESTAT_INFORME,  braralio.imINFORMES[i].telefon_IM_ENVIAT, false , braralio.imINFORMES[i].ID_IM, braralio.imINFORMES[i].thread);
 else SW.appContext.updateEstatMessagebyThread(braralio.CHAT_SMS_FOLDER,braralio. imINFORMES[i].ID_UNIC, true, ESTAT_INFORME,  braralio.imINFORMES[i].telefon_IM_ENVIAT, true , braralio.imINFORMES[i].ID_IM, braralio.imINFORMES[i].thread);
}


}
