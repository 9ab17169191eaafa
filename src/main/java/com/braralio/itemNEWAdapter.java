package com.braralio;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter that caches one row view per index and moves a paging window of events as the list is
 * scrolled to either end.
 */
public class itemNEWAdapter extends BaseAdapter {
    private Context context;
    private List<itemNEW> itemList;
    private itemNEWAdapterView itemViews[];


    public itemNEWAdapter(Context context, List<itemNEW> itemList) {
        this.context = context;
        this.itemList = itemList;
        // The cache is sized here; if itemList grows later, the exception path below grows it.
        itemViews = new itemNEWAdapterView[itemList.size()];
    }


    @Override
    public int getCount() {
        return itemList.size();
    } //num elements inflater

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }  //què retorna en index position

    @Override
    public long getItemId(int position) {
        return position;
    }  //el Id de cada item

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {

        int modeREFRESH = 0; // 0 --> no refresh; 1 --> events anteriors; 2 --> pàgina anterior
        itemNEW item = itemList.get(index);

        // Maps the on-screen index to an absolute event index, counting back from
        // EVENTS_OFFSET_FI. For example, FI=50, index=3 and COLA=0 give 47.
        SW.CURRENT_INDEX_EVENT = (SW.EVENTS_OFFSET_FI - index) + SW.COLA_LIST_EVENTS;


        // Reaching the top when the previous position was greater than 0 and not all events are
        // shown loads the newer page. FI is capped at TOTAL_CURRENT_EVENTS.
        if (index==0 && SW.LAST_POSITION_CANAL_NEWS > 0 && SW.CURRENT_INDEX_EVENT < SW.TOTAL_CURRENT_EVENTS){
            //hem tornat a l'inici del llistat i encara no sóm a la pàgina inicial --> refresh events
            SW.EVENTS_OFFSET_INI = SW.CURRENT_INDEX_EVENT;
            SW.EVENTS_OFFSET_FI = SW.CURRENT_INDEX_EVENT + SW.SEPARADOR_NUM_EVENTS;

            if (SW.EVENTS_OFFSET_FI > (SW.TOTAL_CURRENT_EVENTS)) {
                SW.EVENTS_OFFSET_FI = SW.TOTAL_CURRENT_EVENTS;
            }

            modeREFRESH = 2;

        }else if (index >= (braralio.listNEW.size() -1)){ //estem al final del llistat --> events més antics

            // When at least a full page remains below, the window moves down one page. Otherwise
            // it drops to the last partial page that starts at 0.
            if (SW.EVENTS_OFFSET_INI >= SW.SEPARADOR_NUM_EVENTS) {
                SW.EVENTS_OFFSET_FI = SW.EVENTS_OFFSET_INI;
                SW.EVENTS_OFFSET_INI = SW.EVENTS_OFFSET_FI - SW.SEPARADOR_NUM_EVENTS;
                modeREFRESH = 1;
            }else if (SW.EVENTS_OFFSET_INI > -1){//encara no estem a l'ultima pàgina, cal carregar-la
                SW.EVENTS_OFFSET_FI = SW.EVENTS_OFFSET_INI;
                SW.EVENTS_OFFSET_INI = -1;
                modeREFRESH = 1;
            }

            // If the end of the list is reached past 1.5 pages, for example index greater than 30
            // when SEPARADOR is 20, COLA is set to one page for the next index mapping.
            if (modeREFRESH == 1 && index > (SW.SEPARADOR_NUM_EVENTS + (SW.SEPARADOR_NUM_EVENTS/2))){
                SW.COLA_LIST_EVENTS = SW.SEPARADOR_NUM_EVENTS;
            }


        }

        SW.LAST_POSITION_CANAL_NEWS = index;


        // Any refresh refills the event list for the new window and then notifies the news
        // handler.
        if (modeREFRESH > 0){
            showCanalNEWS.fillListNews(braralio.listCANALEvents, false, SW.EVENTS_OFFSET_INI, SW.EVENTS_OFFSET_FI, false, modeREFRESH); //fill list events

            // Mode 2 put the newer page above the block already shown; the offsets go back to that
            // block, the last one of the list, as the index mapping and the paging down expect.
            if (modeREFRESH == 2) {
                SW.EVENTS_OFFSET_FI = SW.EVENTS_OFFSET_INI;
                SW.EVENTS_OFFSET_INI = SW.EVENTS_OFFSET_FI - SW.SEPARADOR_NUM_EVENTS;
            }

            Message mX = SW.appContext.handlerCANALNEWS_REFRESH.obtainMessage(0, item);
            SW.appContext.handlerCANALNEWS_REFRESH.sendMessage(mX);

            SW.Debug(20,  "DESPRES HANDLER eeeeeeeeeeeeeeeeee");
        }


        // A cached view is reused only when it still shows the same ID_UNIC and the item is not
        // flagged for refresh.
        try {
            if (itemViews[index].ID_UNIC != item.ID_UNIC || item.needREFRESH){
                itemViews[index] = new itemNEWAdapterView(context, item);
            }
        }catch(Exception e){
            // primera vegada per aquest index: encara no hi ha vista
            if (index >= itemViews.length) itemViews = java.util.Arrays.copyOf(itemViews, itemList.size());
            itemViews[index] = new itemNEWAdapterView(context, item);
        }

        // The flag is cleared so the next bind of the same item reuses the view just built.
        itemList.get(index).needREFRESH = false;
        return itemViews[index];

    }

}
