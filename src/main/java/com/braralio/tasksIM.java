/*
 * Polls the messaging server and feeds what it returns into the app's in-memory arrays, its SQLite
 * tables and the screen. run() first retries registration while SW.LOGGED_IM_SERVER is false,
 * guarded by SW.PROCESS_LOGIN_RUNNING, and may post the tip or the 24-hour reward dialogs to the
 * UI thread. Once logged in, it pulls server events on every tick and sometimes resends pending
 * IMs. Each static consultar* method takes runONservice, and that flag decides between two
 * outputs: refreshing tab badges, toasts and bubble lists inside the app, or raising system
 * notifications. Results pass through shared static fields here and in SW and braralio, such as
 * rebutsIM, rebutsLINKS and the pending-contact array.
 */
package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URLDecoder;
import java.util.TimerTask;

/**
 * Because this is a TimerTask, run() executes on the Timer's own thread, so every dialog it opens
 * is posted through SW.appContext.runOnUiThread. The static methods carry no instance state and
 * keep their working data in the static fields below, which the next call overwrites.
 */
public class tasksIM extends TimerTask {
    
    
    static boolean PROCESS_LOGIN_RUNNING=false;
     
    /**
     * Reset to false at the start of every batch in consultarIMenviatsESTATServer and then set by
     * the status switch, which makes it true only for the delivered state. The switch runs either
     * on the UI thread or on the calling thread, depending on runONservice.
     */
    static boolean esborrarINFORME=false;
    /**
     * Holds the last STATE_STATUS that consultarIMenviatsESTATServer applies. A negative value
     * means that nothing is applied for that answer.
     */
    static int estat_IM=0;
    /**
     * Holds the thread index last resolved by braralio.cercaTHREAD_ID. consultarGROUP_NOTIF and
     * consultarIMpendentsServer both set it, and the latter compares it with
     * SW.lastTHREADBuubleList to tell whether the user has that conversation open.
     */
    static int threadIM=0;
    /**
     * Holds the STATE of the current answer in consultarIMenviatsESTATServer. A status change is
     * applied only when estat_IM differs from it.
     */
    static int currentState=0;
    
    static int ii=0;
    
    /**
     * Holds the incoming messages of the current pass, either handed in from a push or fetched
     * from the server. Element 0's totals gives how many entries to process, so element 0 must
     * exist even when nothing arrived.
     */
    static missatgeIMrebut rebutsIM[];
    /**
     * Holds the incoming contact and group requests of the latest consultarRequestPENDENTS call.
     * As with rebutsIM, element 0's totals holds the count for the whole array.
     */
    static linkContacte rebutsLINKS[];
    
    /**
     * Runs a linear search of the first SW.numContactesLitePendent slots of
     * SW.contactesMYSQLITE_PENDENTS for an exact PIN match. Setting i to the count ends the loop
     * at the first hit. An empty list returns false. consultarRequestPENDENTS relies on this check
     * to avoid storing a request twice.
     */
    public static boolean jaAfegitPendents(String PinPendent){
        boolean trobat=false;
        for (int i=0;i<SW.numContactesLitePendent;i++){
            if (SW.contactesMYSQLITE_PENDENTS[i].PIN.equals(PinPendent)){
                trobat=true;
                i=SW.numContactesLitePendent;
            }
        }
        
        return trobat;
        
    }

    

    
    /** Esdeveniments del servidor, com si arribessin per push (IMs, estats, peticions, grups): from the app's timer and from braralioService. */
    public static void consultarEVENTSserver(Context context, ActionBarActivity myActivity, boolean runONservice){
        // The first element carries NUM_EVENTS_TOTAL for the whole batch, and the loop trusts that
        // count rather than events.length. Each event is rebuilt as one string: its numeric ID,
        // then SW.SEPARADOR_PARAMS, then its parameter text. That string is passed to
        // braralio.processGCMmessage together with the caller's context, activity and runONservice
        // flag.
        eventServer[] events=COMM.consultarEVENTS(SW.myPIN);
        for (int i=0;i<events[0].NUM_EVENTS_TOTAL;i++) braralio.processGCMmessage(events[i].ID_EVENT+SW.SEPARADOR_PARAMS+events[i].PARAMS, context, myActivity, runONservice);
    }

    /**
     * Handles one group-membership event. It finds a display name for the affected member, posts a
     * panel notice through braralio.afegirNotifGroup, then applies the change to the group table.
     * PARAMS[0] is the key used for the thread lookup and the table calls, PARAMS[1] is compared
     * with contact PINs, and PARAMS[2] is the name the server sent. The method returns false only
     * when the table step or the outer parsing throws; a failed name lookup or a failed notice
     * still returns true.
     */
    public static boolean consultarGROUP_NOTIF(final Context context, final ActionBarActivity myActivity, final boolean runONservice, eventServer event){
        try{
            // String.split treats its argument as a regular expression, but this separator has no
            // regex metacharacters, so the text is split on the literal sequence. With fewer than
            // three parts, the elementsGROUP construction below throws and the outer catch returns
            // false.
            String[] PARAMS = event.PARAMS.split("9&c3");

            //Mirar si estem al Thread del GRUP
            int tipusEVENT = event.ID_EVENT;
            // Both arguments are the group key, whereas consultarIMpendentsServer passes the
            // sender code and the phone. The thread found here is therefore the group's thread,
            // not the member's.
            threadIM = braralio.cercaTHREAD_ID(PARAMS[0],PARAMS[0]);
            elementsGROUP element = new elementsGROUP(PARAMS[1], PARAMS[2]);
            element.trobat=false; //Pero tot i aixi podem saber el nom public amb la consulta


            //Si es un thread de grup, ficar un notificacio amb el nom
            boolean RESULTAT_AFEGIT=false;
            String NOM_CONTACTE="";


            // The received name is distrusted when it equals the PIN, is empty or is the text
            // "null". Example: PARAMS {g, 123, 123} forces a lookup, while {g, 123, X} keeps X as
            // NOM_CONTACTE without consulting anything.
            boolean MUST_CONSULT_AGENDA=false;
            try{
                NOM_CONTACTE=PARAMS[2];
                if ((PARAMS[2].equals(PARAMS[1]))||(NOM_CONTACTE.length()<1)||(NOM_CONTACTE.equals("null"))){
                    MUST_CONSULT_AGENDA=true;
                }

            }catch (Exception e){
                SW.Debug(1057,"consultarGROUP_NOTIF petada 2:"+e);
                MUST_CONSULT_AGENDA=true;
            }

            //Consultar el nom del contacte primer a la LITE i despres a la DEFINITIVA. Si no, fer servir el noom rebut.
            try{
                //Si haem de consultar l'agenda amb el nom...
                if (MUST_CONSULT_AGENDA){

                    //Caso 101 es afegir de nou contacte
                    if (tipusEVENT == SW.SERVER_EVENT_GROUP_NOFIF_AFEGIT){

                        //Mirar nom al Agenda
                        boolean trobat=false;
                        // Searches only the SW.agendaContactesLite entries below
                        // SW.numContactesLite. The first PIN match wins, and i is pushed to the
                        // count to stop the loop. A slot that throws is logged and the search
                        // moves on.
                        for (int i=0;i<SW.numContactesLite;i++){
                            try{
                                if (SW.agendaContactesLite[i].PIN.equals(PARAMS[1])){
                                    element.NOM_CONTACT=SW.agendaContactesLite[i].nom;
                                    trobat=true;
                                    i=SW.numContactesLite;
                                }
                            }catch (Exception e){
                                SW.Debug(1057,"consultarGROUP_NOTIF petada 3:"+e);
                            }
                        }

                        //Si hem trobat el nom, mirar si es un nom valid
                        if (trobat){

                            //Si el nom de l'agenda no es valid, es fa servir el nom rebut
                            try{
                                // An agenda entry whose name is empty or "null" counts as not
                                // found, so the server's PARAMS[2] is used for the notice.
                                // element.NOM_CONTACT still keeps that agenda value.
                                if ((element.NOM_CONTACT.length()<1)||(element.NOM_CONTACT.equals("null"))){

                                    trobat=false;

                                }
                            }catch (Exception e){
                                SW.Debug(1057,"consultarGROUP_NOTIF petada 4:"+e);
                            }

                        }

                        //Si no s'ha trobat el nom, posar el nom que agafem del username
                        try{
                            // From here on, NOM_CONTACTE is either the agenda name or PARAMS[2].
                            // element was built from PARAMS[1] and PARAMS[2], carries any agenda
                            // name that matched, and is what ADDElementGROUP stores below.
                            if (!trobat){
                                NOM_CONTACTE=PARAMS[2];
                            }else{
                                NOM_CONTACTE=element.NOM_CONTACT;
                            }
                        }catch (Exception e){

                        }

                    }else {
                        //Consultar nom a la base de dades per saber de quin grup ens parlen
                        SW.Debug(1057,"ABAAAAAAAAAAANS getInfoContactGrup");
                        // Every event type other than "added" looks the member up in the stored
                        // group data. element is replaced by that result, so its trobat flag
                        // decides between the stored name and PARAMS[2]. An exception anywhere in
                        // this block keeps whatever NOM_CONTACTE held before.
                        element = braralio.getInfoContactGrup(threadIM,PARAMS[1], PARAMS[0]);
                        SW.Debug(1057,"DESPREEEEEEEESS getInfoContactGrup");
                        if (element.trobat){
                            NOM_CONTACTE=element.NOM_CONTACT;
                        }
                        //Si hem trobat el grup, posar el nom
                        if (element.trobat){
                            NOM_CONTACTE=element.NOM_CONTACT;
                        }else{
                            NOM_CONTACTE=PARAMS[2];
                        }
                    }
                }
            }catch (Exception e){
            }

            //Afegim al panell el missatge de l'esdeveniment del grup.
            try{
                SW.Debug(1057,"NOM_CONTACTE:"+NOM_CONTACTE);
                // The notice is posted before the table change, and a failure here is only logged.
                // A removed member is therefore still deleted from the table even when the notice
                // could not be added.
                RESULTAT_AFEGIT= braralio.afegirNotifGroup(context,myActivity,runONservice,NOM_CONTACTE,tipusEVENT,true,PARAMS[0],PARAMS[1],threadIM);
                SW.Debug(1057,"resultat AFEGIT Notif:"+RESULTAT_AFEGIT);
            }catch (Exception e){
                SW.Debug(1057,"consultarGROUP_NOTIF petada 5:"+e);
            }

            //A part posar-lo a la BD.
            try{

                // Removed and left events delete the member; an added event stores element. Any
                // other event type only produces the notice. Only a throw in this block makes the
                // method return false.
                if ((tipusEVENT==SW.SERVER_EVENT_GROUP_NOFIF_ELIMINAT) || (tipusEVENT==SW.SERVER_EVENT_GROUP_NOFIF_HASORTIT)){
                    //Esborrar Element de grup
                    boolean RESULTAT_ESBORRAT_BD=braralio.removeElementGROUP(PARAMS[0],PARAMS[1]);
                    SW.Debug(1057,"resultat ESBORRAT BD:"+RESULTAT_ESBORRAT_BD);
                }
                else if ((tipusEVENT==SW.SERVER_EVENT_GROUP_NOFIF_AFEGIT)){
                    //Afegir nou element al Grup
                    boolean RESULTAT_AFEGIT_BD=braralio.ADDElementGROUP(PARAMS[0],element);
                    SW.Debug(1057,"resultat AFEGIT BD:"+RESULTAT_AFEGIT_BD);
                }

            }catch (Exception e){
                return false;
            }
        }catch (Exception e){
            return false;
        }

        return true;
    }
    //Consulta l'estat de les meves peticions enviades. Si l'estat es amigo, afegirlo a la aplicacion
    public static boolean consultarRequestENVIATS(final Context context, final ActionBarActivity myActivity, final boolean runONservice){

        // Walks the pending list and asks the server about each request that this user sent. Only
        // a link state of 1 promotes the entry, through braralio.afegirContacteACCEPTED with the
        // entry's index i. Received requests and all other states are left as they are. The
        // promotion's result is ignored and the method always returns true.
        for (int i=0;i<SW.numContactesLitePendent;i++){

            if (SW.contactesMYSQLITE_PENDENTS[i].TYPE_REQUEST==SW.TYPE_REQUEST_SENDED){
                //Consultar estat link
                int estat_link=COMM.consultarLINKSenviats(SW.myPIN,SW.contactesMYSQLITE_PENDENTS[i].PIN);
                if (estat_link==1){
                    //Si es amic, afegir-lo com a contacte acceptat
                    if (braralio.afegirContacteACCEPTED(runONservice,1,i, null)){
                    }
                }

            }

        }
        return true;

    }

