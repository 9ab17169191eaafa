/*
 * Loads named dialogs from a raw resource into the dialogs vector and looks them up by name. Each
 * loader clears the list, resets the shared SW.DESFASE_CODIFICACIO_OFFSET, then reads lines: a
 * line whose first token is DLG starts a new CDialogData named by its second token, and later
 * lines are appended to it until the next DLG header or the end of input. The two UTF-8 loaders
 * first undo a per-character shift whose offset runs on across the whole file, so characters must
 * be handled in file order starting from offset zero. getDialog then returns the first line of a
 * loaded dialog.
 */
package com.braralio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.StringTokenizer;
import java.util.Vector;

//LanguageDialog data
public class CGameDialogs {

    /**
     * Dialogs in the order their DLG headers appear; cleared and refilled by each load call and
     * searched by getDialog.
     */
    public Vector<CDialogData> dialogs;


    /**
     * One dialog: its name, taken from the DLG header, and its text lines in file order.
     */
    class CDialogData {
        public String dialogName;
        public Vector<String> lineTexts;
        public int numLines;

        public CDialogData() {
            dialogName = "";
            lineTexts = new Vector<String>();
            lineTexts.clear();
            numLines = 0;
        }

        /**
         * Refreshes numLines from the vector after each add, keeping it equal to lineTexts.size()
         * for lines added through this method.
         */
        public void addLine(String data) {
            lineTexts.add(data);
            numLines = lineTexts.size();

        }
    };

    public CGameDialogs(){
        dialogs = new Vector<CDialogData>();
        dialogs.clear();

    }

    //load all dialogs from file
    public void loadLanguageDialogs(int fileID) {


        dialogs.clear();
        // Leaves the shared shift offset at zero; this loader itself applies no shift to the text.
        SW.DESFASE_CODIFICACIO_OFFSET = 0;

        CFileTool fileTool = new CFileTool();
        String strAux;


        fileTool.loadFile(fileID);

        boolean creatingDialog = false;
        CDialogData aux = null;

        while (!fileTool.isEOF()) {

            fileTool.readLineFromFile();

            // The first token only decides whether the line is a DLG header; for other lines the
            // whole trimmed line is stored, not the token.
            strAux = fileTool.strTok.nextToken();

            if (strAux.compareTo("DLG") == 0) {

                //if dlg is opened. Save and continue
                if (creatingDialog) {
                    dialogs.add(aux);
                }

                aux = new CDialogData();
                aux.dialogName = fileTool.strTok.nextToken();

                creatingDialog = true;

            } else {
                // Lines before the first DLG header belong to no dialog and are dropped.
                if (creatingDialog) {
                    aux.addLine(fileTool.actualString.trim());
                }

            }
        }

        //if opened dialog at close the file save.
        if (creatingDialog) {
            dialogs.add(aux);
        }

        fileTool.closeFile();

        System.gc();


    }

    public void loadLanguageDialogsUTF8Antic(int fileID) {

        dialogs.clear();

        StringTokenizer strTokUTF8 = null;
        String strAux;

        SW.DESFASE_CODIFICACIO_OFFSET = 0;

        boolean creatingDialog = false;
        CDialogData aux = null;


        try {


            InputStream inputstream = SW.appContext.getResources().openRawResource(fileID);


            BufferedReader bReader = new BufferedReader(new InputStreamReader(inputstream, Charset.forName("UTF-8")));

            while (true) {

                String line = bReader.readLine();

                if (line == null) break; //EOF


                //if not empty decrypt it
                if (line.length()>0){
                    // decrypt
                    char[] array = line.toCharArray();


                    // Each character is lowered by DESFASE_CODIFICACIO plus the running offset,
                    // which then advances and wraps to 0 once it exceeds DESFASE_CODIFICACIO_MAX;
                    // with a max of 2 the offsets run 0,1,2,0,1 and so on. The offset carries over
                    // between lines, and the line breaks removed by readLine do not advance it.
                    for (int i = 0; i < array.length; i++) {
                        array[i] -= (char)(SW.DESFASE_CODIFICACIO_OFFSET + SW.DESFASE_CODIFICACIO);
                        SW.DESFASE_CODIFICACIO_OFFSET++;
                        if (SW.DESFASE_CODIFICACIO_OFFSET > SW.DESFASE_CODIFICACIO_MAX)
                            SW.DESFASE_CODIFICACIO_OFFSET = 0;
                    }

                    line = new String(array);

                    // Spaces, commas and line breaks all separate tokens, so "DLG,name" parses as
                    // a header just like "DLG name".
                    strTokUTF8 = new StringTokenizer(line," ,\n\r");



                }

                strAux = strTokUTF8.nextToken();

                if (strAux.compareTo("DLG") == 0) {

                    //if dlg is opened. Save and continue
                    if (creatingDialog) {
                        dialogs.add(aux);
                    }

                    aux = new CDialogData();
                    aux.dialogName = strTokUTF8.nextToken();

                    creatingDialog = true;

                } else {
                    if (creatingDialog) {
                        aux.addLine(line.trim());
                    }

                }
            }

            //if opened dialog at close the file save.
            if (creatingDialog) {
                dialogs.add(aux);
            }

            inputstream.close();
            bReader.close();

            System.gc();

        } catch (Exception e) {
        }


    }



