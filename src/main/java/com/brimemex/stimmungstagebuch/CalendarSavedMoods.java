/*
 * Adapts a String array into rows of the alter_tagebuch_list_item layout, keeping each row's views
 * in a holder stored as the row's tag. A parallel int array chooses each row's header icon by time
 * of day and can hide the row.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CalendarSavedMoods  extends ArrayAdapter {

	static class ListRowHolder {
		TextView txtMainlabel;
		ImageView imgNavigator;
		ImageView imgHeader;
	}

	String[] homeList;
	/**
	 * Read by the same position as homeList, so it must be at least as long.
	 */
	int[] moodstime;
	private Context ctx;

	public CalendarSavedMoods(Context context, int textViewResourceId,
		String[] homeList, int[] moodsTime) {
	 super(context, textViewResourceId, homeList);
	 this.ctx=context;
	 this.homeList= homeList;
	 this.moodstime = moodsTime;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	 View thisConvertView = convertView;
	 ListRowHolder listRowHolder = null;

	 LayoutInflater layoutInflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 if( null == thisConvertView){

	 thisConvertView = layoutInflater.inflate(R.layout.alter_tagebuch_list_item, parent, false);
	 listRowHolder = new ListRowHolder();
	 listRowHolder.txtMainlabel=(TextView) thisConvertView.findViewById(R.id.txtMainlabel);
	 listRowHolder.imgNavigator=(ImageView) thisConvertView.findViewById(R.id.imgNavigator);
	 listRowHolder.imgHeader=(ImageView) thisConvertView.findViewById(R.id.imgHead);

	 thisConvertView.setTag(listRowHolder);


	 } 
	 else{

	 listRowHolder = (ListRowHolder) thisConvertView.getTag(); 
	 }

	 // Case -1 sets the row to GONE, so the visible cases reset visibility because a recycled view
	 // may still be hidden. Values 0 to 2 pick the morning, afternoon or night icon.
	 listRowHolder.txtMainlabel.setText(homeList[position]);
	 
	 // icon per time of day; -1 hides the row
	 switch(moodstime[position]){
	 	case 0:
	 		listRowHolder.imgHeader.setImageResource(R.drawable.morning_1);
	 		thisConvertView.setVisibility(View.VISIBLE);
	 		break;

	 	case 1:
	 		listRowHolder.imgHeader.setImageResource(R.drawable.after_1);
	 		thisConvertView.setVisibility(View.VISIBLE);
	 		break;

	 	case 2:
	 		listRowHolder.imgHeader.setImageResource(R.drawable.night_1);
	 		thisConvertView.setVisibility(View.VISIBLE);
	 		break;
	 	
	 	case -1:
	 		thisConvertView.setVisibility(View.GONE);
	 		break;

	 	// Any other value leaves the icon and visibility the recycled view already had.
	 	default:
	 		break;


	 }
	 
	return thisConvertView;

	}
}