    /**
     * Fetches incoming contact and group requests and stores each new one in bdCONTACTES_PENDENTS
     * and in the in-memory pending array. It then tells the user: with a toast inside the app, or,
     * when runONservice is set, with a system notification if the matching SW.SHOW_NOTIF_* flag is
     * on. It returns true in every case, including a failed fetch, which the catch absorbs.
     */
    public static boolean consultarRequestPENDENTS(final Context context, final ActionBarActivity myActivity, final boolean runONservice){

        try{
            //Consultar les peticions de contacte pendents al SERVER
            rebutsLINKS = COMM.consultarLINKSpendents(SW.myPIN);

            // The count comes from element 0 of the returned array. If the fetch returns no
            // element 0, the access throws and the outer catch returns true without doing
            // anything.
            if (rebutsLINKS[0].totals>0){

                for (int i=0;i<rebutsLINKS[0].totals;i++){

                    //Afegir el contacte al llistat de PENDENTS si ja no estaba afegit.
                    if (!jaAfegitPendents(rebutsLINKS[i].PIN)){

                        boolean hMail=false;
                        // The server sends the text "null" for a missing field. hMail becomes true
                        // only when a real mail value came back. A missing user name falls back to
                        // the PIN, so the toast and the notification always have a label.
                        if (!rebutsLINKS[i].mail.equals("null")){
                            hMail=true;
                        }

                        //Agafar el nom del contacte
                        if (rebutsLINKS[i].userName.equals("null")){
                            rebutsLINKS[i].userName = rebutsLINKS[i].PIN;
                        }

                        if (rebutsLINKS[i].IS_GROUP){

                        }

                        Uri uriProfile=null;
                        // A failed photo download leaves uriProfile null. That selects a bundled
                        // placeholder below, with one resource for groups and another for people.
                        try{
                            //Descarregar la foto del contacte.
                            uriProfile = COMM.downloadProfileImage(rebutsLINKS[i].PIN);
                        }catch (Exception e){}


                        // The contact is built as a received request (SW.TYPE_REQUEST_RECEIVED)
                        // from the link's fields. Most of the remaining arguments are fixed
                        // defaults such as -1, false, 0 and the text "null".
                        contacteEDLite contacte = new contacteEDLite(rebutsLINKS[i].IS_GROUP, rebutsLINKS[i].PIN_OWNER, SW.TYPE_REQUEST_RECEIVED, rebutsLINKS[i].userName,
                                                                     rebutsLINKS[i].phone, -1, "null", false, uriProfile, false, -1L, rebutsLINKS[i].mail, false, hMail, -1, rebutsLINKS[i].PIN,
                                                                     rebutsLINKS[i].timestamp_link, true, 0, 0, 0, "null" ,"null", "null");
                        // Group requests also copy their member list and are flagged USER_GROUP,
                        // before the row is written below.
                        if (rebutsLINKS[i].IS_GROUP){
                            contacte.contactsGROUP=rebutsLINKS[i].contactsGROUP;
                            contacte.USER_GROUP=true;
                        }
                        try{
                            if (uriProfile!=null){
                                contacte.imatge_URI_profile=uriProfile;
                            }else{
                                if (rebutsLINKS[i].IS_GROUP){
                                    contacte.imatge_URI_profile=Uri.parse("android.resource://com.braralio/2130837735");
                                }else{
                                    contacte.imatge_URI_profile=Uri.parse("android.resource://com.braralio/2130837749");
                                }
                            }
                        }catch (Exception e){}
                        // The pending table is reopened if it is closed, and a failure to open is
                        // swallowed. If updateContacte then throws, the outer catch skips all
                        // remaining requests in this batch.
                        try{
                            if (!braralio.bdCONTACTES_PENDENTS.isOpen()){
                                braralio.bdCONTACTES_PENDENTS.open();
                            }
                        }catch (Exception e6){

                        }


                        // The row is written under the contact's own PIN before the in-memory copy
                        // is added.
                        braralio.bdCONTACTES_PENDENTS.updateContacte(contacte,true, contacte.PIN);
                        //Ficar al vector de contactes MYSQLite PENDENTS
                        SW.contactesMYSQLITE_PENDENTS[SW.numContactesLitePendent]=contacte;
                        SW.numContactesLitePendent++;

                        // Person requests keep a single space as their phrase; only group requests
                        // build one. A group phrase is made of the requester's name, the
                        // wants_to_add_group text and the group's user name.
                        String frase_notif_peticio=" ";
                        String username = rebutsLINKS[i].userName;
                        try{
                            if (rebutsLINKS[i].IS_GROUP){
                                String remitentPet = rebutsLINKS[i].PIN_OWNER;
                                //Mirar si tenim el nom del contacte a la lita.
                                try{
                                    // The requester is named by the stored contact when that
                                    // contact has a real name; otherwise PIN_OWNER is shown. A
                                    // lookup failure also leaves PIN_OWNER.
                                    contacteEDLite contacteBD = braralio.getContactbyPIN(rebutsLINKS[i].PIN_OWNER,true);
                                    if (contacteBD!=null){
                                        if (!contacteBD.nom.equals("null")){
                                            remitentPet=contacteBD.nom;
                                        }
                                    }
                                }catch (Exception e2){
                                }
                                frase_notif_peticio =  remitentPet +" "+ context.getResources().getString(R.string.wants_to_add_group)+" "+rebutsLINKS[i].userName;
                            }
                        }catch (Exception e2){}


                        boolean mateixRemitent=false;
                        try{
                            // Only in the service, the unread counter grows and
                            // braralio.incANDcheckNOUremitent is called. Its result is kept as
                            // mateixRemitent and passed to SMSReceiver.showNotif below.
                            if (runONservice){
                                braralio.unreadCountIM++;
                                mateixRemitent=braralio.incANDcheckNOUremitent(rebutsLINKS[i].PIN);
                            }

                        }catch (Exception e2){}


                        try{

                            if (!runONservice){
                                // Inside the app, the contacts tab badge shows the total pending
                                // count, not just the requests that are new in this batch.
                                SW.TAB_CONTACTS_CONTADOR=SW.numContactesLitePendent;

                                if (!runONservice){
                                    SW.appContext.refreshTAB_CONTADOR(SW.ID_TAB_MAIN_VIEW_CONTACTS, SW.TAB_CONTACTS_CONTADOR);
                                }


                                final boolean IS_GROUP = rebutsLINKS[i].IS_GROUP;
                                final String frase_notif_peticio1=frase_notif_peticio;
                                // The toast is posted from a short-lived thread that immediately
                                // hands off to runOnUiThread. IS_GROUP and the phrase are copied
                                // into finals first, because frase_notif_peticio is reassigned
                                // above and i keeps changing while the toast waits.
                                Thread threadTOASTCONTACTE = new Thread(){
                                    @Override
                                    public void run() {
                                        SW.appContext.runOnUiThread(new Runnable() {
                                            public void run() {
                                            if (IS_GROUP){
                                                Toast.makeText(SW.appContext, frase_notif_peticio1, Toast.LENGTH_LONG).show();
                                            }else{
                                                Toast.makeText(SW.appContext, username+" "+SW.appContext.getResources().getString(R.string.sent_you_a), Toast.LENGTH_LONG).show();
                                            }

                                            }
                                        });
                                    }};
                                threadTOASTCONTACTE.start();
                            }
                            //Activar la notificacio del sistema si l'apliacio esta en background... i activar la notificacio
                            else if (runONservice){
                                // The outer test skips all notification work only when both flags
                                // are off. A group then needs SW.SHOW_NOTIF_NEW_GROUP, and a
                                // person needs SW.SHOW_NOTIF_NEW_REQUEST.
                                if ((SW.SHOW_NOTIF_NEW_REQUEST)||(SW.SHOW_NOTIF_NEW_GROUP)){

                                    //Activar la notificacio desde el servei
                                    if ((rebutsLINKS[i].IS_GROUP)&&(SW.SHOW_NOTIF_NEW_GROUP)){
                                        SMSReceiver.showNotif(runONservice,true, false, context,username, frase_notif_peticio, true, Preferences.modeVibracio, Preferences.patroVibracio, mateixRemitent,false);
                                    }else if ((!rebutsLINKS[i].IS_GROUP)&&(SW.SHOW_NOTIF_NEW_REQUEST)){
                                        // This fixed phrase is used only if reading the sent_you_a
                                        // string resource throws.
                                        String frase_notif_peticio2="te ha enviado una petición de contacto.";
                                        try{
                                            frase_notif_peticio2=context.getResources().getString(R.string.sent_you_a);
                                        }catch (Exception e2){}
                                        SMSReceiver.showNotif(runONservice,true, false, context,username, frase_notif_peticio2, true, Preferences.modeVibracio, Preferences.patroVibracio, mateixRemitent,false);
                                    }
                                }
                            }
                        }catch (Exception e){}

                    }
                }
            }


        }catch (Exception e){
            return true;
        }
        return true;
    }

