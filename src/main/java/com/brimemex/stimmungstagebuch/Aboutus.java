/*
 * Adapts a list of strings into rows of the home_list_item layout, keeping each row's views in a
 * holder stored as the row's tag so they are looked up only once. The last entry is drawn in blue
 * and all others in black.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Aboutus extends ArrayAdapter{
	
	static class ListRowHolder {
		TextView txtMainlabel;
		ImageView imgNavigator;
	}
	
	private ArrayList<String> aboutusList;
	private Context ctx;

	/**
	 * The list is typed raw, but getView reads each element back as a String, so it must hold only
	 * strings.
	 */
	public Aboutus(Context context, int textViewResourceId,
		ArrayList aboutusList) {
	 super(context, textViewResourceId, aboutusList);
	 this.ctx=context;
	 this.aboutusList=aboutusList;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	 View thisConvertView = convertView;
	 ListRowHolder listRowHolder=null;
	 LayoutInflater layoutInflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 if(null == thisConvertView){
	 thisConvertView=layoutInflater.inflate(R.layout.home_list_item, parent, false);
	 
	 listRowHolder = new ListRowHolder();
	 listRowHolder.txtMainlabel=(TextView) thisConvertView.findViewById(R.id.txtMainlabel);
	 listRowHolder.imgNavigator=(ImageView) thisConvertView.findViewById(R.id.imgNavigator);
	 thisConvertView.setTag(listRowHolder);
	 }else{
	 listRowHolder=(ListRowHolder)thisConvertView.getTag(); 
	 }
	 // The color is set on every bind, not only for the last row, because a recycled view that
	 // once showed the last entry would otherwise stay blue.
	 listRowHolder.txtMainlabel.setText(aboutusList.get(position));
	 
	 // last entry is shown as a link
	 if(position == (aboutusList.size()-1))
		 listRowHolder.txtMainlabel.setTextColor(Color.parseColor("#2b65ec"));
	 else
		 listRowHolder.txtMainlabel.setTextColor(Color.BLACK);
	 
	 return thisConvertView;
	}
	}
