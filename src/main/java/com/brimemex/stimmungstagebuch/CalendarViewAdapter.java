package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid adapter for a month calendar: positions 0 to 6 are weekday headers and later positions are
 * day numbers.
 */
public class CalendarViewAdapter extends ArrayAdapter<String>
{
    
    private LayoutInflater layoutInflater;
    private ListRowHolder listRowHolder;
    private ArrayList<String> calendarList;
    private ArrayList<Boolean> ismonthdays;
    private ArrayList<Boolean> moodSavedDays;
    private int selectedPos, cd, cy, cm;
    Context ctxt;
    
    
    /**
     * True only when the day, month and year all match Main's current date.
     */
    private boolean isToday(int cy1, int cm1, int cd1)
    {
    		if(cd1==Main.today){
    				if((cy1==Main.currentYear) && (Main.currentMonth==cm1))
    				{
    					if(cd1==Main.today)
    						return true;
    				}
    		}
    		return false;
    } 
    
    /**
     * strings, currentMonthDays and cmoodsDays are indexed by the same grid position; selected is
     * a day number, or -1 for none.
     */
    CalendarViewAdapter(Context context, int textViewResourceId, ArrayList<String> strings, int cyear, int cmonth, int cday, ArrayList<Boolean> currentMonthDays, ArrayList<Boolean> cmoodsDays, int selected)
    {
        super(context, textViewResourceId, strings);
        this.calendarList = strings;
        this.cm = cmonth;
        this.cy = cyear;
        this.cd = cday;
        this.ctxt = context;
        this.ismonthdays = currentMonthDays;
        this.moodSavedDays = cmoodsDays;
        this.selectedPos = selected;
        
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View thisConvertView = convertView;
        layoutInflater=(LayoutInflater)ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       
        
        // The cell layout (today, selected, first day, other month) is picked only when a view is
        // inflated; the grid recycles a cell only for a position of the same view type.
        if(thisConvertView == null)
        {
	        	if(position > 6)
	        	{
	        		// The day label must parse as an int; each cell from position 7 on holds a day
	        		// number.
	        		cd = Integer.parseInt(calendarList.get(position));
	        		
	        		if(!isToday(cy, cm, cd))
	        		{
	        				thisConvertView= layoutInflater.inflate(R.layout.calendar_cell, parent, false);
		        		if(ismonthdays.get(position)){
		        				if(selectedPos == -1) {
		        						// first day of every month
		        						if(cd ==1 )
		        								thisConvertView= layoutInflater.inflate(R.layout.first_day_calendar_cell, parent, false);
		        						else
		        								thisConvertView= layoutInflater.inflate(R.layout.calendar_cell, parent, false);
		        				}else{
			        				// times when selectedpos  is called to highlight cell
			        					if(cd == selectedPos) 
			        							thisConvertView= layoutInflater.inflate(R.layout.first_day_calendar_cell, parent, false);
			        					else
			        							thisConvertView= layoutInflater.inflate(R.layout.calendar_cell, parent, false);
		        				}
		        		}else
		        				thisConvertView= layoutInflater.inflate(R.layout.past_next_month_day_calendar_cell, parent, false);
	        		}else{

	        			if(ismonthdays.get(position))
	        				thisConvertView= layoutInflater.inflate(R.layout.today_calendar_cell, parent, false);
	        			else
										thisConvertView= layoutInflater.inflate(R.layout.past_next_month_day_calendar_cell, parent, false);
	        		}
	        	}
	        	else
	        	{
		        	// when position <= 6 and is weekdays cell
		        	thisConvertView = layoutInflater.inflate(R.layout.calendar_cell, parent, false);
	        	}
           
            // new cell: create its holder
            listRowHolder=new ListRowHolder();
            // All cell layouts must contain txtDay and imgMoodTime, because the holder looks them
            // up in each of them.
            listRowHolder.txtMainlabel=(TextView) thisConvertView.findViewById(R.id.txtDay);
            listRowHolder.imgNavigator=(ImageView) thisConvertView.findViewById(R.id.imgMoodTime);
            
            thisConvertView.setTag(listRowHolder);
        }
        else
        {
            // if we get a cell to be recycled
            listRowHolder=(ListRowHolder)thisConvertView.getTag();
        }
        
        
        listRowHolder.txtMainlabel.setText(calendarList.get(position));
        
        // Header cells get an invisible icon so they keep the same height as the day cells.
        if(position <= 6)
        {
            // if it is the day of the week
            listRowHolder.imgNavigator.setVisibility(View.INVISIBLE);
           	listRowHolder.imgNavigator.setImageResource(R.drawable.no_events_small);
            thisConvertView.setEnabled(false);
            
        }
        else
        {
            // if it is the date for the month, show the small icons below visibile
            
            listRowHolder.imgNavigator.setVisibility(View.VISIBLE);
           
	            if(moodSavedDays.get(position))
	            {
	            		// a mood is saved for this day: show the bar
	                listRowHolder.imgNavigator.setImageResource(R.drawable.bar);
		        }else{
		        	listRowHolder.imgNavigator.setImageResource(R.drawable.no_events);
		        }
            
        }
        
        return thisConvertView;
    }
    
    /**
     * One view type for each cell layout that getView picks: 0 weekday header, 1 day of another
     * month, 2 today, 3 first or selected day, 4 other day.
     */
    @Override
    public int getViewTypeCount()
    {
        return 5;
    }

    @Override
    public int getItemViewType(int position)
    {
        if(position <= 6)
            return 0;
        int day = Integer.parseInt(calendarList.get(position));
        if(!ismonthdays.get(position))
            return 1;
        if(isToday(cy, cm, day))
            return 2;
        return day == (selectedPos == -1 ? 1 : selectedPos) ? 3 : 4;
    }

    /**
     * Only day cells can be clicked; the seven header cells are disabled.
     */
    @Override
    public boolean isEnabled(int position)
    {
        // in this case, the week-day is disabled while
        // the month dates are enabled
        if(position > 6)
            return true;
        else
            return false;
    }
    static class ListRowHolder
    {
        TextView txtMainlabel;
        ImageView imgNavigator;
    }
}