    /**
     * Polls delivery status for the sent messages tracked in braralio.imINFORMES, newest first.
     * Each batch holds at most 10 entries that are not yet delivered. Every changed status is
     * written to the matching message in braralio.missatgesIM and to bdMISSATGESIM, then shown on
     * the UI thread or passed to updateEstatbyThreadfromSERVICE. The method returns false only
     * when there are no report entries; a batch that throws is swallowed and the next batch still
     * runs.
     */
    public static boolean consultarIMenviatsESTATServer(final Context context, final ActionBarActivity myActivity, final boolean runONservice){

        if (braralio.currentIMINFORMES>0){

            //Buscar al vector els IM amb estat != 2. Enviar consulta dels estats.
            pin_id_state REQUEST_CONSULTA[];

            // jj is decremented only by the inner loop, so each outer pass resumes where the
            // previous batch stopped. Example: with 23 entries and none delivered, the batches
            // cover indexes 22..13, then 12..3, then 2..0, after which jj is -1 and the outer loop
            // ends.
            for (int jj=braralio.currentIMINFORMES-1;jj>=0;){
                esborrarINFORME=false;
                int offset_consulta=0;
                try{
                    // Each batch gets a fresh 10-slot array, and slots beyond offset_consulta stay
                    // null. Element 0's NUM_ELEMENTS is rewritten on every add, so it always
                    // equals the number of slots filled.
                    REQUEST_CONSULTA = new pin_id_state[10];
                    for (;((offset_consulta<10)&&(jj>=0));jj--){
                        // Delivered entries are skipped, so one batch can span more than 10
                        // indexes. Example: if every other entry is delivered, 10 requests cover
                        // about 20 indexes.
                        if (braralio.imINFORMES[jj].ESTAT!=SW.ESTAT_DELIVERED_IM){
                            REQUEST_CONSULTA[offset_consulta] = new pin_id_state((braralio.imINFORMES[jj].USER_IM_ENVIAT), jj, braralio.imINFORMES[jj].ID_IM, braralio.imINFORMES[jj].ESTAT, braralio.imINFORMES[jj].ESTAT);
                            REQUEST_CONSULTA[offset_consulta].NUM_ELEMENTS=offset_consulta+1;
                            REQUEST_CONSULTA[0].NUM_ELEMENTS=offset_consulta+1;
                            offset_consulta++;
                        }
                    }

                    if (offset_consulta>0){
                        // The response replaces the request array. Its element 0 NUM_ELEMENTS says
                        // how many answers came back. Each answer's OFFSET_ARRAY is used directly
                        // as an index into braralio.imINFORMES, so answers do not have to follow
                        // request order.
                        REQUEST_CONSULTA = COMM.consultarESTAT_RISTRA_IM(REQUEST_CONSULTA,SW.myPIN,false);
                        int informesCONSULTATS = REQUEST_CONSULTA[0].NUM_ELEMENTS;
                        if (informesCONSULTATS>0){
                            //Desar els estats dels missatges.
                            for (int currentConsult=0;currentConsult<informesCONSULTATS;currentConsult++){

                                //Actualitzar l'estat dels missatges a sqlite i a l'array de cada un dels THREADS.
                                currentState = REQUEST_CONSULTA[currentConsult].STATE;
                                estat_IM = REQUEST_CONSULTA[currentConsult].STATE_STATUS;
                                int OFFSET_VECTOR = REQUEST_CONSULTA[currentConsult].OFFSET_ARRAY;

                                    // A negative status applies nothing for that answer. A status
                                    // equal to the answer's STATE is also skipped, so unchanged
                                    // messages cause no database write or screen refresh.
                                    if (estat_IM>=0){

                                        if (estat_IM!=currentState){
                                            //Actualitzar el missatge si es te al array visible
                                            int THREAD = braralio.imINFORMES[OFFSET_VECTOR].INDEX_LLISTAT_IM;
                                            boolean trobat=false;
                                            for (int x=0;x<braralio.missatgesIM[THREAD].num_IM_total;x++){
                                                if (braralio.missatgesIM[THREAD].llistat_IM[x].Id==braralio.imINFORMES[OFFSET_VECTOR].ID_IM){
                                                    trobat=true;
                                                    braralio.missatgesIM[THREAD].llistat_IM[x].ESTAT = estat_IM;
                                                    braralio.bdMISSATGESIM.updateIMformat(braralio.missatgesIM[THREAD].llistat_IM[x]);
                                                    x=braralio.missatgesIM[THREAD].num_IM_total;
                                                }

                                            }

                                            if (!trobat){
                                                //Recorrer tots els THREADS buscant l'ID
                                                for (int i=0;i<braralio.currentIMTHREAD;i++){
                                                    if (braralio.missatgesIM[i].ID_THREAD==braralio.imINFORMES[OFFSET_VECTOR].thread){
                                                        //Mirar si es el missatge ID_IM
                                                        for (int j=0;j<braralio.missatgesIM[i].num_IM_total;j++){
                                                            if (braralio.missatgesIM[i].llistat_IM[j].Id==braralio.imINFORMES[OFFSET_VECTOR].ID_IM){
                                                                braralio.missatgesIM[i].llistat_IM[j].ESTAT = estat_IM;
                                                                braralio.bdMISSATGESIM.updateIMformat(braralio.missatgesIM[i].llistat_IM[j]);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            //Refrescar l'interficie d'usuari traient els rellotjes i posant el que pertoqui... primer l'element de la llista, despres el element de la bubble llist...
                                            final int current = estat_IM;
                                            // current and ii are final copies for the UI runnable,
                                            // which may run after this loop has moved to the next
                                            // answer. This local ii shadows the static field of
                                            // the same name.
                                            final int ii=OFFSET_VECTOR;
                                            if (!runONservice) {
                                                SW.appContext.runOnUiThread(new Runnable() {

                                                    public void run() {
                                                    int ESTAT_INFORME=0;
                                                    try{
                                                        // Maps message states to the report states used by
                                                        // the list. Sent becomes SW.ESTAT_SMS_SENDED,
                                                        // delivered becomes SW.ESTAT_SMS_DELIVERED, and
                                                        // anything else becomes SW.ESTAT_SMS_WAITING_INFO.
                                                        // The service branch below repeats the same switch,
                                                        // so the two must stay identical.
                                                        switch (current){
                                                            case SW.ESTAT_SENDED_IM:{
                                                                ESTAT_INFORME=SW.ESTAT_SMS_SENDED;
                                                                esborrarINFORME = false;
                                                            }break;
                                                            case SW.ESTAT_DELIVERED_IM:{
                                                                ESTAT_INFORME=SW.ESTAT_SMS_DELIVERED;
                                                                esborrarINFORME=true;
                                                            }break;
                                                            default:{
                                                                ESTAT_INFORME=SW.ESTAT_SMS_WAITING_INFO;
                                                                esborrarINFORME=false;
                                                            }break;
                                                        }
                                                    }catch (Exception e){
                                                        ESTAT_INFORME=SW.ESTAT_SMS_WAITING_INFO;
                                                    }

                                                    // The only difference between these two calls is the
                                                    // sixth argument: false while SW.currentModule is
                                                    // the mailbox module, true otherwise.
                                                    if (SW.currentModule==SW.moduleNames.MODULE_SHOW_BUSTIA){
                                                        SW.appContext.updateEstatMessagebyThread(braralio.CHAT_SMS_FOLDER,braralio.imINFORMES[ii].ID_UNIC, true, ESTAT_INFORME, braralio.imINFORMES[ii].telefon_IM_ENVIAT,false, braralio.imINFORMES[ii].ID_IM,braralio.imINFORMES[ii].thread);
                                                    }else{
                                                        SW.appContext.updateEstatMessagebyThread(braralio.CHAT_SMS_FOLDER,braralio.imINFORMES[ii].ID_UNIC, true, ESTAT_INFORME, braralio.imINFORMES[ii].telefon_IM_ENVIAT,true, braralio.imINFORMES[ii].ID_IM,braralio.imINFORMES[ii].thread);
                                                    }
                                                    }
                                                });
                                            }else{

                                                int ESTAT_INFORME=0;
                                                try{
                                                    switch (current){
                                                        case SW.ESTAT_SENDED_IM:{
                                                            ESTAT_INFORME=SW.ESTAT_SMS_SENDED;
                                                            esborrarINFORME = false;
                                                        }break;
                                                        case SW.ESTAT_DELIVERED_IM:{
                                                            ESTAT_INFORME=SW.ESTAT_SMS_DELIVERED;
                                                            esborrarINFORME=true;
                                                        }break;
                                                        default:{
                                                            ESTAT_INFORME=SW.ESTAT_SMS_WAITING_INFO;
                                                            esborrarINFORME=false;
                                                        }break;
                                                    }
                                                }catch (Exception e){
                                                    ESTAT_INFORME=SW.ESTAT_SMS_WAITING_INFO;
                                                }
                                                // With runONservice, the same mapping runs on the
                                                // calling thread, and the result goes to
                                                // braralio.updateEstatbyThreadfromSERVICE with the
                                                // recipient user instead of the phone.
                                                braralio.updateEstatbyThreadfromSERVICE(braralio.imINFORMES[ii].ID_UNIC, ESTAT_INFORME, braralio.imINFORMES[ii].USER_IM_ENVIAT, braralio.imINFORMES[ii].ID_IM, braralio.imINFORMES[ii].thread);
                                            }

                                            //Marcar-lI com a esborrat si cal (entregat).
                                            if (current==SW.ESTAT_DELIVERED_IM){
                                                braralio.imINFORMES[ii].erased=true;
                                            }

                                            braralio.imINFORMES[ii].ESTAT = current;

                                            }
                                    }
                            }
                        }
                    }
                }catch (Exception e){}
            } //For del Missatge IM enviat

            return true;
        }

        return false;
    }


    /**
     * Sorts the array in place, ascending by timestamp_sender, and returns the same reference. A
     * first pass checks adjacent pairs and returns the array untouched when it is already in
     * order. Arrays with fewer than two entries, and any call that throws, come back as they were
     * given; a throw mid-sort leaves the array partly sorted.
     */
    public static missatgeIMrebut[] checkIMpendents(missatgeIMrebut[] rebuts){

        try{
            if (rebuts.length>1){
                boolean needREORDENAR=false;

                //Mirar estat actual.
                for (int i=0;i<rebuts.length-1;i++){
                    // Stops at the first out-of-order pair by pushing i past the last index.
                    if (rebuts[i].timestamp_sender>rebuts[i+1].timestamp_sender){
                        needREORDENAR=true;
                        i=rebuts.length;
                    }
                }

                if (needREORDENAR){
                    //Ordenar...
                    int i=0;
                    int j=1;
                    while (i<rebuts.length){

                        while (j<rebuts.length){

                            // After every swap, the scan restarts from the front. Trace for
                            // [30,10,20]: 30>10 swaps to [10,30,20] and restarts; 10 is smallest,
                            // so i moves to 1; 30>20 swaps to [10,20,30] and restarts; no pair is
                            // out of order after that, so both loops end.
                            if (rebuts[i].timestamp_sender>rebuts[j].timestamp_sender){

                                missatgeIMrebut auxREBUT=rebuts[i];
                                rebuts[i]=rebuts[j];
                                rebuts[j]=auxREBUT;

                                i=0;
                                j=i+1;
                            }else{
                                j++;
                            }
                        }

                        i++;
                        j=i+1;
                    }
                }

                return rebuts;
            }
        }catch (Exception e){}
        return rebuts;
    }

    //Consultar els missatges IM rebuts i inserirlos a la BD
    public static boolean consultarIMpendentsServer(boolean consultaGCM, missatgeIMrebut[] rebutsGCM, final Context context, final ActionBarActivity myActivity, final boolean runONservice, boolean GET_LAST_MESSAGES, int OPTIONS_THREAD_IF_FIRST_IM){

        // Takes incoming IMs, either from a push payload (consultaGCM) or from the server, sorts
        // them by sender time and files each one. News-channel types go to the news panel or its
        // table; all others go into a chat thread's list. It then updates counters, raises a
        // notification or plays a tone, refreshes the open conversation, and finally sends a
        // status update for each message filed into a chat. The single initial slot keeps the
        // closing loop valid if fetching throws. The method always returns true.
        status_message LLISTA_STATUS_MESSAGE[] = new status_message[1];

        try{
            //Consultar els missatges IM pendents de llegir al SERVER
            if (consultaGCM){
                // With a push payload, the caller's array is used as is. It must therefore follow
                // the same layout as a fetch, with the count in element 0's totals.
                rebutsIM= rebutsGCM;
            }else{
                rebutsIM = COMM.consultarIMPENDENTSfull(SW.myPIN,runONservice);
            }

            //Revisar si tenim missatges... si estan per ordre... si no es així... cal reordenar
            if (rebutsIM[0].totals>1){

                rebutsIM =  checkIMpendents(rebutsIM);

            }

            if (rebutsIM[0].totals>0){

                //Cal crear un vector per tots els missatges que en aquesta passada es processaràn
                LLISTA_STATUS_MESSAGE = new status_message[rebutsIM[0].totals];

                for (int i=0;i<rebutsIM[0].totals;i++){

                    //Carrir variable... primer el ID_MESSAGE, si es -69, no tractar... sino afegir al vector i posar el missatge com afegit.
                    LLISTA_STATUS_MESSAGE[i] = new status_message(-69L, -69, "PIN_NULL");

                    boolean processarIM = true;
                    //Revisar si es un GROUP CHAT i ve d'un usuari propi... no ser processat!
                    try{
                        // A group message whose PIN_USER_GROUP is this user's own PIN is left
                        // unfiled.
                        if (rebutsIM[i].is_from_GROUP){
                            if (rebutsIM[i].PIN_USER_GROUP.equals(SW.myPIN)){
                                processarIM=false;
                            }
                        }
                    }catch (Exception e){}



                    if (processarIM){

                        //Si el missatge es de BRARALIO evento especial... fer el tractament
                        try{
                            // A message from this special sender code also creates a contact event
                            // through addNewEVENTCONTACT, then continues through the normal filing
                            // below.
                            if (rebutsIM[i].code_sender.equals("Braralio")) {
                                braralio.addNewEVENTCONTACT(3,context, runONservice, rebutsIM[i].code_sender,rebutsIM[i].telf_sender,"BRARALIO", rebutsIM[i].missatge);

                            }
                        }catch (Exception e){}

                        boolean readedIM=false;
                        // dateTimestamp_IDUNIC is the local receive time. It fills the entry's
                        // time arguments and is the first argument of idsmsthreadED.
                        // TimestampPROPI_IM holds the sender's timestamp only long enough to build
                        // stringDate, then is reset to local time, so stored times are receive
                        // times while the label shows the sender's date.
                        Long dateTimestamp_IDUNIC = System.currentTimeMillis();
                        Long TimestampPROPI_IM = dateTimestamp_IDUNIC;



                        try{
                            TimestampPROPI_IM = rebutsIM[i].timestamp_sender;
                        }catch (Exception e2){}

                        String stringDate="";
                        try{
                            stringDate = braralio.formatTimestamp(context, TimestampPROPI_IM,false).getDate();
                        }catch (Exception e2){

                            // If even the local time cannot be formatted, break leaves the whole
                            // message loop. This message and all later ones are then not filed,
                            // and the status loop still runs.
                            try{
                                stringDate = braralio.formatTimestamp(context, dateTimestamp_IDUNIC,false).getDate();
                            }catch (Exception e3){
                                break;
                            }
                        }

                        stringDate = stringDate + "  ";
                        TimestampPROPI_IM = dateTimestamp_IDUNIC;

                        //Afegir el missatge al CANAL Bubble list, tan si es al thread actual com a un altre thread
                            idsmsthreadED idSMS_INFORME ;
                            // Types at or above SW.CON_TYPE_PUBLISH_COMMENT are treated as news
                            // and go to SW.MY_THREAD_PUBLISH_NEWS. Chat messages get their thread
                            // index from cercaTHREAD_ID, using the sender code and phone; that
                            // index is also kept in threadIM.
                            if (rebutsIM[i].TYPE>=SW.CON_TYPE_PUBLISH_COMMENT){ //MODO IM CANAL NEWS
                                idSMS_INFORME = new idsmsthreadED(dateTimestamp_IDUNIC, SW.MY_THREAD_PUBLISH_NEWS);
                            }else{

                                threadIM = braralio.cercaTHREAD_ID(rebutsIM[i].code_sender + "",rebutsIM[i].telf_sender);
                                //Revisar al Thread Actual si esta a la pantalla del missatge.
                                if (!runONservice){

                                    // A message counts as read on arrival only inside the app, and
                                    // only while this exact thread's personal list is on screen.
                                    if ((SW.lastTHREADBuubleList == threadIM)&&(braralio.currentPantalla == SW.pantallaBustia.LLISTAT_SMS_PERSONAL)){
                                        readedIM = true;
                                    }

                                }

                                idSMS_INFORME= new idsmsthreadED(dateTimestamp_IDUNIC, threadIM);

                            }

                        //Afegir a la bubble list...
                        String MISSATGE_TEXT="";
                        // These defaults describe a plain text message with no attachment. The
                        // switch overrides them for each attachment type.
                        int tipusAdjunt=SW.FITXER_ADJUNT_NO;//ADJUNT NO
                        Uri uriThumbail = null;
                        String NOM_FITXER = "";
                        boolean FOR_DOWNLOAD=false;
                        int PROGRESS_BAR_WIDTH=0;
                        //Adjunt i recurs que es passen a la llista i a la bubble list
                        Object uriAdjunt = null;
                        Object resourceAdjunt = null;
                        //Imatge, ubicacio i contacte comparteixen el mateix processat final
                        boolean ADJUNT_LOCAL=false;
                        idsmsthreadED THREAD_SELECCIONAT_LLISTAT_IM = null;
                        int OFFSET_IM = 0;

                        SW.Debug(1000,"ABANS SWITCH!!!!!!!!!!!");
                        switch (rebutsIM[i].TYPE){

                            // A shared contact arrives in the message text and is passed on
                            // unchanged as the attachment resource.
                            case SW.TYPE_IM_CONTACTE:{
                                //Guardar a la bubble list la informacio del contacte
                                tipusAdjunt=SW.FITXER_ADJUNT_CONTACTE;//Adjunt contacte (Carpeta local especial)
                                MISSATGE_TEXT=context.getResources().getString(R.string.contact);

                                resourceAdjunt = rebutsIM[i].missatge;
                                ADJUNT_LOCAL=true;
                            }break;

                            // A location is passed as the attachment URI object, not as a
                            // resource. Plain location messages and news location posts share this
                            // case.
                            case SW.TYPE_IM_LOCALITZACIO: case SW.CON_TYPE_PUBLISH_MEDIA_LOCATION:{
                                //Guardar a la bubble list la informacio de la posicio GPS
                                tipusAdjunt=SW.FITXER_ADJUNT_LOCALIZATZACIO;//Adjunt GPS (Carpeta local especial)
                                MISSATGE_TEXT=context.getResources().getString(R.string.location);

                                //La ubicacio va al camp de l'adjunt
                                uriAdjunt = rebutsIM[i].missatge;
                                ADJUNT_LOCAL=true;
                            }break;

                            case SW.TYPE_IM_IMAGE: case SW.CON_TYPE_PUBLISH_MEDIA_IMAGE:{

                                // The message text is a URL-encoded file reference. After
                                // decoding, every "file_id=" is removed to leave the name used for
                                // the download. Example: file_id%3Dabc decodes to file_id=abc and
                                // ends up as abc.
                                NOM_FITXER = rebutsIM[i].missatge;
                                NOM_FITXER= URLDecoder.decode(NOM_FITXER, "UTF-8");
                                NOM_FITXER=NOM_FITXER.replaceAll("file_id=","");

                                //Descarregar l'imatge
                                UriEDfile uriED = COMM.downloadFILEfromURL(context, NOM_FITXER, rebutsIM[i].TYPE);

                                // uriED supplies two URIs: UriFILE points at the downloaded file,
                                // and UriMEDIA is queried below for the file's MediaStore row.
                                uriThumbail = uriED.UriFILE;
                                MISSATGE_TEXT=context.getResources().getString(R.string.image);
                                tipusAdjunt=SW.FITXER_ADJUNT_IMATGE;//Adjunt Imatge

                                //Avisar al media scanner del nou fitxer
                                try{
                                    // The standard media scanner broadcast asks Android to index
                                    // the new file. A failure here is ignored.
                                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(uriThumbail.toString())));
                                }catch (Exception e2){}

                                //Agafar l'ID del fitxer al media store
                                if ((tipusAdjunt==SW.FITXER_ADJUNT_IMATGE)||(tipusAdjunt==SW.FITXER_ADJUNT_MUSICA)){
                                    // Reads the MediaStore _id of the download and keeps it as
                                    // resourceAdjunt. If the query returns no row, the cursor
                                    // reads throw, and the outer catch ends processing of all
                                    // remaining messages.
                                    String[] filePathColumn = {"_data", "_id"};
                                    Cursor cursor = context.getContentResolver().query(uriED.UriMEDIA, filePathColumn, null, null, null);
                                    cursor.moveToFirst();
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    cursor.getString(columnIndex);
                                    int columnIndexThumb = cursor.getColumnIndex(filePathColumn[1]);
                                    int id_V = cursor.getInt(columnIndexThumb);
                                    cursor.close();
                                    resourceAdjunt = id_V;
                                }

                                uriAdjunt = uriThumbail;
                                ADJUNT_LOCAL=true;
                            }break;


                            case SW.TYPE_IM_VIDEO: case SW.TYPE_IM_MUSICA: case SW.TYPE_IM_FILE:
                            case SW.CON_TYPE_PUBLISH_MEDIA_VIDEO: case SW.CON_TYPE_PUBLISH_MEDIA_AUDIO: case SW.CON_TYPE_PUBLISH_MEDIA_FILE:{
                                // Video is the starting type, and files and audio override it.
                                // Only files keep the raw message text as MISSATGE_TEXT. Only
                                // video fetches a thumbnail at this point. FOR_DOWNLOAD is set for
                                // all three and later passed to updateBUBBLEListIM.
                                tipusAdjunt=SW.FITXER_ADJUNT_VIDEO;//Adjunt Video o audio (Carpeta local especial)
                                if ((rebutsIM[i].TYPE==SW.TYPE_IM_FILE) || (rebutsIM[i].TYPE==SW.CON_TYPE_PUBLISH_MEDIA_FILE)){
                                    tipusAdjunt=SW.FITXER_ADJUNT_BINARY_FILE;//Adjunt fitxer amb text
                                    MISSATGE_TEXT=rebutsIM[i].missatge;
                                }

                                //Fer el processat en el cas de que hagi text o no...
                                NOM_FITXER = rebutsIM[i].missatge;
                                NOM_FITXER= URLDecoder.decode(NOM_FITXER, "UTF-8");
                                NOM_FITXER=NOM_FITXER.replaceAll("file_id=","");

                                final String nomFitxerFinal=NOM_FITXER;
                                FOR_DOWNLOAD=true;

                                if ((rebutsIM[i].TYPE==SW.TYPE_IM_VIDEO) || (rebutsIM[i].TYPE==SW.CON_TYPE_PUBLISH_MEDIA_VIDEO)){
                                    MISSATGE_TEXT=context.getResources().getString(R.string.video);

                                    //Descarregar ara el THUMBAIL
                                    uriThumbail = COMM.downloadTHUMBAILfromURL(context, nomFitxerFinal, SW.TYPE_IM_VIDEO, 1);
                                }

                                if (rebutsIM[i].TYPE==SW.TYPE_IM_MUSICA || rebutsIM[i].TYPE==SW.CON_TYPE_PUBLISH_MEDIA_AUDIO){
                                    MISSATGE_TEXT=context.getResources().getString(R.string.audio);
                                    tipusAdjunt=SW.FITXER_ADJUNT_MUSICA;//Adjunt Audio
                                }

                                PROGRESS_BAR_WIDTH=0;

                                //Forçar canal news si es un missatge del canal NEWS
                                if (rebutsIM[i].TYPE>=SW.CON_TYPE_PUBLISH_COMMENT){ //MODO IM CANAL NEWS

                                    boolean ONLY_ADD_ON_BD_MESSAGES=false;
                                    boolean ADD_ON_BD=true;


                                    if (runONservice){

                                        //Serà per defecte el canal NEWS de missatges
                                        SW.CANAL_NEWS_PENDENT_NOTIFS++;
                                        IMformat NEWEventIM = new IMformat(rebutsIM[i].TAMANY,true, rebutsIM[i].is_from_GROUP, SW.myPIN,
                                                rebutsIM[i].code_sender, 0, readedIM, dateTimestamp_IDUNIC, (int) idSMS_INFORME.getTHREAD(),
                                                rebutsIM[i].telf_sender, rebutsIM[i].missatge,
                                                stringDate,dateTimestamp_IDUNIC,0,dateTimestamp_IDUNIC,null,tipusAdjunt,uriThumbail,PROGRESS_BAR_WIDTH,nomFitxerFinal,rebutsIM[i].IS_OPEN_GROUP,rebutsIM[i].ALIAS_NAME, 0);
                                        braralio.bdMISSATGESIM.updateIMformat(NEWEventIM);
                                        continue;
                                    }

                                    if (SW.currentModule != SW.moduleNames.MODULE_CANAL_NEWS){

                                        //Al canal de la BD per les notificacions!
                                        IMformat NEWEventIM = new IMformat(rebutsIM[i].TAMANY,true, rebutsIM[i].is_from_GROUP, SW.myPIN,
                                                rebutsIM[i].code_sender, 0, readedIM, dateTimestamp_IDUNIC, (int) idSMS_INFORME.getTHREAD(),
                                                rebutsIM[i].telf_sender, rebutsIM[i].missatge,
                                                stringDate,dateTimestamp_IDUNIC,0,dateTimestamp_IDUNIC,null,tipusAdjunt,uriThumbail,PROGRESS_BAR_WIDTH,nomFitxerFinal,rebutsIM[i].IS_OPEN_GROUP,rebutsIM[i].ALIAS_NAME, 0);
                                        braralio.bdMISSATGESIM.updateIMformat(NEWEventIM);
                                        SW.CANAL_NEWS_PENDENT_NOTIFS++;
                                        SW.TAB_NEWS_CONTADOR = SW.CANAL_NEWS_PENDENT_NOTIFS;
                                        if (!runONservice){
                                            SW.appContext.refreshTAB_CONTADOR(SW.ID_TAB_MAIN_VIEW_NEWS, SW.TAB_NEWS_CONTADOR);
                                        }
                                        continue;
                                    }

                                    //Directament al Canal PANELL de missatges
                                    braralio.sMachine.sCanalNEWS.addEvent(ADD_ON_BD, ONLY_ADD_ON_BD_MESSAGES, rebutsIM[i].TAMANY,true,
                                            rebutsIM[i].is_from_GROUP, SW.myPIN, rebutsIM[i].code_sender, 0, readedIM, dateTimestamp_IDUNIC, (int)idSMS_INFORME.getTHREAD(),
                                            rebutsIM[i].telf_sender, rebutsIM[i].missatge,
                                            stringDate, dateTimestamp_IDUNIC, 0, dateTimestamp_IDUNIC, null, tipusAdjunt, uriThumbail, PROGRESS_BAR_WIDTH, nomFitxerFinal);
                                    continue;//Fi....
                                }
                                else{


                                    //Afegir a la bubble list...
                                    THREAD_SELECCIONAT_LLISTAT_IM =  braralio.mainBustia.afegirIMNOU(rebutsIM[i].TAMANY, true, rebutsIM[i].is_from_GROUP, rebutsIM[i].PIN_USER_GROUP,0,
                                            rebutsIM[i].telf_sender, SW.myPIN, rebutsIM[i].code_sender + "", (int) idSMS_INFORME.getTHREAD(), TimestampPROPI_IM, readedIM, dateTimestamp_IDUNIC, MISSATGE_TEXT, stringDate,
                                            0, dateTimestamp_IDUNIC, null,
                                            tipusAdjunt, uriThumbail,PROGRESS_BAR_WIDTH,NOM_FITXER,rebutsIM[i].IS_OPEN_GROUP,rebutsIM[i].ALIAS_NAME, -1, -1, 0);


                                    ///!!!OFFSET!!!! D'ENVIAMENT!!!! (en cas de que hagi descargat alguna cosa)
                                    OFFSET_IM=braralio.mainBustia.updateFolderXAT_IM(rebutsIM[i].code_sender+"", context, myActivity, 0, (int)idSMS_INFORME.getTHREAD(), readedIM, dateTimestamp_IDUNIC, (int)THREAD_SELECCIONAT_LLISTAT_IM.THREAD, -1, rebutsIM[i].telf_sender, MISSATGE_TEXT, dateTimestamp_IDUNIC, stringDate, 0, false, false, tipusAdjunt, uriThumbail, NOM_FITXER, -1, -1);

                                    // Filling the status slot marks this message for a status
                                    // update to the server at the end of the method.
                                    LLISTA_STATUS_MESSAGE[i].ID_MESSAGE_GCM = rebutsIM[i].ID_missatge_server;
                                    LLISTA_STATUS_MESSAGE[i].STATUS = 0;
                                    LLISTA_STATUS_MESSAGE[i].CODE_SENDER = rebutsIM[i].code_sender;

                                    uriAdjunt = uriThumbail;
                                    resourceAdjunt = NOM_FITXER;
                                }

                            }break;



                            // Any type not listed above is treated as text. Only
                            // SW.CON_TYPE_PUBLISH_COMMENT itself goes to news here, through the
                            // same three exits but without an attachment.
                            default:{

                                if (rebutsIM[i].TYPE==SW.CON_TYPE_PUBLISH_COMMENT){ //MODO IM CANAL NEWS

                                    boolean ONLY_ADD_ON_BD_MESSAGES=false;
                                    boolean ADD_ON_BD=true;

                                    if (runONservice){
                                        SW.CANAL_NEWS_PENDENT_NOTIFS++;
                                        IMformat NEWEventIM = new IMformat(0,false, rebutsIM[i].is_from_GROUP, SW.myPIN,
                                                rebutsIM[i].code_sender, 0, readedIM, dateTimestamp_IDUNIC, (int) idSMS_INFORME.getTHREAD(),
                                                rebutsIM[i].telf_sender, rebutsIM[i].missatge,
                                                stringDate,dateTimestamp_IDUNIC, 0, dateTimestamp_IDUNIC,null,0,null,0,null,rebutsIM[i].IS_OPEN_GROUP,rebutsIM[i].ALIAS_NAME, 0);
                                        braralio.bdMISSATGESIM.updateIMformat(NEWEventIM);
                                        continue;
                                    }

                                    if (SW.currentModule != SW.moduleNames.MODULE_CANAL_NEWS){

                                        //Al canal de la BD per les notificacions!
                                        IMformat NEWEventIM = new IMformat(0,false, rebutsIM[i].is_from_GROUP, SW.myPIN,
                                                rebutsIM[i].code_sender, 0, readedIM, dateTimestamp_IDUNIC, (int) idSMS_INFORME.getTHREAD(),
                                                rebutsIM[i].telf_sender, rebutsIM[i].missatge,
                                                stringDate,dateTimestamp_IDUNIC, 0, dateTimestamp_IDUNIC,null,0,null,0,null,rebutsIM[i].IS_OPEN_GROUP,rebutsIM[i].ALIAS_NAME, 0);
                                        braralio.bdMISSATGESIM.updateIMformat(NEWEventIM);
                                        SW.CANAL_NEWS_PENDENT_NOTIFS++;
                                        SW.TAB_NEWS_CONTADOR = SW.CANAL_NEWS_PENDENT_NOTIFS;
                                        if (!runONservice){
                                            SW.appContext.refreshTAB_CONTADOR(SW.ID_TAB_MAIN_VIEW_NEWS, SW.TAB_NEWS_CONTADOR);
                                        }
                                        continue;
                                    }

                                    braralio.sMachine.sCanalNEWS.addEvent(ADD_ON_BD, ONLY_ADD_ON_BD_MESSAGES, 0,false,
                                            rebutsIM[i].is_from_GROUP, SW.myPIN, rebutsIM[i].code_sender, 0, readedIM, dateTimestamp_IDUNIC, (int)idSMS_INFORME.getTHREAD(),
                                            rebutsIM[i].telf_sender, rebutsIM[i].missatge,
                                            stringDate, dateTimestamp_IDUNIC, 0, dateTimestamp_IDUNIC, null, 0, null, 0, null);

                                    continue;
                                }

                                //Afegir a la bubble list...
                                THREAD_SELECCIONAT_LLISTAT_IM =  braralio.mainBustia.afegirIMNOU(0, false, rebutsIM[i].is_from_GROUP, rebutsIM[i].PIN_USER_GROUP,0,
                                        rebutsIM[i].telf_sender, SW.myPIN, rebutsIM[i].code_sender + "", (int)idSMS_INFORME.getTHREAD(), TimestampPROPI_IM, readedIM, dateTimestamp_IDUNIC, rebutsIM[i].missatge, stringDate,
                                        0, dateTimestamp_IDUNIC, null,
                                        0, null,0,null, rebutsIM[i].IS_OPEN_GROUP,rebutsIM[i].ALIAS_NAME, OPTIONS_THREAD_IF_FIRST_IM, -1, 0);



                                OFFSET_IM=braralio.mainBustia.updateFolderXAT_IM(rebutsIM[i].code_sender+"", context, myActivity, 0, (int)THREAD_SELECCIONAT_LLISTAT_IM.ID, readedIM, dateTimestamp_IDUNIC, (int)THREAD_SELECCIONAT_LLISTAT_IM.THREAD, -1, rebutsIM[i].telf_sender, rebutsIM[i].missatge, dateTimestamp_IDUNIC, stringDate, 0, true, false, 0,null, null, OPTIONS_THREAD_IF_FIRST_IM, -1);


                                SW.DebugError("OFFSET_IM:"+OFFSET_IM);

                                LLISTA_STATUS_MESSAGE[i].ID_MESSAGE_GCM = rebutsIM[i].ID_missatge_server;
                                LLISTA_STATUS_MESSAGE[i].STATUS = 0;
                                LLISTA_STATUS_MESSAGE[i].CODE_SENDER = rebutsIM[i].code_sender;

                            }break;


                        }


                        //Processat final de l'imatge, la ubicacio i el contacte
                        if (ADJUNT_LOCAL){

                            // Inside the app, local attachments get a progress width that matches
                            // SW.VIDEO_MODE_RES. The service always uses
                            // SW.PROGRESS_BAR_WIDTH_DOWNLOAD_OK instead.
                            if (SW.VIDEO_MODE_RES==SW.XHIGH_RESOLUTION){
                                PROGRESS_BAR_WIDTH=SW.PROGRESS_BAR_WIDTH_XHI;
                            }else if (SW.VIDEO_MODE_RES==SW.HIGH_RESOLUTION){
                                PROGRESS_BAR_WIDTH=SW.PROGRESS_BAR_WIDTH_HI;
                            }else{
                                PROGRESS_BAR_WIDTH=SW.PROGRESS_BAR_WIDTH_MEDIUM;
                            }

                            if (runONservice){
                                PROGRESS_BAR_WIDTH=SW.PROGRESS_BAR_WIDTH_DOWNLOAD_OK;
                            }

                            // News posts with local attachments leave through the same three
                            // exits, carrying uriAdjunt and resourceAdjunt.
                            if (rebutsIM[i].TYPE>=SW.CON_TYPE_PUBLISH_COMMENT){ //MODO IM CANAL NEWS

                                boolean ONLY_ADD_ON_BD_MESSAGES=false;
                                boolean ADD_ON_BD=true;

                                if (runONservice){
                                    SW.CANAL_NEWS_PENDENT_NOTIFS++;
                                    IMformat NEWEventIM = new IMformat(0,false, rebutsIM[i].is_from_GROUP, SW.myPIN,
                                            rebutsIM[i].code_sender, 0, readedIM, dateTimestamp_IDUNIC, (int) idSMS_INFORME.getTHREAD(),
                                            rebutsIM[i].telf_sender, rebutsIM[i].missatge,
                                            stringDate,dateTimestamp_IDUNIC,0,dateTimestamp_IDUNIC,null,tipusAdjunt,uriAdjunt,PROGRESS_BAR_WIDTH,resourceAdjunt,rebutsIM[i].IS_OPEN_GROUP,rebutsIM[i].ALIAS_NAME, 0);
                                    braralio.bdMISSATGESIM.updateIMformat(NEWEventIM);
                                    continue;
                                }

                                if (SW.currentModule != SW.moduleNames.MODULE_CANAL_NEWS){
                                    IMformat NEWEventIM = new IMformat(0,false, rebutsIM[i].is_from_GROUP, SW.myPIN,
                                            rebutsIM[i].code_sender, 0, readedIM, dateTimestamp_IDUNIC, (int) idSMS_INFORME.getTHREAD(),
                                            rebutsIM[i].telf_sender, rebutsIM[i].missatge,
                                            stringDate,dateTimestamp_IDUNIC,0,dateTimestamp_IDUNIC,null,tipusAdjunt,uriAdjunt,PROGRESS_BAR_WIDTH,resourceAdjunt,rebutsIM[i].IS_OPEN_GROUP,rebutsIM[i].ALIAS_NAME, 0);
                                    braralio.bdMISSATGESIM.updateIMformat(NEWEventIM);
                                    SW.CANAL_NEWS_PENDENT_NOTIFS++;
                                    SW.TAB_NEWS_CONTADOR = SW.CANAL_NEWS_PENDENT_NOTIFS;
                                    if (!runONservice){
                                        SW.appContext.refreshTAB_CONTADOR(SW.ID_TAB_MAIN_VIEW_NEWS, SW.TAB_NEWS_CONTADOR);
                                    }
                                    continue;
                                }

                                braralio.sMachine.sCanalNEWS.addEvent(ADD_ON_BD, ONLY_ADD_ON_BD_MESSAGES, 0,false,
                                        rebutsIM[i].is_from_GROUP, SW.myPIN, rebutsIM[i].code_sender, 0, readedIM, dateTimestamp_IDUNIC, (int)idSMS_INFORME.getTHREAD(),
                                        rebutsIM[i].telf_sender, rebutsIM[i].missatge,
                                        stringDate, dateTimestamp_IDUNIC, 0, dateTimestamp_IDUNIC, null, tipusAdjunt, uriAdjunt, PROGRESS_BAR_WIDTH, resourceAdjunt);
                                continue;
                            }

                            // Chat filing for local attachments passes the receive time for both
                            // timestamp arguments. It uses uriAdjunt and resourceAdjunt rather
                            // than the thumbnail and file name.
                            THREAD_SELECCIONAT_LLISTAT_IM =  braralio.mainBustia.afegirIMNOU(0, false, rebutsIM[i].is_from_GROUP, rebutsIM[i].PIN_USER_GROUP,0,
                                    rebutsIM[i].telf_sender, SW.myPIN, rebutsIM[i].code_sender + "", (int)idSMS_INFORME.getTHREAD(), dateTimestamp_IDUNIC, readedIM, dateTimestamp_IDUNIC, MISSATGE_TEXT, stringDate,
                                    0, dateTimestamp_IDUNIC, null,
                                    tipusAdjunt, uriAdjunt, PROGRESS_BAR_WIDTH, resourceAdjunt, rebutsIM[i].IS_OPEN_GROUP,rebutsIM[i].ALIAS_NAME, -1, -1, 0);

                            OFFSET_IM=braralio.mainBustia.updateFolderXAT_IM(rebutsIM[i].code_sender+"", context, myActivity, 0, (int)idSMS_INFORME.getTHREAD(), readedIM, dateTimestamp_IDUNIC, (int)THREAD_SELECCIONAT_LLISTAT_IM.THREAD, -1, rebutsIM[i].telf_sender, MISSATGE_TEXT, dateTimestamp_IDUNIC, stringDate, 0, true, false, tipusAdjunt, uriAdjunt, resourceAdjunt, -1, -1);

                            LLISTA_STATUS_MESSAGE[i].ID_MESSAGE_GCM = rebutsIM[i].ID_missatge_server;
                            LLISTA_STATUS_MESSAGE[i].STATUS = 0;
                            LLISTA_STATUS_MESSAGE[i].CODE_SENDER = rebutsIM[i].code_sender;
                        }

                        //Actualitzar els contadors i activar la notificació
                        try{
                            // For attachments the notification text is the attachment's label
                            // string; for plain messages it is the raw message text.
                            String notetaTEXT = MISSATGE_TEXT;
                            if (tipusAdjunt==SW.FITXER_ADJUNT_NO){
                                notetaTEXT = rebutsIM[i].missatge;
                            }
                            boolean MUST_EXIT_NOW=false;
                            // Inside the app, the chats badge is recomputed from
                            // braralio.getUnreadChats rather than incremented, so it counts unread
                            // chats rather than messages.
                            if (!runONservice){
                                SW.CANAL_MESSAGES_PENDENT_NOTIFS++;
                                SW.NUM_CHATS_UNREAD = braralio.getUnreadChats();
                                SW.TAB_CHATS_CONTADOR = SW.NUM_CHATS_UNREAD;

                                if (!runONservice){
                                    SW.appContext.refreshTAB_CONTADOR(SW.ID_TAB_MAIN_VIEW_CHATS, SW.TAB_CHATS_CONTADOR);

                                }

                                //Mirar si estem a la pantalla o no...
                                if ((SW.currentModule!=SW.moduleNames.MODULE_SHOW_BUSTIA)&&(!runONservice)&&(!GET_LAST_MESSAGES)){
                                    MUST_EXIT_NOW=true;
                                }

                            }

                            boolean mateixRemitent=false;
                            // In the service, the unread counter and the sender check feed the
                            // notification's mateixRemitent flag instead of the tab badges.
                            if (runONservice){
                                try{
                                    braralio.unreadCountIM++;
                                    mateixRemitent=braralio.incANDcheckNOUremitent(rebutsIM[i].code_sender);
                                }catch (Exception e2){}
                            }

                            //No es notifica si ja s'esta veient el thread del missatge
                            try{
                                // No notification is raised when MODE_OPTIONS2 is non-zero, or
                                // inside the app while the user is viewing this thread. The title
                                // is the top chat entry's sender when that entry is this thread;
                                // otherwise it is code_sender. MODE_OPTIONS==0 and MODE_OPTIONS==1
                                // are passed as two of the flags.
                                if (THREAD_SELECCIONAT_LLISTAT_IM.MODE_OPTIONS2==0){
                                    if ((runONservice)||(braralio.currentPantalla!=SW.pantallaBustia.LLISTAT_SMS_PERSONAL)||(SW.lastTHREADBuubleList!=threadIM)){
                                        if (braralio.listSMSEvolution_CHAT.get(0).ThreadID == THREAD_SELECCIONAT_LLISTAT_IM.ID){
                                            SW.DebugError("NOTIFICACIO FUNCIONA BE EN TEORIA!!!");
                                            SMSReceiver.showNotif(runONservice,true, Preferences.ModePrivat, context, braralio.listSMSEvolution_CHAT.get(0).getRemitent(), notetaTEXT, THREAD_SELECCIONAT_LLISTAT_IM.MODE_OPTIONS==0, Preferences.modeVibracio, Preferences.patroVibracio, mateixRemitent, THREAD_SELECCIONAT_LLISTAT_IM.MODE_OPTIONS==1);
                                        }else{
                                            SMSReceiver.showNotif(runONservice,true, Preferences.ModePrivat, context, rebutsIM[i].code_sender, notetaTEXT, THREAD_SELECCIONAT_LLISTAT_IM.MODE_OPTIONS==0, Preferences.modeVibracio, Preferences.patroVibracio, mateixRemitent, THREAD_SELECCIONAT_LLISTAT_IM.MODE_OPTIONS==1);
                                        }
                                    }
                                }
                            }catch (Exception e2){}

                            if (MUST_EXIT_NOW){
                                continue;
                            }
                        }catch (Exception e){}



                        ////////Si s'esta al mateix thread... posar a la vista del panell l'element NOU /////////
                        if ((!runONservice)&&(braralio.currentPantalla==SW.pantallaBustia.LLISTAT_SMS_PERSONAL)&&(SW.lastTHREADBuubleList==threadIM)){

                            try{
                                //i la ultima posició visible es peti sigui mes petita de OFFSET que la llista interna actual,
                                //significa que estem veient el ultim missatge, actualitzarlo i la vista
                                if (SW.lastPositionBuubleList<braralio.currentSMSCHAT){
                                    //Actualitzar la vista de la bubble list...
                                    SW.lastremitentBuubleList = "ALIAASSSSS";
                                    braralio.mainBustia.updateBUBBLEListIM((int)THREAD_SELECCIONAT_LLISTAT_IM.THREAD, OFFSET_IM, SW.lastremitentBuubleList, dateTimestamp_IDUNIC,tipusAdjunt,uriAdjunt,resourceAdjunt, FOR_DOWNLOAD);
                                    Message mX = SW.appContext.carregaItemBUBBLEHandler.obtainMessage();
                                    SW.appContext.carregaItemBUBBLEHandler.sendMessage(mX);
                                }
                            }catch (Exception e2){}


                            //Mirar si cal activar un so amb la rebuda del missatge.
                            try{

                                // The tone is chosen by Preferences.tonePositionNotification. 0
                                // plays the default notification sound and 1 is silent. A value
                                // n≥2 plays Preferences.uriNotification, or, when that is null,
                                // entry n-2 of SW.notificationToneList; for example, 3 picks entry
                                // 1. Any failure in that branch falls back to the default sound.
                                // Only threads whose MODE_OPTIONS is 0 play a tone.
                                if (THREAD_SELECCIONAT_LLISTAT_IM.MODE_OPTIONS == 0){
                                    switch (Preferences.tonePositionNotification){
                                        case 0:{

                                            braralio.toneManager.getRingtone (SW.appContext, RingtoneManager.getDefaultUri (RingtoneManager.TYPE_NOTIFICATION)).play();

                                        }break;
                                        case 1:{
                                        }break;
                                        default:{
                                            try{
                                                if (Preferences.uriNotification!=null){

                                                    braralio.toneManager.getRingtone(SW.appContext, Preferences.uriNotification).play();

                                                }else{
                                                    braralio.toneManager.getRingtone(SW.appContext, SW.notificationToneList[Preferences.tonePositionNotification-2].uriNotification).play();
                                                }
                                            }catch (Exception e2){
                                                try{
                                                    braralio.toneManager.getRingtone (SW.appContext, RingtoneManager.getDefaultUri (RingtoneManager.TYPE_NOTIFICATION)).play();
                                                }catch (Exception e3){}
                                            }
                                        }break;
                                    }
                                }
                            }catch (Exception e){
                                continue;
                            }
                        }else if (SW.currentModule==SW.moduleNames.MODULE_SHOW_BUSTIA){}

                    }

                }

            }
        }catch (Exception e){}


        //Enviar restuesta per cada missatge processat
        for (int i=0; i < LLISTA_STATUS_MESSAGE.length; i++) {


            try{
                if ((LLISTA_STATUS_MESSAGE[i].ID_MESSAGE_GCM==-69) || (LLISTA_STATUS_MESSAGE[i].STATUS==-69)){

                }else{
                    COMM.message_status_update_GCM(SW.myPIN,LLISTA_STATUS_MESSAGE[i].CODE_SENDER, LLISTA_STATUS_MESSAGE[i].ID_MESSAGE_GCM,LLISTA_STATUS_MESSAGE[i].STATUS);

                }

            }catch (Exception e){
            }
        }
        return true;
    }



    /**
     * Runs once per timer tick. When not logged in and no registration is running, it registers,
     * applies the reply and the server time, may offer the tip or the reward dialogs, and updates
     * the retribution timestamps. When logged in, it fetches events on every tick and may resend
     * pending IMs.
     */
    @Override
    public void run() {

        ///////////////////////////////////
        ///OPERACIONS DE FONS, INTENTAR REGISTRAR EN EL SERVIDOR EN CASO DE QUE POSIBLEMENT NO HAGI FUNCIONAT A LA PRIMERA


        boolean processONSTOP=false;
        // While SW.mainAppONPause holds, a counter below 5 is incremented and sets processONSTOP;
        // a counter at 5 resets to 0 and leaves it false. Starting from 0, that gives five ticks
        // that skip the resend and then one tick that allows it. When not paused, every tick
        // allows it.
        if (SW.mainAppONPause){
            if (SW.ONSTOP_PROCESS_COUNTER<5){
                SW.ONSTOP_PROCESS_COUNTER++;
                processONSTOP=true;
            }else{
                SW.ONSTOP_PROCESS_COUNTER=0;
                processONSTOP=false;
            }
        }



        if (!SW.LOGGED_IM_SERVER){

            // SW.PROCESS_LOGIN_RUNNING stops overlapping ticks from starting a second
            // registration. It is cleared after the try block, whether or not registration threw.
            if (!SW.PROCESS_LOGIN_RUNNING){
                SW.PROCESS_LOGIN_RUNNING=true;

                try{

                    // The registration reply goes to braralio.process_resposta_server. The server
                    // time is then refreshed, before the checks below that read
                    // SW.TIMESTAMP_SERVER.
                    int[] respostaREGISTER = SW.appContext.registerONSERVERextendedFULL(SW.myPIN);

                    braralio.process_resposta_server(respostaREGISTER);

                    COMM.getAndUpdateTIMESTAMPserver();


                    // The tip dialog is offered only for balances above 1000, and only while
                    // SW.CODE_TIP_OF_THE_DAY is 0. The runnable sets it to 1 after showing the
                    // dialog, so later ticks skip the dialog while that value holds.
                    if ((SW.TOKENS_RETRIB_MONEY>1000)&&(SW.CODE_TIP_OF_THE_DAY==0)){
                        try{

                            //Mostrar el truc del dia amb les xarxes socials
                            SW.appContext.runOnUiThread(new Runnable() {

                                public void run() {

                                    final Activity contextActivity=SW.appContext;
                                    LayoutInflater li = LayoutInflater.from(contextActivity);
                                    View tipDayView = li.inflate(R.layout.tip_day_redes_sociales, null);


                                    final Button btn_rs_facebook = (Button) tipDayView.findViewById(R.id.button_red_f);
                                    final Button btn_rs_twitter = (Button) tipDayView.findViewById(R.id.button_red_t);


                                    // Each button opens its page with ACTION_VIEW and logs its own
                                    // analytics screen name. Because the dialog is not cancelable,
                                    // only its OK button closes it.
                                    btn_rs_facebook.setOnClickListener(new Button.OnClickListener(){
                                        public void onClick(View v)
                                        {

                                            Intent browserIntent = new Intent("android.intent.action.VIEW",
                                                    Uri.parse("https://social.example/app-page"));
                                            SW.appContext.startActivity(browserIntent);

                                            try {
                                                braralio.sendSCREENAnalytics("braralio_tip_day_rrss_face");
                                            } catch (Exception e2) {}
                                        }
                                    });

                                    btn_rs_twitter.setOnClickListener(new Button.OnClickListener(){
                                        public void onClick(View v)
                                        {
                                            Intent browserIntent = new Intent("android.intent.action.VIEW",
                                                    Uri.parse("https://microblog.example/app-page"));
                                            SW.appContext.startActivity(browserIntent);

                                            try {
                                                braralio.sendSCREENAnalytics("braralio_tip_day_rrss_twitt");
                                            } catch (Exception e2) {}
                                        }
                                    });


                                    AlertDialog TIP_DAY_dialog = new AlertDialog.Builder(contextActivity)
                                            .setIcon(R.drawable.ic_info_black_24dp)
                                            .setTitle(SW.appContext.getResources().getString(R.string.truco_del_dia))
                                            .setView(tipDayView)
                                            .setCancelable(false)
                                            .setPositiveButton(SW.appContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                }
                                            })
                                            .create();
                                    TIP_DAY_dialog.show();

                                    // This is set inside the runnable, so it changes only once the
                                    // dialog has actually been shown.
                                    SW.CODE_TIP_OF_THE_DAY=1;

                                    try{
                                        braralio.sendSCREENAnalytics("braralio_tip_day_rrss");
                                    }catch (Exception e3){}

                                }
                            });
                        }catch (Exception e5){

                        }
                    }



                    // The first server time seen is saved as the last session under
                    // session.lastlogin. Later, a gap of more than 86,400,000 ms (24 h) starts the
                    // reward offer. Example: last session 1,000,000,000 and server time
                    // 1,090,000,000 give a gap of 90,000,000, which qualifies.
                    if ((SW.TIMESTAMP_SERVER>0)&&(SW.TIMESTAMP_LAST_SESSION_SERVER==0)){
                        SW.TIMESTAMP_LAST_SESSION_SERVER = SW.TIMESTAMP_SERVER;
                        SW.appContext.getSharedPreferences("session", 0).edit().putLong("session.lastlogin", SW.TIMESTAMP_LAST_SESSION_SERVER).commit();
                    }else if ((SW.TIMESTAMP_SERVER>0)&&((SW.TIMESTAMP_LAST_SESSION_SERVER>0)&&((SW.TIMESTAMP_SERVER-SW.TIMESTAMP_LAST_SESSION_SERVER)>(1000*60*60*24)))){

                        SW.appContext.runOnUiThread(new Runnable() {

                            public void run() {

                                // The offer dialog is shown only after the interstitial has
                                // loaded, and its button displays the ad. If the ad fails to load,
                                // the error dialog appears instead.
                                final InterstitialAd interstitial = new InterstitialAd(SW.appContext);
                                // Insert the Ad Unit ID
                                interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

                                AlertDialog showRECOMPENSA24H = new AlertDialog.Builder(SW.appContext)
                                        .setTitle(SW.appContext.getResources().getString(R.string.show_recompensa24h_title))
                                        .setMessage(SW.appContext.getResources().getString(R.string.show_recompensa24h_text) + " "+SW.NUM_SPOORIS_INC_RECOMPENSA24H+" SPOORIS")
                                        .setPositiveButton(SW.appContext.getResources().getString(R.string.recoger_mayus), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                interstitial.show();
                                            }
                                        })
                                        .create();



                                // The success dialog states the credited amount,
                                // SW.NUM_SPOORIS_INC_RECOMPENSA24H, followed by the unit text.
                                final AlertDialog  RECOMPENSA24H_SUCCCES_dialog = new AlertDialog.Builder(SW.appContext)
                                        .setMessage(SW.appContext.getResources().getString(R.string.show_recompensa_success_text1)+ " "+SW.NUM_SPOORIS_INC_RECOMPENSA24H+" SPOORIS.\n\n"+SW.appContext.getResources().getString(R.string.show_recompensa_success_text2))
                                        .setPositiveButton(SW.appContext.getResources().getString(R.string.continuar), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        })
                                        .create();

                                final AlertDialog showRECOMPENSA_ERROR = new AlertDialog.Builder(SW.appContext)
                                        .setTitle(SW.appContext.getResources().getString(R.string.error))
                                        .setMessage(SW.appContext.getResources().getString(R.string.show_recompensa_error_text))
                                        .setPositiveButton(SW.appContext.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                interstitial.show();
                                                }
                                        })
                                        .create();




                                // Closing the ad and leaving the app through it both call
                                // COMM.incXspoorisXpin. A positive result becomes the new balance
                                // and moves the last-session time to the current server time,
                                // saved under session.lastlogin, which restarts the 24-hour wait.
                                // A result of 0 or less changes nothing and shows no dialog.
                                interstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        if (interstitial.isLoaded()) {
                                            try {

                                                showRECOMPENSA24H.show();

                                            } catch (Exception e1) {}

                                        }
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        // Code to be executed when an ad request fails.
                                        try{
                                            showRECOMPENSA_ERROR.show();
                                        } catch (Exception e1) {}
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        // Code to be executed when the interstitial ad is closed.
                                        int NOUS_TOKENS_USER = 0;
                                        NOUS_TOKENS_USER=COMM.incXspoorisXpin(SW.NUM_SPOORIS_INC_RECOMPENSA24H,SW.myPIN);
                                        if(NOUS_TOKENS_USER>0){
                                            SW.TOKENS_RETRIB_MONEY=NOUS_TOKENS_USER;
                                            SW.TIMESTAMP_LAST_SESSION_SERVER = SW.TIMESTAMP_SERVER;

                                            try{
                                                SharedPreferences settings = SW.appContext.getSharedPreferences("session", 0);
                                                SharedPreferences.Editor editor = settings.edit();
                                                editor.putLong("session.lastlogin", SW.TIMESTAMP_LAST_SESSION_SERVER).commit();

                                            }catch (Exception e1){}

                                            RECOMPENSA24H_SUCCCES_dialog.show();
                                        }
                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                        int NOUS_TOKENS_USER1=COMM.incXspoorisXpin(SW.NUM_SPOORIS_INC_RECOMPENSA24H,SW.myPIN);
                                        if(NOUS_TOKENS_USER1>0){
                                            SW.TOKENS_RETRIB_MONEY=NOUS_TOKENS_USER1;

                                            SW.TIMESTAMP_LAST_SESSION_SERVER = SW.TIMESTAMP_SERVER;
                                            try{
                                                SharedPreferences settings = SW.appContext.getSharedPreferences("session", 0);
                                                SharedPreferences.Editor editor = settings.edit();
                                                editor.putLong("session.lastlogin", SW.TIMESTAMP_LAST_SESSION_SERVER).commit();
                                            }catch (Exception e1){}

                                            RECOMPENSA24H_SUCCCES_dialog.show();
                                        }
                                    }
                                });

                                // Loading starts here; everything after it is driven by the
                                // listener callbacks above.
                                AdRequest adRequest = new AdRequest.Builder()
                                        .addTestDevice("YOUR_AD_UNIT_ID")
                                        .build();



                                interstitial.loadAd(adRequest);
                            }
                        });

                    }

                }catch (Exception e){}



                SW.PROCESS_LOGIN_RUNNING=false;

                /////////////////////////////////////////////////////
                try{


                    // With a zero balance and the banner active, the first retribution time is set
                    // to now and saved through fileTool.saveRETRIBbd(true). While the banner is
                    // active, the current retribution time is refreshed on each login attempt.
                    if ((SW.TOKENS_RETRIB_MONEY==0)&&(SW.RETRI_BANNER_ACTIVATED)){
                        SW.TIMESTAMP_RETRIB_FIRST=System.currentTimeMillis();
                        SW.TIMESTAMP_RETRIB_CURRENT=SW.TIMESTAMP_RETRIB_FIRST;
                        try{
                            SW.appContext.fileTool.saveRETRIBbd(true);

                        }catch (Exception e2){}
                    }

                    if (SW.RETRI_BANNER_ACTIVATED){
                        SW.TIMESTAMP_RETRIB_CURRENT=System.currentTimeMillis();
                    }

                }catch (Exception e4){}




            }

        }



        ///////////////////////////////////
        if (SW.LOGGED_IM_SERVER){
            // Once logged in, events are fetched on every tick regardless of processONSTOP, always
            // with runONservice false.
            consultarEVENTSserver(SW.appContext, braralio.myACTIVITY, false);
            //Reenviar els IMs pendents
            if (!processONSTOP){
                // Pending IMs are resent only after SW.TOKEN_REENVIAR_IMPENDIGS exceeds
                // SW.MAX_TOKEN_IMPENDIGS over eligible ticks that have pending items; the counter
                // then restarts. Example: with a limit of 3, the resend happens on the fourth such
                // tick.
                if (SW.CURRENT_IMs_PENDINGS>0){
                    SW.TOKEN_REENVIAR_IMPENDIGS++;
                    if (SW.TOKEN_REENVIAR_IMPENDIGS>SW.MAX_TOKEN_IMPENDIGS){

                        braralio.enviarIMsPENDINGS();
                        SW.TOKEN_REENVIAR_IMPENDIGS=0; // Resetejar...
                    }
                }
            }

        }

    }//Run


}
