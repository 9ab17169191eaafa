/*
 * Builds list rows from itemManager entries, each with a title, a description, a radio button and
 * a background layout, and keeps one row selected at a time. The selection lives in
 * mSelectedPosition and in references to the last checked radio button and highlighted layout. The
 * chosen entry's ID and title are published in the public fields ID_ENTITAT and NOM_ENTITAT.
 * Clicking either the radio button or the row layout unchecks the previous button, resets its
 * background and highlights the new row. Each getView call then rebuilds the checked and
 * highlighted state from mSelectedPosition, because row views are recycled between positions.
 */
package com.braralio;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

public class itemManagerAdapter extends BaseAdapter {
    /**
     * Stays -1 until a row is chosen, then takes the chosen item's ID_item, either from a click or
     * from rebinding the selected row in getView.
     */
    public int ID_ENTITAT = -1;
    public String NOM_ENTITAT = "";
    private List<itemManager> itemList;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The view objects last marked as selected; with recycling they can later show a different
     * position, so getView points them back at the selected row.
     */
    private RadioButton mSelectedRB;
    /**
     * -1 means no selection, and since no position equals -1, every row then binds unchecked with
     * a white background.
     */
    private int mSelectedPosition = -1;


    private LinearLayout mSelectedLL;

    /**
     * White is the normal row background and light grey the selected one; both click handlers and
     * getView switch between them.
     */
    final int COLOR_ITEM_FONS = Color.parseColor("#FFFFFF");
    final int COLOR_ITEM_SELECT =  Color.parseColor("#DDDDDD");

    public itemManagerAdapter(Context context, List<itemManager> itemList) {
        this.context = context;
        this.itemList = itemList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches child view lookups so that a recycled row is not searched again; it is stored as the
     * row view's tag.
     */
    static class ViewHolder {
        TextView titol_ong;
        TextView descripcio_ong;
        TextView titol_escollir_entitat;
        RadioButton radioBtn;
        LinearLayout linear_entitat;
    }


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final ViewHolder holder;
        final itemManager item = itemList.get(position);
        final int pos = position;


        if (convertView == null) {
            if (SW.VIDEO_MODE_RES == SW.XHIGH_RESOLUTION)
                convertView = mInflater.inflate(R.layout.list_item_manager, null);
            else
                convertView = mInflater.inflate(R.layout.list_item_manager, null);
            // A new view gets its holder filled once; a recycled view takes its holder back from
            // the tag instead.
            holder = new ViewHolder();

            holder.titol_ong = (TextView) convertView.findViewById(R.id.ong_nom);
            holder.descripcio_ong = (TextView) convertView.findViewById(R.id.ong_descripcio);
            holder.radioBtn = (RadioButton) convertView.findViewById(R.id.radio_donacio);
            holder.linear_entitat = (LinearLayout) convertView.findViewById(R.id.linear_entitat);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // These finals are captured by the listeners below, and the listeners are replaced on
        // every bind, so a recycled row always acts for its current position.
        final RadioButton radioClick = holder.radioBtn;
        final LinearLayout LinearFONS = holder.linear_entitat;
        final String titol_entitat_text = item.titol_item;
        final int entitat_ID = item.ID_item;

        // The radio button checks itself when clicked, so this listener only clears the old
        // selection when it is a different position and then highlights this row.
        holder.radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pos != mSelectedPosition) {

                    if (mSelectedRB != null) {
                        mSelectedRB.setChecked(false);
                    }
                    if (mSelectedLL != null) {
                        mSelectedLL.setBackgroundColor(COLOR_ITEM_FONS);
                    }
                }


                LinearFONS.setBackgroundColor(COLOR_ITEM_SELECT);

                mSelectedPosition = pos;

                mSelectedRB = (RadioButton) v;

                mSelectedLL = LinearFONS;

                ID_ENTITAT = entitat_ID;
                NOM_ENTITAT = titol_entitat_text;


            }
        });



        // A click on the layout does not touch the radio button, so this listener must check it
        // itself, and it does so only when the position changes.
        holder.linear_entitat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pos != mSelectedPosition) {
                    if (mSelectedRB != null) {
                        mSelectedRB.setChecked(false);
                    }
                    if (mSelectedLL != null) {
                        mSelectedLL.setBackgroundColor(COLOR_ITEM_FONS);
                    }

                    radioClick.setChecked(true);
                    LinearFONS.setBackgroundColor(COLOR_ITEM_SELECT);
                }

                ID_ENTITAT = entitat_ID;
                NOM_ENTITAT = titol_entitat_text;
                mSelectedPosition = pos;

                mSelectedRB = radioClick;
                mSelectedLL = LinearFONS;


            }
        });


        // Example: with row 3 selected, a view recycled to show row 10 is unchecked and turned
        // white here, and when row 3 is bound again it is checked and turned grey.
        if (mSelectedPosition != position) {
            holder.radioBtn.setChecked(false);
            holder.linear_entitat.setBackgroundColor(COLOR_ITEM_FONS);

        } else {
            holder.radioBtn.setChecked(true);
            LinearFONS.setBackgroundColor(COLOR_ITEM_SELECT);

            // Rebinding the selected row publishes its ID and title again, so they follow
            // whichever view currently shows it.
            ID_ENTITAT = entitat_ID;
            NOM_ENTITAT = titol_entitat_text;


            // After recycling, the remembered button and layout may belong to another row; they are
            // pointed back at this row's so the next deselect clears the right one.
            if (mSelectedRB != null && holder.radioBtn != mSelectedRB) {
                mSelectedRB = holder.radioBtn;
                mSelectedLL = LinearFONS;
            }
        }

        holder.titol_ong.setText(item.titol_item);
        holder.descripcio_ong.setText(item.descripcio_item);
        return convertView;
    }
}
