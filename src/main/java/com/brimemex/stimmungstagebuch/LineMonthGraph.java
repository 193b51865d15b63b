/*
 * Draws a one-month line chart as a custom Android view: each day's value from points becomes a
 * dot on one of six horizontal rows, and the dots of days that have a value are joined by line
 * segments in day order. The constructor sets up all paints and the pixel width used for layout.
 * setPoints, setMonthDays and setGraphHeader replace the data fields, and onDraw recomputes the
 * whole layout from width and monthdays.length on every draw. Drawing goes in a fixed order:
 * background columns, border, row labels and grid lines, day labels, dots, then the connecting
 * lines built from the collected dot coordinates.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Display;
import android.view.View;

import java.util.ArrayList;

public class LineMonthGraph extends View {

	Paint paintbglyellow = new Paint();
	Paint paintbglblue = new Paint();
	Paint paintbglborder = new Paint();
	Paint paintbglwhite = new Paint();
	Paint paintbglText = new Paint();
	Paint painttran = new Paint();
	Paint paintLine = new Paint();
	Paint paintHeader = new Paint();

	Display mDisplay;

	public String[] week;

	/**
	 * Sample values for 31 days, used until setPoints is called; a value from 1 to 6 gives a
	 * visible dot on that row, while 0 gives none.
	 */
	public int[] points={3,5,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,4,3,4,1,5,0,0,0,0,0,0,0};
	String[] monthdays={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
	public String graphHeader="Graph";

	int width,part;

	Context ctx;

	/**
	 * The width argument, not the view's measured size, drives all horizontal layout in onDraw; a
	 * width below 700 also selects the smaller label text size.
	 */
	public LineMonthGraph(Context context,int width) {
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
		paintLine.setStrokeCap(Paint.Cap.ROUND);
		paintLine.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintLine.setStrokeWidth(1.5f);
		paintLine.setColor(Color.BLACK);
		if(width<700)
			paintbglText.setTextSize(8);
		else
			paintbglText.setTextSize(15);
		painttran.setColor(Color.TRANSPARENT);
		paintHeader.setTextAlign(Paint.Align.CENTER);
		paintHeader.setTextSize(30);
		paintHeader.setColor(Color.BLACK);
		paintHeader.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
		this.width=width;

		ctx=context;

	}

	/**
	 * points is read by index for every day in monthdays, so it must have at least
	 * monthdays.length entries, or onDraw throws ArrayIndexOutOfBoundsException.
	 */
	public void setPoints(int[] points)
	{
		this.points=points;
	}

	/**
	 * The array length sets the number of day columns, and each string is drawn as its column's
	 * label.
	 */
	public void setMonthDays(String[] monthdays)
	{
		this.monthdays=monthdays;
	}


	public void setGraphHeader(String header)
	{
		this.graphHeader=header;
	}


	@Override
	public void onDraw(Canvas canvas) {

		// Two extra slots beyond the days leave room for the left label column and a right margin;
		// for 31 days no_days is 33.
		int no_days=monthdays.length+2;

		// Integer division: with width 660 and 31 days, part is 20, and the right border ends at
		// 20*32+10 = 650.
		part =width/no_days;


		canvas.drawColor(Color.TRANSPARENT);



		// White strip behind the row labels, to the left of the first day column.
		canvas.drawRect(1, 80, part+15, 470, paintbglwhite);
		// alternating day columns
		for(int i=1;i<no_days-1;i++)
		{	
			// Day column i spans part*i+10 to part*(i+1)+10; odd i are blue and even i yellow, so
			// day 1 is blue.
			if((i+1)%2==0)
			{
				if(i+1==2)
				{
					canvas.drawRect((part*i)+10, 70,(part*(i+1))+10, 470, paintbglblue);	
				}
				else
					canvas.drawRect(part*i+10, 70,(part*(i+1))+10, 470, paintbglblue);
			}
			else
				canvas.drawRect(part*i+10, 70,(part*(i+1))+10, 470, paintbglyellow);
		}


		// Frame around the chart area, from x=5 to the right edge of the last column and from y=70
		// to y=470.
		canvas.drawLine(5,70,(part*(no_days-1))+10,70,paintbglborder);
		canvas.drawLine(5, 70, 5, 470, paintbglborder);
		canvas.drawLine((part*(no_days-1))+10,70,(part*(no_days-1))+10,470,paintbglborder);
		canvas.drawLine(5, 470, (part*(no_days-1))+10, 470, paintbglborder);





		// Vertical spacing between value rows: row n sits at y = 57*n + 70, so row 1 is at 127 and
		// row 6 at 412, which puts higher values lower on screen.
		int offset=57;


		// value labels 1-6 with horizontal grid lines
		for(int i=1;i<=7;i++)
		{
			// Only values 1 to 6 get a label and a grid line; i equal to 7 is passed over.
			if(i!=7)
			{
				canvas.drawText(""+i, (part*2)/3,(offset*i)+70+5, paintbglText);			
				canvas.drawLine(15, (offset*i)+70,(part*(no_days-1))+10,(offset*i)+70,paintbglborder);
			}
		}

		for(int j=1;j<=monthdays.length;)
		{
			// x is the midpoint of day column j, for example (30+50)/2 = 40 for day 1 when part is
			// 20; labels sit 10 pixels above the bottom border.
			canvas.drawText(monthdays[j-1], ((part*j)+10+(part*(j+1))+10)/2, 470-10, paintbglText);
			j++;
		}

		// The ordered lists hold only the visible dots, while graphpointsx holds one
		// entry per row and day. For 31 days that is 6 × 31 = 186 entries.
		ArrayList<Integer> orderedgraphpointsx=new ArrayList<Integer>();
		ArrayList<Integer> orderedgraphpointsy=new ArrayList<Integer>();

		ArrayList<Integer> graphpointsx=new ArrayList<Integer>();


		// one dot per day on the row matching its value; other rows get transparent dots
		for(int i=1;i<=6;i++)
		{
			// k restarts for each row and rises once per day, so it always equals j-1 and
			// points[k] is the value of day j.
			int k=0;
			for(int j=1;j<=monthdays.length;j++)
			{
				// The row branches differ only in the value they test: a matching day gets a black
				// dot recorded in both ordered lists, and any other day gets a transparent dot
				// whose x still goes into graphpointsx.
				if(i==1)
				{
					if(points[k]==1)
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, paintbglText);
						k++;
						orderedgraphpointsx.add(gpx);
						orderedgraphpointsy.add(gpy);
						graphpointsx.add(gpx);
					}
					else
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, painttran);
						k++;

						graphpointsx.add(gpx);
					}
				}
				else if(i==2)
				{
					if(points[k]==2)
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, paintbglText);
						k++;
						orderedgraphpointsx.add(gpx);
						orderedgraphpointsy.add(gpy);
						graphpointsx.add(gpx);
					}
					else
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, painttran);
						k++;

						graphpointsx.add(gpx);
					}
				}

				else if(i==3)
				{
					if(points[k]==3)
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, paintbglText);
						k++;
						orderedgraphpointsx.add(gpx);
						orderedgraphpointsy.add(gpy);
						graphpointsx.add(gpx);
					}
					else
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, painttran);
						k++;

						graphpointsx.add(gpx);
					}
				}

				else if(i==4)
				{
					if(points[k]==4)
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, paintbglText);
						k++;
						orderedgraphpointsx.add(gpx);
						orderedgraphpointsy.add(gpy);
						graphpointsx.add(gpx);
					}
					else
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, painttran);
						k++;

						graphpointsx.add(gpx);
					}
				}

				else if(i==5)
				{
					if(points[k]==5)
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, paintbglText);
						k++;
						orderedgraphpointsx.add(gpx);
						orderedgraphpointsy.add(gpy);
						graphpointsx.add(gpx);
					}
					else
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, painttran);
						k++;

						graphpointsx.add(gpx);
					}
				}

				else if(i==6)
				{
					if(points[k]==6)
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, paintbglText);
						k++;
						orderedgraphpointsx.add(gpx);
						orderedgraphpointsy.add(gpy);
						graphpointsx.add(gpx);
					}
					else
					{
						int gpx=((part*j)+10+(part*(j+1))+10)/2;
						int gpy=(offset*i)+70;

						canvas.drawCircle(gpx, gpy, 3, painttran);
						k++;

						graphpointsx.add(gpx);
					}
				}

			}
		}

		// selection sort of the visible points by x, keeping y in step
		int min;
		// Dots were collected row by row, so sorting by x restores day order; each day has at most
		// one visible dot, so the x values are distinct. With the default points, day 1 (value 3)
		// ends up before day 2 (value 5).
		for(int i = 0; i < orderedgraphpointsx.size(); i ++){
			min = i;
			for(int j = i+1; j < orderedgraphpointsx.size(); j ++){
				if(orderedgraphpointsx.get(j) < orderedgraphpointsx.get(min)){
					min = j;
				}
			}
			if(min != i){
				int tmp = orderedgraphpointsx.get(i);
				orderedgraphpointsx.set(i, orderedgraphpointsx.get(min));
				orderedgraphpointsx.set(min, tmp);

				tmp = orderedgraphpointsy.get(i);
				orderedgraphpointsy.set(i, orderedgraphpointsy.get(min));
				orderedgraphpointsy.set(min, tmp);
			}
		}

		// For each entry in graphpointsx, the visible dot with the same x is joined to the next
		// visible dot in day order, so days without a value are bridged by one segment, for
		// example day 2 straight to day 6 with the default points. Every column x occurs six times
		// in graphpointsx, so each segment is drawn six times over itself.
		for(int i=0;i<graphpointsx.size();i++)
		{
			for(int j=0;j<orderedgraphpointsx.size();j++)
			{
				int x=graphpointsx.get(i);

				int ox=orderedgraphpointsx.get(j);
				int oy=orderedgraphpointsy.get(j);

				if(x==ox)
				{
					// The last visible dot has no successor, so it starts no segment.
					if(orderedgraphpointsx.size()>j+1&&graphpointsx.size()>i+1)
					{
						int next_ox=orderedgraphpointsx.get(j+1);
						int next_oy=orderedgraphpointsy.get(j+1);
						canvas.drawLine(ox, oy, next_ox, next_oy, paintLine);
					}
				}
			}
		}

	}


}
