/*
 * Shows one list row per label in homeList, each with a text label and six rating images.
 * ListRowHolder caches a row's views and the position it is bound to. A click on a rating image
 * writes a combined code for row and rating into the adapter-wide fields strPos and pos. getView
 * reads pos when it next binds row 2, to pick the image for that row's second rating.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MoodEntryAdapter extends ArrayAdapter {
    /**
     * Labels shown per row, indexed by list position; the same array is handed to ArrayAdapter.
     */
    private String[] homeList;
    private Context ctx;

    /**
     * strPos and pos are shared by all rows and hold only the last click: the row position
     * followed by the image number, as text and as an int.
     */
    private String strPos = "";
    private int pos;
    public MoodEntryAdapter(Context ctx, int resource, String[] homeList) {
        super(ctx, resource, homeList);

        this.ctx = ctx;
        this.homeList = homeList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ListRowHolder holder = null;

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated only when no recycled view is supplied; a recycled row brings
        // its holder and listeners back through its tag.
        if(row==null) {
            row = inflater.inflate(R.layout.mood_entry_item, parent, false);
            holder = new ListRowHolder();
            final ListRowHolder rowHolder = holder;

            holder.txtMainlabel = (TextView) row.findViewById(R.id.txtMood);
            holder.imgRate_1 = (ImageView) row.findViewById(R.id.imgRate_1);
            // The listeners are set only when a row is inflated; they report the position that the
            // row is bound to now.
            holder.imgRate_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The digits are joined, not added: position 12 with image 1 gives "121" and
                    // pos 121, while position 0 gives "01", so pos is 1.
                    strPos = rowHolder.position+""+1;
                    pos = Integer.parseInt(strPos);
                    System.out.println(strPos);
                }
            });

            holder.imgRate_2 = (ImageView) row.findViewById(R.id.imgRate_2);
            holder.imgRate_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same scheme as image 1 with the digit 2, so position 4 gives "42" and pos
                    // 42.
                    strPos = rowHolder.position+""+2;
                    pos = Integer.parseInt(strPos);
                    System.out.println(strPos);
                }
            });

            holder.imgRate_3 = (ImageView) row.findViewById(R.id.imgRate_3);
            holder.imgRate_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    strPos = rowHolder.position+""+3;
                    pos = Integer.parseInt(strPos);
                    System.out.println(strPos);
                }
            });

            holder.imgRate_4= (ImageView) row.findViewById(R.id.imgRate_4);
            holder.imgRate_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    strPos = rowHolder.position+""+4;
                    pos = Integer.parseInt(strPos);
                    System.out.println(strPos);
                }
            });
            holder.imgRate_5 = (ImageView) row.findViewById(R.id.imgRate_5);
            holder.imgRate_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    strPos = rowHolder.position+""+5;
                    pos = Integer.parseInt(strPos);
                    System.out.println(strPos);
                }
            });

            holder.imgRate_6 = (ImageView) row.findViewById(R.id.imgRate_6);
            holder.imgRate_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    strPos = rowHolder.position+""+6;
                    pos = Integer.parseInt(strPos);
                    System.out.println(strPos);
                }
            });

            row.setTag(holder);

            // This tag is set only at inflation, so a recycled row's second image keeps the label
            // of the position it was first created for.
            holder.imgRate_2.setTag(homeList[position]);
        } else {
            holder = (ListRowHolder) row.getTag();
        }

        // Must be set here and not only at inflation, since recycled rows move between positions.
        holder.position = position;
        holder.txtMainlabel.setText(homeList[position]);

        // 21 means row 2 with rating 1. A pos set by a click only takes effect the next time row 2
        // is bound; any other row bound gets the plain image back.
        if(pos==21 && position==2){
            holder.imgRate_2.setImageResource(R.drawable.option_button3);
        } else {
            holder.imgRate_2.setImageResource(R.drawable.option_button1);
        }
        return row;
    }

    /**
     * Every row reports as enabled, so each one can be selected or clicked in the list.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return true;
    }

    /**
     * Views of one row, kept in the row's tag so that findViewById runs once per inflation.
     */
    static class ListRowHolder {
        int position;
        TextView txtMainlabel;
        ImageView imgRate_1;
        ImageView imgRate_2;
        ImageView imgRate_3;
        ImageView imgRate_4;
        ImageView imgRate_5;
        ImageView imgRate_6;
    }
}