    public void loadLanguageDialogsUTF8(int fileID) {

        dialogs.clear();

        String line;
        SW.DESFASE_CODIFICACIO_OFFSET = 0;


        try {


            boolean creatingDialog = false;
            CDialogData aux = null;

            InputStream inputstream = SW.appContext.getResources().openRawResource(fileID);

            BufferedReader bReader = new BufferedReader(new InputStreamReader(inputstream, Charset.forName("UTF-8")));


            // Input is read in chunks of up to 1000 chars, while newfrase collects the decoded
            // chars of the current line, so a single line must fit in its 1000 chars.
            char[] array = new char[1000];
            char[] newfrase = new char[1000];

            int fifrase = 0;
            int leidos = 0;

            leidos = bReader.read(array);

            String strAux;
            StringTokenizer strTokUTF8;

            while (leidos > 0) {

                // only the characters actually read in this pass are decrypted
                for (int i = 0; i < leidos; i++) {


                    // Unlike the readLine loader, every character here, including the line break,
                    // is shifted and advances the offset, so a break is recognised only after it
                    // has been decoded.
                    array[i] -= (char) (SW.DESFASE_CODIFICACIO_OFFSET + SW.DESFASE_CODIFICACIO);

                    newfrase[fifrase] = array[i];

                    fifrase++;
                    SW.DESFASE_CODIFICACIO_OFFSET++;
                    if (SW.DESFASE_CODIFICACIO_OFFSET > SW.DESFASE_CODIFICACIO_MAX)
                        SW.DESFASE_CODIFICACIO_OFFSET = 0;


                    if (array[i] == '\n') {


                        // The copied line still ends with its '\n'; the tokenizer delimiters and
                        // trim drop it.
                        line = String.copyValueOf(newfrase,0, fifrase);

                        // fifrase survives across chunk reads, so a line that continues past the
                        // end of one chunk is completed from the next.
                        fifrase = 0;

                        strTokUTF8 = new StringTokenizer(line," ,\n\r");


                        strAux = strTokUTF8.nextToken();

                        if (strAux.compareTo("DLG") == 0) {

                            //if dlg is opened. Save and continue
                            if (creatingDialog) {
                                dialogs.add(aux);
                            }

                            aux = new CDialogData();
                            aux.dialogName = strTokUTF8.nextToken();

                            creatingDialog = true;

                        } else {
                            if (creatingDialog) {
                                aux.addLine(line.trim());
                            }

                        }
                    }
                }

                // read returns -1 at the end of the stream, which ends the loop.
                leidos = bReader.read(array);
            }

            //if opened dialog at close the file save.
            if (creatingDialog) {
                dialogs.add(aux);
            }

            inputstream.close();
            bReader.close();

            System.gc();

        } catch (Exception e) {
        }


    }



    /**
     * Linear search in load order, so when names repeat the first loaded dialog wins; returns
     * "EMPTY" when no name matches, including before any load.
     */
    public String getDialog(String textID) {
        for (int i = 0; i < dialogs.size(); i++)
            if (dialogs.get(i).dialogName.compareTo(textID) == 0)
                return dialogs.get(i).lineTexts.get(0); //return the first line.


        return "EMPTY";
    }


}
