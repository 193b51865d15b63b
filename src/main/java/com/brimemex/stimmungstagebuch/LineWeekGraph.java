/*
 * Draws a custom Android view that plots a week of values from 1 to 6 as dots on a grid, with
 * seven day columns of three slots each, and then joins the dots from left to right with a line.
 * Callers store the data through the setters, including the seven date strings that onDraw needs
 * for its column labels. getWeek can supply those strings for the current week. onDraw takes the
 * column width from the width given to the constructor, while the vertical layout uses fixed pixel
 * positions between 70 and 470.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LineWeekGraph extends View {

	Paint paintbglyellow = new Paint();
	Paint paintbglblue = new Paint();
	Paint paintbglborder = new Paint();
	Paint paintbglwhite = new Paint();
	Paint paintbglText = new Paint();
	Paint painttran = new Paint();
	Paint paintLine = new Paint();
	Paint paintHeader = new Paint();

	Display mDisplay;

	/* typeface */
	private Typeface typefaceText;

	public String graphHeader = "Graph";

	int part;

	public String[] week;
	/**
	 * onDraw reads the first 21 entries in order, three per day for seven days; a value u from 1
	 * to 6 puts a dot in row u, and any other value leaves that slot empty.
	 */
	public int[] points = {1,1,2,4,5,2,3,1,2,6,5,1,3,1,3,5,1,5,1,6,3};

	int width;
	int height;

	Context ctx;

	public LineWeekGraph(Context context, int width, int height) {
		super(context);

		paintbglyellow.setColor(Color.rgb(254, 222, 131));
		paintbglyellow.setStrokeWidth(1);
		paintbglblue.setColor(Color.rgb(134, 177, 251));
		paintbglborder.setColor(Color.GRAY);
		paintbglwhite.setColor(Color.WHITE);
		paintbglText.setColor(Color.BLACK);
		paintbglText.setStyle(Paint.Style.FILL);
		paintbglText.setTextAlign(Paint.Align.CENTER);

		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(2.5f);
		paintLine.setColor(Color.BLACK);

		typefaceText = Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
		paintbglText.setTypeface(typefaceText);
		paintLine.setTypeface(typefaceText);
		// Views narrower than 700 pixels get smaller axis and date labels.
		if(width < 700)
		{
			paintbglText.setTextSize(12);
		}
		else
		{
			paintbglText.setTextSize(20);
		}

		painttran.setColor(Color.TRANSPARENT);

		paintHeader.setTextAlign(Paint.Align.CENTER);
		paintHeader.setTextSize(30);
		paintHeader.setColor(Color.BLACK);
		paintHeader.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);

		this.width = width;
		this.height = height;
		this.ctx = context;

	}

	public void setPoints(int[] pointsSent) {
		points = pointsSent;
	}

	public void setWeek(String[] weekText){
		week = weekText;
	}

	public void setGraphHeader(String graphHeaderText){
		graphHeader = graphHeaderText;
	}

	public String[] getWeek()
	{
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String[] actualWeek = new String[7];

		// DAY_OF_WEEK counts Sunday as 1, so stepping back by one less than it lands on this
		// week's Sunday; on a Wednesday (4) it moves back three days.
		cal.add(Calendar.DAY_OF_MONTH, -cal.get(Calendar.DAY_OF_WEEK) + 1);

		for(int i=0; i<7; i++)
		{
			actualWeek[i] = dateFormat.format(cal.getTime());
			cal.add(Calendar.DAY_OF_MONTH, +1);
		}

		return actualWeek;
	}

	/**
	 * Layers are painted in order (background, grid, labels, dots, joining line), so each later
	 * layer covers the earlier ones.
	 */
	@Override
	public void onDraw(Canvas canvas) {

    	/* reset graph dimensions */

		part = (width / 8);

    	/* create transparent background */
        canvas.drawColor(Color.TRANSPARENT);

        // The white strip from x 5 to part-8 holds the value labels to the left of the first day
        // column.
        canvas.drawRect(5, 80, part-8, 470, paintbglwhite);

        for(int i=1; i<=7; i++){
        	/* create the alternating colored background */
        	if (i % 2 == 0) { 
        		// Day i spans part*i-5 to part*(i+1)-5; with a width of 800, part is 100 and day 1
        		// spans 95 to 195.
        		canvas.drawRect((part*i)-5, 70, (part*(i+1))-5, 470,paintbglblue);
        	}
        	else{
        		canvas.drawRect((part*i)-5, 70, (part*(i+1))-5, 470,paintbglyellow);	
        	}           
        }

        int rightEdge = part * 8 - 8;

        /* draw top border line */
        canvas.drawLine(5, 70, rightEdge, 70, paintbglborder);
        /* draw the line right of the value labels */
        canvas.drawLine(part - 8, 70, part - 8, 470, paintbglborder);
        
        
        /* draw left border line*/
        canvas.drawLine(5, 70, 5, 470, paintbglborder);
        /* draw right border line*/
        canvas.drawLine(rightEdge, 70, rightEdge, 470, paintbglborder);
        
        /* draw bottom border line*/
        canvas.drawLine(5, 470, rightEdge, 470, paintbglborder);

       float labelX = (float) (part / 2.5);

       int r = 3;

       String[] week_short = new String[7];
       // week must be set to at least seven strings of at least five characters before drawing;
       // "dd/MM/yyyy" becomes "dd.MM".
       week_short[0] = week[0].substring(0, 5).replace("/", ".");
       week_short[1] = week[1].substring(0, 5).replace("/", ".");
       week_short[2] = week[2].substring(0, 5).replace("/", ".");
       week_short[3] = week[3].substring(0, 5).replace("/", ".");
       week_short[4] = week[4].substring(0, 5).replace("/", ".");
       week_short[5] = week[5].substring(0, 5).replace("/", ".");
       week_short[6] = week[6].substring(0, 5).replace("/", ".");

       /* value labels with their grid lines and the date below each day */
       for(int i=1; i<=7; i++){
    	   if(i != 7) {
    		   // The grid rows fall at y 127, 184, up to 412, 57 pixels apart, and the dot rows at
    		   // 183 use the same heights.
    		   int lineY = 57 * i + 70;
    		   canvas.drawText("" + i, labelX, lineY + 5, paintbglText);
    		   canvas.drawLine(60, lineY, rightEdge, lineY, paintbglborder);
    	   }
    	   // Each date is centred one pixel left of its column's midpoint, 10 pixels above the
    	   // bottom border.
    	   canvas.drawText(week_short[i-1], ((part*i)-6 + ((part*(i+1))-6)) / 2, 470 - 10, paintbglText);
       }

       /* positions of the visible points */
       ArrayList<Integer> arrLeftPositionX = new ArrayList<>();
       ArrayList<Integer> arrLeftPositionY = new ArrayList<>();
       /* positions of all point slots */
       ArrayList<Integer> arrGrafikPositionX = new ArrayList<>();

       /* one row per value, three point slots per day */
       for(int u=1; u<=6; u++){
    	   int y = 127 + (u - 1) * 57;
    	   // index restarts for each row, so every row scans the same 21 values, and a value u
    	   // matches only in row u.
    	   int index = 0;

    	   for(int i=1; i<=7; i++){

    		   int left = (part*i)-5;
    		   int right = (part*(i+1))-5;
    		   int middle = (left + right) / 2;

    		   // The slots sit at the quarter, middle and three-quarter points; for day 1 with
    		   // part 100 they are 120, 145 and 170.
    		   int[] slots = {(left+middle) / 2, middle, (middle+right) / 2};

    		   for(int s=0; s<3; s++){
    			   int x = slots[s];

    			   if(points[index] == u){
    				   canvas.drawCircle(x, y, r, paintbglText);
    				   arrLeftPositionX.add(x);
    				   arrLeftPositionY.add(y);
    				   if(u == 1 && s == 1) {
    					   // For the middle slot of row 1, part*i+40 is stored instead of the
    					   // dot's x.
    					   arrGrafikPositionX.add(part*i + 40);
    				   }
    				   else
    				   {
    					   arrGrafikPositionX.add(x);
    				   }
    			   }
    			   else{
    				   if(u == 4 && s == 0) {
    					   canvas.drawCircle(x + 15, y, r, painttran);
    				   }
    				   else
    				   {
    					   canvas.drawCircle(x, y, r, painttran);
    				   }
    				   // arrGrafikPositionX gets one entry per slot and row, 126 in all.
    				   arrGrafikPositionX.add(x);
    			   }
    			   index++;
    		   }
    	   }
       }

       /* sort the visible points from left to right */
       for(int i=0; i<arrLeftPositionX.size(); i++){

    	   // This is a selection sort by x, and each swap moves the y values with the x values so
    	   // the pairs stay aligned; each slot holds one value, so the visible x values are
    	   // distinct.
    	   int min = i;
    	   for(int j=i+1; j<arrLeftPositionX.size(); j++){
    		   if(arrLeftPositionX.get(j).intValue() < arrLeftPositionX.get(min).intValue())
    		   {
    			   min = j;
    		   }
    	   }

    	   if(min != i){
    		   int temp = arrLeftPositionX.get(i);
    		   arrLeftPositionX.set(i, arrLeftPositionX.get(min));
    		   arrLeftPositionX.set(min, temp);

    		   int q = arrLeftPositionY.get(i);
    		   arrLeftPositionY.set(i, arrLeftPositionY.get(min));
    		   arrLeftPositionY.set(min, q);
    	   }
       }

		/* join each visible point to the one that follows it */
		for(int i=0; i<arrGrafikPositionX.size(); i++){

			// Each slot's x also enters arrGrafikPositionX for the rows where it is not drawn, so
			// every visible point except the rightmost is matched and joined to its right-hand
			// neighbour, and a segment may be drawn several times over.
			for(int j=0; j<arrLeftPositionX.size(); j++) {

				// The j + 1 check keeps the lookups inside the list when the match is its last
				// element; the last slot starts no line.
				if ((arrGrafikPositionX.get(i).intValue() == arrLeftPositionX.get(j).intValue()) && (arrLeftPositionX.size() > j + 1) && (arrGrafikPositionX.size() > i + 1)) {
					int nextLeftX = arrLeftPositionX.get(j + 1).intValue();
					int nextLeftY = arrLeftPositionY.get(j + 1).intValue();
					canvas.drawLine(arrLeftPositionX.get(j), arrLeftPositionY.get(j), nextLeftX, nextLeftY, paintLine);
				}

			}

		}
    
    }

}
