/*
 * Array adapter that shows each entry of homeList as the label of a home_list_item row, reusing
 * recycled rows through a ListRowHolder stored in the row's tag.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class PasswordList extends ArrayAdapter {
	private String[] homeList;
	private Context ctx;

	public PasswordList(Context ctx, int resource, String[] homeList) {
		super(ctx, resource, homeList);
		
		this.ctx = ctx;
		this.homeList = homeList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View row = convertView;
	    ListRowHolder holder = null;

	    LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    // The navigator image is looked up once per inflation but not changed on bind, so it shows
	    // whatever the layout defines.
	    if(row==null) {
	    	row = inflater.inflate(R.layout.home_list_item, parent, false);
	    	holder = new ListRowHolder();

	    	holder.txtMainlabel = (TextView) row.findViewById(R.id.txtMainlabel);
	    	holder.imgNavigator = (ImageView) row.findViewById(R.id.imgNavigator);
	      	
	    	row.setTag(holder);
	    } else {
	      holder = (ListRowHolder) row.getTag();
	    }
	    
	    holder.txtMainlabel.setText(homeList[position]);

	    return row;
	}

	/**
	 * Views of one row, found once when the row is inflated.
	 */
	static class ListRowHolder {
	    TextView txtMainlabel;
	    ImageView imgNavigator;
	}
}
