/*
 * Builds and shows the app's dialogs: a Wi-Fi notice, date, time-of-day, time and note pickers,
 * and plain message boxes. Picker results are not returned; when a dialog closes, its listener
 * copies the values into static fields of Main and calls Main's static update methods. Each show
 * method rebuilds the builder and replaces the alertDialog, dp, tp and edittextNote fields. Their
 * button and dismiss listeners read those fields, so they act on whatever dialog was opened last.
 */
package com.brimemex.stimmungstagebuch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class AlertDialogManager implements DatePicker.OnDateChangedListener
{
	private Context mCtx;
	private AlertDialog  alertDialog;
	private AlertDialog.Builder builder;
	private LayoutInflater inflater;
	private DatePicker dp;
	private TimePicker tp;
	private Button btnFertig;
	private ImageView imgMorning, imgAfternoon, imgNight;
	/**
	 * Time of day chosen in the date dialog: 0, 1 or 2 for the three images. It stays 0 if no
	 * image is tapped and keeps its value between dialogs.
	 */
	private int timeSelected;
	private Main main;
	/**
	 * Set by the note dialog's buttons and read by its dismiss listener to decide whether the text
	 * is copied to Main.
	 */
	private boolean noteSaved;
	private EditText edittextNote;
	/**
	 * Tip texts offered in the note dialog. Only the four-argument constructor sets them, and an
	 * empty string means no tip in that slot.
	 */
	String valueOne, valueTwo, valueThree;
	
	public AlertDialogManager(Context ctx)
	{
		mCtx = ctx;	
	}
	
	public AlertDialogManager(Context ctx, String value1, String value2, String value3)
	{
		mCtx = ctx;
		valueOne = value1;
		valueTwo = value2;
		valueThree = value3;
	}
	
	public void prepareDialog() {
        
        builder = new AlertDialog.Builder(mCtx);
        
        builder.setTitle(mCtx.getString(R.string.wifi_not_connected_title));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(mCtx.getString(R.string.wifi_not_connected_message));
        
        alertDialog = builder.create();
        
        // setButton and setButton2 fill the dialog's first and second button slots; they work only
        // on an AlertDialog that create() has already built.
        alertDialog.setButton(mCtx.getString(R.string.wifi_not_connected_settings), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					mCtx.startActivity(wifiIntent);
				} });
			
		alertDialog.setButton2(mCtx.getString(R.string.wifi_not_connected_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					return;
				}
				});
          
        alertDialog.show();
    }
	
	/**
	 * Copies the picker's date into Main's static date fields, builds the label text from it and
	 * the time of day, and tells Main to redisplay it.
	 */
	private void getDateformat(DatePicker picker, int isMoodTime) {
		// The Date constructor adds 1900 to the year and getYear subtracts it again, so the year,
		// month and day handed on are the picker's own values.
		Date date = new Date(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
	    
	    Calendar cal = Calendar.getInstance();
	    cal.set(date.getYear(), date.getMonth(), date.getDate());
		
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so the label below passes it minus one to
		// getDay: a Sunday becomes index 0.
		Main.mDay = cal.get(Calendar.DAY_OF_WEEK); 
		Main.mDate = cal.get(Calendar.DATE);
		Main.mMonth = date.getMonth();
		Main.mYear = date.getYear();
		
		// Calendar months start at 0, so month index 2 is shown as pad(3); Main.mMonth keeps the
		// zero-based value.
		Main.daydatetimeString = Main.getDay(cal.get(Calendar.DAY_OF_WEEK)-1) + "  " + Main.pad(cal.get(Calendar.DATE)) + "." + Main.pad(cal.get(Calendar.MONTH)+1) + "." + String.valueOf((date.getYear())) + "  "+ Main.getDayTime(isMoodTime);
		Main.updateDayTimeDisplay();
	}
	
	public void showCDatePickerDialog(View view)
	{
		builder = new AlertDialog.Builder(mCtx);
        inflater = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Because a root view is passed, inflate attaches the layout to that view, and the picker
		// and button are then looked up inside it.
		View layout = inflater.inflate(R.layout.liste_date_picker,(ViewGroup)view);
        
		dp = (DatePicker)layout.findViewById(R.id.datePicker_liste);
		
		// setting max date with respect to system version
		if(Build.VERSION.SDK_INT >=14)
			dp.setMaxDate(System.currentTimeMillis());
		
		btnFertig = (Button) layout.findViewById(R.id.btnFertigListe);
		btnFertig.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               if(alertDialog != null){
					alertDialog.dismiss();
				}	
            }
        });
        
        builder = new AlertDialog.Builder(mCtx);

        builder.setView(layout);

        alertDialog = builder.create();
        
		// A dismiss listener runs however the dialog closes, whether through the done button, the
		// back key or a tap outside. So the picked date always reaches Main.getListeView.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				public void onDismiss(DialogInterface dialog){
					Main.listeDate = String.valueOf(dp.getDayOfMonth());
					// The month is passed on as the picker's zero-based value, as a string.
					Main.listeMonth = String.valueOf(dp.getMonth());
					Main.listeYear = String.valueOf(dp.getYear());
					Main.getListeView(Main.listeDate, Main.listeMonth, Main.listeYear);	
				}});
			
		alertDialog.show();
	}
	
	public void showDatepickerdialog(View view)
	{
		builder = new AlertDialog.Builder(mCtx);
        inflater = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View layout = inflater.inflate(R.layout.date_picker,(ViewGroup)view);
        
		dp = (DatePicker)layout.findViewById(R.id.datePicker_1);
		
		// setting max date with respect to system version
		if(Build.VERSION.SDK_INT >=14)
			dp.setMaxDate(System.currentTimeMillis());
		
		imgMorning = (ImageView) layout.findViewById(R.id.imgMorning);
		// Each time-of-day image records its index in both this object and Main, updates the label
		// at once, and swaps in the highlighted drawable for itself and the plain drawables for
		// the other two.
		imgMorning.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                timeSelected = 0;
				Main.timeSelected = 0;
				getDateformat(dp, timeSelected);
				imgMorning.setImageResource(R.drawable.morning_2);
				imgAfternoon.setImageResource(R.drawable.after_1);
				imgNight.setImageResource(R.drawable.night_1);
            }
        });
        
        imgAfternoon = (ImageView) layout.findViewById(R.id.imgAfternoon);
		imgAfternoon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                timeSelected = 1;
				Main.timeSelected = 1;
				getDateformat(dp, timeSelected);
				imgMorning.setImageResource(R.drawable.morning_1);
				imgAfternoon.setImageResource(R.drawable.after_2);
				imgNight.setImageResource(R.drawable.night_1);
            }
        });
        
        imgNight = (ImageView) layout.findViewById(R.id.imgNight);
		imgNight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                timeSelected = 2;
				Main.timeSelected = 2;
				getDateformat(dp, timeSelected);
				imgMorning.setImageResource(R.drawable.morning_1);
				imgAfternoon.setImageResource(R.drawable.after_1);
				imgNight.setImageResource(R.drawable.night_2);
            }
        });
        
        btnFertig = (Button) layout.findViewById(R.id.btnFertig);
		btnFertig.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               if(alertDialog != null){
					alertDialog.dismiss();
				}	
            }
        });
        
        builder = new AlertDialog.Builder(mCtx);

        builder.setView(layout);

        alertDialog = builder.create();
        
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				public void onDismiss(DialogInterface dialog){
					
					// Running getDateformat again on dismiss applies a date change made after the
					// last image tap, using the time of day chosen most recently.
					getDateformat(dp, timeSelected);			
				}});
			
		alertDialog.show();     
	}
	
	public void showTimePickerDialog(View view)
	{
		builder = new AlertDialog.Builder(mCtx);
        inflater = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View layout = inflater.inflate(R.layout.time_picker,(ViewGroup)view);
        
		tp = (TimePicker)layout.findViewById(R.id.timePicker_1);
		// The picker starts at 00:00 in 24-hour mode instead of the current time, and the hour and
		// minute it holds are written to Main when the dialog closes.
		tp.setIs24HourView(true);
		tp.setCurrentHour(0);
		tp.setCurrentMinute(0);
		
		btnFertig = (Button) layout.findViewById(R.id.btnFertig);
		btnFertig.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               if(alertDialog != null){
					alertDialog.dismiss();
				}	
            }
        });
        
        builder = new AlertDialog.Builder(mCtx);

        builder.setView(layout);

        alertDialog = builder.create();
        
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				public void onDismiss(DialogInterface dialog){
					Main.mHour = tp.getCurrentHour();
					Main.mMinute = tp.getCurrentMinute();
					Main.updateTimeDisplay();
				}});
			
		alertDialog.show();
	}
	
	public void showNotePickerDialog(View view, String savedNote)
	{
		builder = new AlertDialog.Builder(mCtx);
        inflater = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View layout = inflater.inflate(R.layout.note_picker,(ViewGroup)view);
        
        edittextNote = (EditText) layout.findViewById(R.id.edittextNote);
        if(savedNote != null){
        		edittextNote.setText(savedNote);
        	}
        // Putting the cursor after the restored text makes inserted tips land at the end by
        // default.
        if(savedNote != null)
        	edittextNote.setSelection(savedNote.length());
        
        builder = new AlertDialog.Builder(mCtx);
        builder.setView(layout);
		        

		Button addtipsbutton=(Button)layout.findViewById(R.id.addTipsButton);
		addtipsbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{

				// The tip button requires all three values to be non-null; it shows a short notice
				// when all three are empty.
				if(valueOne.equals("") && valueTwo.equals("") && valueThree.equals(""))
				{
    						Toast.makeText(mCtx, "Keine Tipps ausgew\ufffdhlt!", Toast.LENGTH_SHORT).show();
				}else
				{
					// insert the tips only if none of them is already in the note
					if((!edittextNote.getText().toString().contains(valueOne) || valueOne.equals("")) && 
							(!edittextNote.getText().toString().contains(valueTwo) || valueTwo.equals("")) && 
							(!edittextNote.getText().toString().contains(valueThree) ||valueThree.equals("")))
					{
						// String.contains("") is always true, so the check above treats empty tips
						// separately; otherwise an empty slot would block insertion. Each
						// non-empty tip gets a numbered prefix: with tips A, empty and C, the text
						// inserted at the cursor is "\n1.A\n3.C\n".
						String xOne, xTwo, xThree;
						if(valueOne.equals(""))
							xOne = "";
						else xOne = "\n1.";
						if(valueTwo.equals(""))
							xTwo = "";
						else xTwo = "\n2.";
						if(valueThree.equals(""))
							xThree = "";
						else xThree = "\n3.";
						edittextNote.getText().insert(edittextNote.getSelectionStart(), xOne + valueOne + xTwo + valueTwo + xThree + valueThree + "\n");
					}
				}
			}
		});
        
        // Neither button dismisses directly; the dialog closes after the click and the dismiss
        // listener then acts on noteSaved.
        builder.setPositiveButton(mCtx.getString(R.string.note_picker_button_1), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					noteSaved = true;
				} });
			
		builder.setNegativeButton(mCtx.getString(R.string.note_picker_button_2), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					noteSaved = false;
					return;
				}
				});
        
        alertDialog = builder.create();
        // The note is copied to Main.notes and redisplayed only when the confirm button set
        // noteSaved.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				public void onDismiss(DialogInterface dialog){
					if(!edittextNote.getText().equals("") && noteSaved == true)
					{
					Main.notes = edittextNote.getText().toString();
					Main.updateNotes();
					}
				}});
			
		alertDialog.show();
	}
	
	
	/**
	 * Title, message and button text are string resource ids resolved here; icon is a drawable id
	 * passed straight to the builder. The single button only closes the dialog.
	 */
	public void showDialog(int title, int icon, int message, int button1_string)
	{
		builder = new AlertDialog.Builder(mCtx);
        
        builder.setTitle(mCtx.getString(title));
        builder.setIcon(icon);
        builder.setMessage(mCtx.getString(message));
        
        alertDialog = builder.create();
        
        alertDialog.setButton(mCtx.getString(button1_string), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					return;
				} });
                    
        alertDialog.show();
	}
	
	/**
	 * Like showDialog, but with no title or icon.
	 */
	public void showMessageDialog(int message, int button1_string)
	{
		builder = new AlertDialog.Builder(mCtx);
        
        builder.setMessage(mCtx.getString(message));
        
        alertDialog = builder.create();
        
        alertDialog.setButton(mCtx.getString(button1_string), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					return;
				} });
                    
        alertDialog.show();
	}
	
	/**
	 * Only prints a line to standard output.
	 */
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            System.out.println("dateoicker clicked");
         
    }
	
}
