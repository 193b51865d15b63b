/*
 * Runs the diary after login as one Activity that swaps its content view for each screen. show()
 * maps a screen code to the method that builds that screen. open() also records the screen in
 * HistoryManager, and onBackPressed replays the recorded pieces. On the entry screen,
 * AlertDialogManager's pickers set the public static fields and then call the static update
 * methods, which write through the static shown reference to the current Main's buttons.
 * DataManager is opened and closed by openDb and closeDb around most database work of the list,
 * calendar, entry, medication, backup and password screens.
 */
package com.brimemex.stimmungstagebuch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Main screen after the login: the diary menu and every screen reached from it. The pickers of
 * AlertDialogManager write into the static fields here and call the static update methods.
 */
public class Main extends Activity implements MoodSeekBarsListener
{
	/** Day of the entry: mDay is Calendar.DAY_OF_WEEK (1 = Sunday), mMonth counts from 0. */
	public static int		mDay, mDate, mMonth, mYear;
	/** Time of day of the entry: 0 morning, 1 afternoon, 2 night. */
	public static int		timeSelected;
	/**
	 * Label of the entry's day and time of day: weekday, two spaces, dd.mm.yyyy, two spaces, time
	 * of day; showEntry builds it and updateDayTimeDisplay puts it on its button.
	 */
	public static String	daydatetimeString;
	/** Day shown by the day list; the month counts from 0. */
	public static String	listeDate, listeMonth, listeYear;
	/** Sleep of the entry. */
	public static int		mHour, mMinute;
	/**
	 * Note of the entry; showEntry empties it, the note picker fills it, and saveEntry stores "--"
	 * when it is still empty.
	 */
	public static String	notes;
	/** Today's date; currentMonth counts from 0. */
	public static int		today, currentMonth, currentYear;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday; showCalendar takes the
	 * first two letters of each as headers, so its weeks start on Sunday.
	 */
	private static final String[] DAYS = { "Sonntag", "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag" };
	/**
	 * Indexed by timeSelected and by the time field stored with each entry, 0 to 2.
	 */
	private static final String[] DAY_TIMES = { "Morgens", "Mittags", "Abends" };

	/**
	 * Screens recorded in the history as name%day%month%year%code, code being the position here
	 * plus one; HistoryManager keeps the week curve (code 6) and month curve (code 8) once each.
	 */
	private static final String[] SCREENS = { "eintrag", "liste", "kalender", "medikation", "sonstiges", "woche",
			"passwort", "monat", "passwort_aendern", "apps", "ueber_uns" };
	/**
	 * Each code c above MENU records SCREENS[c - 1]. MENU is 0 and is never recorded; showMenu
	 * also uses it to mark the group that only expands.
	 */
	private static final int MENU = 0, ENTRY = 1, LISTE = 2, KALENDER = 3, MEDIKATION = 4, SONSTIGES = 5,
			WOCHE = 6, PASSWORT = 7, MONAT = 8, PASSWORT_AENDERN = 9, APPS = 10, UEBER_UNS = 11;

	/** The Main shown now, which the static update methods write to. */
	private static Main shown;

	/**
	 * Stores the screens the user opens, which onBackPressed steps back through.
	 */
	private HistoryManager		historyManager;
	private DataManager			dataManager;
	private AlertDialogManager	alertDialogManager;
	/**
	 * Code of the screen shown now; onBackPressed checks it, and the login answer is dropped when
	 * it no longer equals APPS.
	 */
	private int					screen;

	/**
	 * Buttons of the entry screen, found again each time showEntry inflates it; the static update
	 * methods write to them, so those methods need showEntry to have run.
	 */
	private Button				btnDayTime, btnSleep, btnNote;
	/**
	 * Seek-bar position of each mood, 0 meaning not rated; the mood adapter gets this array and
	 * this activity as its listener and fills it through saveMoodRanges.
	 */
	private int[]				moodValues;
	/**
	 * Views of the day list that fillListe fills; showListe sets them, so a list can only be
	 * filled after it.
	 */
	private ListView			listeView;
	private TextView			txtListeEmpty;
	/**
	 * Index into R.array.stimmungen of the mood the curves show; as a field it stays the same when
	 * moving between week and month curves.
	 */
	private int					mood;
	/**
	 * The seven days on the week curve, as day:month:year; the redraw and the period buttons read
	 * it.
	 */
	private ArrayList<String>	weekDays;
	/**
	 * The 20 medication fields in the order the table stores them.
	 */
	private EditText[]			mediFields;

	/**
	 * Sets shown first, so the static update methods reach this instance. Today's date is taken
	 * once here, so open(code) uses the day the activity was created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		shown = this;
		historyManager = new HistoryManager(this);
		dataManager = new DataManager(this);
		// Only the first three tips are passed on, so notiz_tipps must hold at least three.
		String[] tips = getResources().getStringArray(R.array.notiz_tipps);
		alertDialogManager = new AlertDialogManager(this, tips[0], tips[1], tips[2]);

		Calendar cal = Calendar.getInstance();
		today = cal.get(Calendar.DATE);
		currentMonth = cal.get(Calendar.MONTH);
		currentYear = cal.get(Calendar.YEAR);
		showMenu();
	}

	/**
	 * day runs from 0 (Sunday) to 6; callers pass Calendar.DAY_OF_WEEK minus one.
	 */
	public static String getDay(int day)
	{
		return DAYS[day];
	}

	/**
	 * Two digits for 0 to 9: 7 gives "07" and 12 gives "12".
	 */
	public static String pad(int value)
	{
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public static String getDayTime(int time)
	{
		return DAY_TIMES[time];
	}

	/**
	 * The pickers call the next three methods after changing the static fields, and they update
	 * the buttons of the Main held in shown.
	 */
	public static void updateDayTimeDisplay()
	{
		shown.btnDayTime.setText(daydatetimeString);
	}

	public static void updateTimeDisplay()
	{
		shown.btnSleep.setText(shown.getString(R.string.schlaf) + " " + sleep());
	}

	public static void updateNotes()
	{
		shown.btnNote.setText(shown.getString(R.string.notiz) + " " + notes);
	}

	/**
	 * The list screen's date picker calls this after setting a day; showListe also calls it, and
	 * it reloads the list through shown.
	 */
	public static void getListeView(String date, String month, String year)
	{
		shown.fillListe(date, month, year);
	}

	/**
	 * Sleep as hh:mm: 7 hours and 5 minutes give "07:05".
	 */
	private static String sleep()
	{
		return pad(mHour) + ":" + pad(mMinute);
	}

	/** Stores the value of a mood's seek bar for the entry. */
	public void saveMoodRanges(Integer positionOfSeekBarItem, int seekPosition)
	{
		// The index is the mood's position and the value is its seek-bar progress, 0 to 6.
		moodValues[positionOfSeekBarItem] = seekPosition;
	}

	/**
	 * On the menu the activity closes. Elsewhere HistoryManager gives the previous piece; "over"
	 * or a piece starting with "OO" returns to the menu. Any other piece,
	 * name%day%month%year%code, is passed to show and not to open, so stepping back is not
	 * recorded again. For example, liste%5%2%year%2 becomes show(2, 5, 2, year), the list of March
	 * 5.
	 */
	@Override
	public void onBackPressed()
	{
		if (screen == MENU)
		{
			super.onBackPressed();
			return;
		}
		String piece = historyManager.getBackHistoryPieceFromPattern();
		if (piece.equals("over") || piece.startsWith("OO"))
		{
			showMenu();
			return;
		}
		String[] parts = piece.split("%");
		show(Integer.parseInt(parts[4]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
	}

	/** Shows a screen chosen by the user and records it in the history. */
	private void open(int code, int day, int month, int year)
	{
		// Recorded before the screen is built, so the newest history piece is the screen the user
		// is on.
		record(code, String.valueOf(day), String.valueOf(month), String.valueOf(year));
		show(code, day, month, year);
	}

	/**
	 * Resets the back count, then stores the piece: code 3 with 1, 4 and year y gives
	 * "kalender%1%4%y%3".
	 */
	private void record(int code, String day, String month, String year)
	{
		historyManager.resetHistoryBackCount();
		historyManager.setHistoryPattern(SCREENS[code - 1] + "%" + day + "%" + month + "%" + year + "%" + code);
	}

	/**
	 * Uses the date taken in onCreate.
	 */
	private void open(int code)
	{
		open(code, today, currentMonth, currentYear);
	}

	private void show(int code, int day, int month, int year)
	{
		// Set before the screen is built; MENU and any code without a case only change this field.
		// Week shows seven days from the given day, calendar and month ignore the day, and list
		// uses all three values.
		screen = code;
		switch (code)
		{
			case ENTRY:
				showEntry();
				break;
			case LISTE:
				showListe(day, month, year);
				break;
			case KALENDER:
				showCalendar(month, year);
				break;
			case MEDIKATION:
				showMedication();
				break;
			case SONSTIGES:
				showOtherMenu();
				break;
			case WOCHE:
				showWeek(daysFrom(day, month, year, 7));
				break;
			case PASSWORT:
				showPasswordMenu();
				break;
			case MONAT:
				showMonth(month, year);
				break;
			case PASSWORT_AENDERN:
				showPasswordChange();
				break;
			case APPS:
				showApps();
				break;
			case UEBER_UNS:
				showAboutUs();
				break;
		}
	}

	private void showMenu()
	{
		screen = MENU;
		setContentView(R.layout.expandable_menu);
		ExpandableListView list = (ExpandableListView) findViewById(R.id.menuList);
		String[] groups = getResources().getStringArray(R.array.tagebuch_menu);
		// Only group 3, the curves, gets children; the other groups have none.
		String[][] children = new String[groups.length][];
		children[3] = getResources().getStringArray(R.array.kurve_menu);
		list.setAdapter(new TageBuch(this, groups, children));
		// Menu order: Neuer Eintrag, Liste, Kalender, Kurve (Woche, Monat), Medikation, Sonstiges
		final int[] groupScreens = { ENTRY, LISTE, KALENDER, MENU, MEDIKATION, SONSTIGES };
		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				if (groupScreens[groupPosition] == MENU)
				{
					return false; // Kurve expands
				}
				open(groupScreens[groupPosition]);
				return true;
			}
		});
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				if (childPosition == 0)
				{
					// The graph is built at size 0 only to read its week. Its first entry,
					// "dd/mm/yyyy" with the month counted from 1, becomes the week's first day,
					// and one is subtracted from the month to match Calendar.
					String[] first = new LineWeekGraph(Main.this, 0, 0).getWeek()[0].split("/");
					open(WOCHE, Integer.parseInt(first[0]), Integer.parseInt(first[1]) - 1, Integer.parseInt(first[2]));
				} else
				{
					// The month curve starts at day 1 of the current month.
					open(MONAT, 1, currentMonth, currentYear);
				}
				return true;
			}
		});
	}

	private void showOtherMenu()
	{
		setContentView(R.layout.expandable_menu);
		ExpandableListView list = (ExpandableListView) findViewById(R.id.menuList);
		String[] groups = getResources().getStringArray(R.array.sonstiges_menu);
		list.setAdapter(new OtherExpList(this, groups, new String[groups.length][]));
		// Menu order: Passwort & Datensicherung, Apps & News, Über uns, Hilfe
		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// Position 3, help, starts the Test activity; positions 0 to 2 open PASSWORT, APPS
				// and UEBER_UNS.
				if (groupPosition == 3)
				{
					startActivity(new Intent(Main.this, Test.class));
				} else
				{
					open(new int[] { PASSWORT, APPS, UEBER_UNS }[groupPosition]);
				}
				return true;
			}
		});
	}

	private void showPasswordMenu()
	{
		setContentView(R.layout.plain_list);
		ListView list = (ListView) findViewById(R.id.plainList);
		list.setAdapter(new PasswordList(this, R.layout.home_list_item, getResources().getStringArray(R.array.passwort_menu)));
		// Menu order: Passwort ändern, Daten sichern, Daten wiederherstellen
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position 0 opens a recorded screen, while backup and restore run on this screen
				// without a history piece.
				if (position == 0)
				{
					open(PASSWORT_AENDERN);
				} else if (position == 1)
				{
					backup();
				} else
				{
					restore();
				}
			}
		});
	}

	/**
	 * Resets every static entry field on each visit: the device's current date, morning, 00:00
	 * sleep and an empty note. The date is read anew here, not from onCreate.
	 */
	private void showEntry()
	{
		setContentView(R.layout.mood_entry);
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs 1 to 7, hence mDay - 1 below.
		mDay = cal.get(Calendar.DAY_OF_WEEK);
		mDate = cal.get(Calendar.DATE);
		mMonth = cal.get(Calendar.MONTH);
		mYear = cal.get(Calendar.YEAR);
		timeSelected = 0;
		daydatetimeString = getDay(mDay - 1) + "  " + pad(mDate) + "." + pad(mMonth + 1) + "." + mYear + "  " + getDayTime(timeSelected);
		mHour = 0;
		mMinute = 0;
		notes = "";
		btnDayTime = (Button) findViewById(R.id.btnDayTime);
		btnSleep = (Button) findViewById(R.id.btnSleep);
		btnNote = (Button) findViewById(R.id.btnNote);
		updateDayTimeDisplay();
		updateTimeDisplay();
		updateNotes();
		btnDayTime.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				alertDialogManager.showDatepickerdialog(null);
			}
		});
		btnSleep.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				alertDialogManager.showTimePickerDialog(null);
			}
		});
		btnNote.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				alertDialogManager.showNotePickerDialog(null, notes);
			}
		});

		// The three arrays run in parallel, so the left and right arrays need at least as many
		// items as names.
		String[] names = getResources().getStringArray(R.array.stimmungen);
		String[] left = getResources().getStringArray(R.array.stimmungen_links);
		String[] right = getResources().getStringArray(R.array.stimmungen_rechts);
		MoodExtremes[] extremes = new MoodExtremes[names.length];
		ArrayList<String> counts = new ArrayList<String>();
		for (int i = 0; i < names.length; i++)
		{
			extremes[i] = new MoodExtremes();
			extremes[i].leftExtreme = left[i];
			extremes[i].rightExtreme = right[i];
			counts.add("0");
		}
		// A new array for each visit; the adapter writes into it, so unrated moods stay 0.
		moodValues = new int[names.length];
		ExpandableListView moodList = (ExpandableListView) findViewById(R.id.moodList);
		moodList.setAdapter(new MoodExpandableListAdapter(this, Arrays.asList(names), counts, null, this, moodValues, extremes));

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				saveEntry();
			}
		});
	}

	/**
	 * Stores the entry, or updates the one that its day already has for its time of day. The
	 * rating of mood k with value 1..6 is 6*(k-1)+value, -1 when not rated: the inverse of
	 * DataManager.giveCalcPosition.
	 */
	private void saveEntry()
	{
		StringBuilder rating = new StringBuilder();
		for (int k = 1; k <= moodValues.length; k++)
		{
			int value = moodValues[k - 1];
			// Moods separated by %, each as number#rating. Mood 1 unrated and mood 2 at 4 give
			// "1#-1%2#10", since 6*(2-1)+4 = 10.
			rating.append(k == 1 ? "" : "%").append(k).append('#').append(value == 0 ? -1 : 6 * (k - 1) + value);
		}
		String date = String.valueOf(mDate), month = String.valueOf(mMonth), year = String.valueOf(mYear);
		String time = String.valueOf(timeSelected);
		String note = notes.equals("") ? "--" : notes;
		// One slot per time of day; only the slot of the chosen time gets the permanent
		// medication, and the others stay "--".
		String[] medication = { "--", "--", "--" };

		// Opened before permanentMedication, which reads the medication table.
		openDb();
		medication[timeSelected] = permanentMedication(timeSelected);
		String rowId = null;
		// Each saved entry ends in its row id after "!" and starts with its time; a match means
		// this time of day already has an entry, which is updated instead of adding a second one.
		for (String entry : dataManager.getMoodRegisterSavedEntry(date, month, year))
		{
			String[] parts = entry.split("!");
			if (parts[0].equals(time))
			{
				rowId = parts[parts.length - 1];
			}
		}
		if (rowId == null)
		{
			dataManager.insertMoodRegister("0", mDay, date, month, year, time, rating.toString(), sleep(), note, medication[0],
					medication[1], medication[2], "", 0);
		} else
		{
			dataManager.updateMoodRegister(rowId, mDay, date, month, year, time, rating.toString(), sleep(), note, medication[0],
					medication[1], medication[2], "", 0);
		}
		closeDb();
		showMessage(R.string.eintrag_gespeichert);
	}

	/** The permanent medication of a time of day: each name with its dose, or "--". */
	private String permanentMedication(int time)
	{
		// Twenty columns: names at 0 to 4, then the dose of medicine x at time t at 5+3x+t, for
		// example 9 for medicine 1 in the afternoon. Empty names are skipped, a name without a
		// dose stands alone, and a null table gives "--".
		String[] saved = dataManager.selectPermanantMediaktion();
		ArrayList<String> medicines = new ArrayList<String>();
		for (int x = 0; saved != null && x < 5; x++)
		{
			if (saved[x] != null && !saved[x].equals(""))
			{
				String dose = saved[5 + 3 * x + time];
				medicines.add(dose == null || dose.equals("") ? saved[x] : saved[x] + " " + dose);
			}
		}
		return medicines.isEmpty() ? "--" : TextUtils.join(", ", medicines);
	}

	private void showListe(int day, int month, int year)
	{
		setContentView(R.layout.day_list);
		listeView = (ListView) findViewById(R.id.listeView);
		txtListeEmpty = (TextView) findViewById(R.id.txtListeEmpty);
		findViewById(R.id.btnListeDate).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				alertDialogManager.showCDatePickerDialog(null);
			}
		});
		// The shown day is kept in the static fields before the list is filled.
		listeDate = String.valueOf(day);
		listeMonth = String.valueOf(month);
		listeYear = String.valueOf(year);
		getListeView(listeDate, listeMonth, listeYear);
	}

	/** Lists a day's entries, ordered by time of day; the month counts from 0. */
	private void fillListe(String date, String month, String year)
	{
		// Each entry is time!rating!sleep!note!medication!row id.
		openDb();
		ArrayList<String> entries = dataManager.getMoodRegisterSavedEntry(date, month, year);
		closeDb();
		String[] moods = getResources().getStringArray(R.array.stimmungen);
		String[] rows = new String[entries.size()];
		int[] times = new int[entries.size()];
		for (int i = 0; i < rows.length; i++)
		{
			// time!rating!sleep!note!medication!row id; a note may hold '!' itself
			String[] parts = entries.get(i).split("!");
			int n = parts.length;
			times[i] = Integer.parseInt(parts[0]);
			StringBuilder text = new StringBuilder(getDayTime(times[i]));
			// Needs one rating per mood; giveCalcPosition turns each back into 1 to 6, and ratings
			// of 0 or less are left out.
			String[] ratings = parts[1].split("%");
			for (int k = 0; k < moods.length; k++)
			{
				int value = dataManager.giveCalcPosition(k + 1, ratings[k]);
				if (value > 0)
				{
					text.append('\n').append(moods[k]).append(": ").append(value);
				}
			}
			text.append('\n').append(getString(R.string.schlaf)).append(": ").append(parts[2]);
			// The note is everything from part 3 up to the third-last part, joined again with "!".
			// With parts time, rating, sleep, "a", "b", medication, id (n = 7), it gives "a!b".
			text.append('\n').append(getString(R.string.notiz)).append(": ").append(TextUtils.join("!", Arrays.copyOfRange(parts, 3, n - 2)));
			text.append('\n').append(getString(R.string.medikation)).append(": ").append(parts[n - 2]);
			rows[i] = text.toString();
		}
		listeView.setAdapter(new CalendarSavedMoods(this, R.layout.alter_tagebuch_list_item, rows, times));
		// The empty notice shows only when the day has no entries.
		txtListeEmpty.setVisibility(rows.length == 0 ? View.VISIBLE : View.GONE);
		((Button) findViewById(R.id.btnListeDate)).setText(pad(Integer.parseInt(date)) + "." + pad(Integer.parseInt(month) + 1) + "." + year);
	}

	/** The month grid: seven weekday headers, then the weeks that the month touches. */
	private void showCalendar(final int month, final int year)
	{
		setContentView(R.layout.calendar);
		Calendar cal = Calendar.getInstance();
		// Cleared so that no time of day carries over into the dates.
		cal.clear();
		cal.set(year, month, 1);
		((TextView) findViewById(R.id.txtTitle)).setText(new SimpleDateFormat("MMMM yyyy", Locale.GERMAN).format(cal.getTime()));
		ArrayList<String> cells = new ArrayList<String>();
		ArrayList<Boolean> monthDays = new ArrayList<Boolean>();
		final ArrayList<String> dates = new ArrayList<String>();
		// Seven header cells come before the days, so grid position p is date p - 7.
		for (int i = 0; i < 7; i++)
		{
			cells.add(getDay(i).substring(0, 2));
			monthDays.add(false);
		}
		// Moves back to the Sunday of the 1st's week: a 1st on a Wednesday (DAY_OF_WEEK 4) moves
		// back 3 days.
		cal.add(Calendar.DATE, 1 - cal.get(Calendar.DAY_OF_WEEK));
		// Adds whole weeks until one ends outside the month, so the grid shows four to six weeks,
		// with days of the neighbouring months marked false in monthDays.
		do
		{
			for (int i = 0; i < 7; i++)
			{
				cells.add(String.valueOf(cal.get(Calendar.DATE)));
				monthDays.add(cal.get(Calendar.MONTH) == month);
				dates.add(cal.get(Calendar.DATE) + ":" + cal.get(Calendar.MONTH) + ":" + cal.get(Calendar.YEAR));
				cal.add(Calendar.DATE, 1);
			}
		} while (cal.get(Calendar.MONTH) == month);

		openDb();
		ArrayList<Boolean> saved = dataManager.getMoodRegisterStatus(dates);
		closeDb();
		GridView grid = (GridView) findViewById(R.id.calendarGrid);
		grid.setAdapter(new CalendarViewAdapter(this, R.layout.calendar_cell, cells, year, month, 0, monthDays, saved, -1));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String[] day = dates.get(position - 7).split(":");
				open(LISTE, Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2]));
			}
		});
		setPeriodButtons(new Runnable()
		{
			public void run()
			{
				// January steps back to December of the previous year, and December forward to
				// January of the next year.
				showCalendar(month == 0 ? 11 : month - 1, month == 0 ? year - 1 : year);
			}
		}, new Runnable()
		{
			public void run()
			{
				showCalendar(month == 11 ? 0 : month + 1, month == 11 ? year + 1 : year);
			}
		});
	}

	/**
	 * Wires the buttons of the layout set last, so it must follow setContentView.
	 */
	private void setPeriodButtons(final Runnable previous, final Runnable next)
	{
		findViewById(R.id.btnPrev).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				previous.run();
			}
		});
		findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				next.run();
			}
		});
	}

	/** Days as "day:month:year", the month counting from 0, as DataManager takes them. */
	private static ArrayList<String> daysFrom(int day, int month, int year, int count)
	{
		Calendar cal = Calendar.getInstance();
		// Calendar rolls over month and year: 29, 0, y with a count of 7 gives 29:0 to 31:0, then
		// 1:1 to 4:1.
		cal.clear();
		cal.set(year, month, day);
		ArrayList<String> days = new ArrayList<String>();
		for (int i = 0; i < count; i++)
		{
			days.add(cal.get(Calendar.DATE) + ":" + cal.get(Calendar.MONTH) + ":" + cal.get(Calendar.YEAR));
			cal.add(Calendar.DATE, 1);
		}
		return days;
	}

	/** The curve screen: mood spinner, period title and buttons, and the graph in an HScroll. */
	private void setCurve(String title, View graph, int width, final Runnable redraw)
	{
		setContentView(R.layout.curve);
		((TextView) findViewById(R.id.txtTitle)).setText(title);
		// HScroll measures its child without a width limit, which a plain View meets with its minimum
		graph.setMinimumWidth(width);
		((ViewGroup) findViewById(R.id.curveScroll)).addView(graph, new ViewGroup.LayoutParams(width, 500));
		Spinner spinner = (Spinner) findViewById(R.id.moodSpinner);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.stimmungen)));
		// Keeps the mood chosen before; the check below stops a selection of the mood already
		// shown from redrawing again.
		spinner.setSelection(mood);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if (position != mood)
				{
					mood = position;
					redraw.run();
				}
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}

	/** The week curve of the chosen mood: three points a day, 0 where not rated. */
	private void showWeek(ArrayList<String> days)
	{
		// Kept for the redraw and the period buttons, which run after this call has returned.
		weekDays = days;
		int width = getResources().getDisplayMetrics().widthPixels;
		LineWeekGraph graph = new LineWeekGraph(this, width, 500);
		// One row per day; items 1 to 3 are the morning, afternoon and night ratings.
		ArrayList<String[]> ratings = dataManager.getKurvedDaysRating(mood, days, "week");
		String[] week = new String[7];
		int[] points = new int[21];
		for (int i = 0; i < 7; i++)
		{
			String[] day = days.get(i).split(":");
			week[i] = pad(Integer.parseInt(day[0])) + "/" + pad(Integer.parseInt(day[1]) + 1) + "/" + day[2];
			for (int j = 0; j < 3; j++)
			{
				// Three points per day: day 2 at night goes to index 8.
				points[3 * i + j] = Integer.parseInt(ratings.get(i)[j + 1]);
			}
		}
		graph.setWeek(week);
		graph.setPoints(points);
		setCurve(week[0].replace('/', '.') + " - " + week[6].replace('/', '.'), graph, width, new Runnable()
		{
			public void run()
			{
				showWeek(weekDays);
			}
		});
		// DataManager gives the seven days before the first day or after the last one; stepWeek
		// records the new first day, so back returns to it.
		setPeriodButtons(new Runnable()
		{
			public void run()
			{
				String[] first = weekDays.get(0).split(":");
				stepWeek(dataManager.selectKPDateRange(first[0], first[1], first[2]));
			}
		}, new Runnable()
		{
			public void run()
			{
				String[] last = weekDays.get(6).split(":");
				stepWeek(dataManager.selectKNDateRange(last[0], last[1], last[2]));
			}
		});
	}

	private void stepWeek(ArrayList<String> days)
	{
		String[] first = days.get(0).split(":");
		record(WOCHE, first[0], first[1], first[2]);
		showWeek(days);
	}

	/** The month curve of the chosen mood: the rounded mean of each day's rated times. */
	private void showMonth(final int month, final int year)
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, 1);
		// The day count of the month, for example 29 for February in a leap year.
		int count = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		ArrayList<String[]> ratings = dataManager.getKurvedDaysRating(mood, daysFrom(1, month, year, count), "month");
		String[] labels = new String[count];
		int[] points = new int[count];
		for (int i = 0; i < count; i++)
		{
			labels[i] = pad(i + 1);
			int sum = 0, rated = 0;
			for (int j = 1; j <= 3; j++)
			{
				int value = Integer.parseInt(ratings.get(i)[j]);
				if (value > 0)
				{
					sum += value;
					rated++;
				}
			}
			// Unrated times (0) are left out: 3 and 4 give 3.5, rounded to 4, and a day without
			// ratings gives 0.
			points[i] = rated == 0 ? 0 : Math.round((float) sum / rated);
		}
		// 31 day columns and two margins, each wide enough for a day label
		int width = (int) (30 * getResources().getDisplayMetrics().density) * 33;
		LineMonthGraph graph = new LineMonthGraph(this, width);
		graph.setMonthDays(labels);
		graph.setPoints(points);
		setCurve(new SimpleDateFormat("MMMM yyyy", Locale.GERMAN).format(cal.getTime()), graph, width, new Runnable()
		{
			public void run()
			{
				showMonth(month, year);
			}
		});
		setPeriodButtons(new Runnable()
		{
			public void run()
			{
				// Uses open, so each month step is recorded for back.
				open(MONAT, 1, month == 0 ? 11 : month - 1, month == 0 ? year - 1 : year);
			}
		}, new Runnable()
		{
			public void run()
			{
				open(MONAT, 1, month == 11 ? 0 : month + 1, month == 11 ? year + 1 : year);
			}
		});
	}

	/** Five medicines, each with a dose for morning, afternoon and night. */
	private void showMedication()
	{
		setContentView(R.layout.medication);
		LinearLayout form = (LinearLayout) findViewById(R.id.mediForm);
		openDb();
		String[] saved = dataManager.selectPermanantMediaktion();
		closeDb();
		// Fields in the column order of the table: the five names, then doses 10, 11, 12, 20, ..
		mediFields = new EditText[20];
		for (int x = 0; x < 5; x++)
		{
			mediFields[x] = new EditText(this);
			mediFields[x].setHint(getString(R.string.medikation) + " " + (x + 1));
			// Each medicine takes three rows, at 3x, 3x+1 and 3x+2: name, dose row and spacer;
			// they are inserted at these positions, ahead of any views the layout already holds.
			form.addView(mediFields[x], 3 * x);
			LinearLayout doses = new LinearLayout(this);
			for (int y = 0; y < 3; y++)
			{
				EditText dose = new EditText(this);
				dose.setHint(getDayTime(y));
				doses.addView(dose, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				// Dose fields go at 5+3x+y: medicine 0 takes 5, 6 and 7, the same positions that
				// permanentMedication reads.
				mediFields[5 + 3 * x + y] = dose;
			}
			form.addView(doses, 3 * x + 1);
			form.addView(new View(this), 3 * x + 2, new LinearLayout.LayoutParams(1, 24));
		}
		// With no saved row, the fields stay empty.
		for (int i = 0; saved != null && i < 20; i++)
		{
			mediFields[i].setText(saved[i]);
		}
		findViewById(R.id.btnMediSave).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String[] m = new String[20];
				for (int i = 0; i < 20; i++)
				{
					m[i] = mediFields[i].getText().toString();
				}
				openDb();
				long row = dataManager.insertPermanentMedikation(m[0], m[1], m[2], m[3], m[4], m[5], m[6], m[7], m[8], m[9], m[10],
						m[11], m[12], m[13], m[14], m[15], m[16], m[17], m[18], m[19]);
				closeDb();
				// A row of -1 is shown as a failure.
				showMessage(row == -1 ? R.string.medikation_fehler : R.string.medikation_gespeichert);
			}
		});
		findViewById(R.id.btnMediDelete).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				openDb();
				dataManager.deletePermanentMedikation();
				closeDb();
				// After deleting, the fields are emptied to match the table.
				for (EditText field : mediFields)
				{
					field.setText("");
				}
				showMessage(R.string.medikation_geloescht);
			}
		});
	}

	private void backup()
	{
		FileManager fileManager = new FileManager(this);
		// Without external storage, only a message is shown and nothing is written.
		if (!fileManager.ishavingSdCard())
		{
			showMessage(R.string.kein_speicher);
			return;
		}
		openDb();
		// The backup holds all entries, the password and the medication.
		boolean done = fileManager.createMoodRegisterBackupFile(dataManager.selectAllMoodRegister(), dataManager.getPassword(),
				dataManager.selectAllMedi());
		closeDb();
		showMessage(done ? R.string.sicherung_fertig : R.string.sicherung_fehler);
	}

	private void restore()
	{
		FileManager fileManager = new FileManager(this);
		if (!fileManager.isBackupFileexistsOnSd())
		{
			showMessage(R.string.keine_sicherung);
			return;
		}
		showMessage(fileManager.importEncryptedFile() ? R.string.wiederherstellung_fertig : R.string.wiederherstellung_fehler);
	}

	private void showPasswordChange()
	{
		setContentView(R.layout.password_change);
		findViewById(R.id.btnChangePassword).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String oldPassword = text(R.id.txtOldPassword);
				String newPassword = text(R.id.txtNewPassword);
				// An empty or repeated-wrongly new password is refused before the database is
				// opened; changePassword checks the old one.
				if (newPassword.equals("") || !newPassword.equals(text(R.id.txtNewPassword2)))
				{
					showMessage(R.string.passwort_ungleich);
					return;
				}
				openDb();
				boolean changed = dataManager.changePassword(oldPassword, newPassword);
				closeDb();
				showMessage(changed ? R.string.passwort_geaendert : R.string.passwort_falsch);
			}
		});
	}

	/** Apps & News, behind the DocCheck login. */
	private void showApps()
	{
		final WebManager webManager = new WebManager(this);
		// A remembered login skips the form.
		if (webManager.verifyDocCheckLogin())
		{
			showTools();
			return;
		}
		setContentView(R.layout.doccheck);
		findViewById(R.id.btnDocLogin).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Without a connection, the dialog shows and no thread starts.
				if (!webManager.isConnected())
				{
					alertDialogManager.prepareDialog();
					return;
				}
				// Read on the UI thread before the thread starts.
				final String user = text(R.id.txtDocUser);
				final String password = text(R.id.txtDocPassword);
				// The login check runs off the UI thread, and its answer is posted back with
				// runOnUiThread.
				new Thread(new Runnable()
				{
					public void run()
					{
						final boolean authorized = webManager.isAuthorizedDoctor(user, password);
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								// Drops the answer if the user has left this screen in the
								// meantime.
								if (screen != APPS)
								{
									return;
								}
								if (authorized)
								{
									showTools();
								} else
								{
									webManager.prepareDialog(R.string.doccheck_titel, R.string.doccheck_fehler, android.R.drawable.ic_dialog_alert,
											R.string.alert_ok, true);
								}
							}
						});
					}
				}).start();
			}
		});
	}

	/** The news (group 0) and one group of apps per dict of the bundled list; a tap opens the link. */
	private void showTools()
	{
		setContentView(R.layout.expandable_menu);
		ArrayList<String[]> data = new FileManager(this).importAppsListXmlFile(null, 0);
		String[] groups = new String[data.size()];
		String[][] children = new String[groups.length][];
		String[][] icons = new String[groups.length][];
		final String[][] links = new String[groups.length][];
		for (int i = 0; i < groups.length; i++)
		{
			// news: header, count, "X text#link" each; apps: header, count, then name, price,
			// status, icon and link of each app
			String[] group = data.get(i);
			groups[i] = group[0];
			int count = Integer.parseInt(group[1]);
			children[i] = new String[count];
			icons[i] = new String[count];
			links[i] = new String[count];
			for (int k = 0; k < count; k++)
			{
				// A news child keeps its whole text, and its link is what follows the last "#".
				if (i == 0)
				{
					children[i][k] = group[k + 2];
					links[i][k] = group[k + 2].substring(group[k + 2].lastIndexOf('#') + 1);
				} else
				{
					// App k takes five entries from 5k+2; the name, the icon and the link are read
					// at 5k+2, 5k+4 and 5k+6, for example 7, 9 and 11 for k = 1.
					children[i][k] = group[5 * k + 2];
					icons[i][k] = group[5 * k + 4];
					links[i][k] = group[5 * k + 6];
				}
			}
		}
		ExpandableListView list = (ExpandableListView) findViewById(R.id.menuList);
		list.setAdapter(new Tools(this, groups, children, icons));
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[groupPosition][childPosition])));
				return true;
			}
		});
	}

	private void showAboutUs()
	{
		setContentView(R.layout.plain_list);
		final ArrayList<String> lines = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.ueber_uns)));
		ListView list = (ListView) findViewById(R.id.plainList);
		list.setAdapter(new Aboutus(this, R.layout.home_list_item, lines));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only the last row is a link.
				if (position == lines.size() - 1)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lines.get(position))));
				}
			}
		});
	}

	private String text(int id)
	{
		return ((EditText) findViewById(id)).getText().toString();
	}

	private void showMessage(int message)
	{
		alertDialogManager.showDialog(R.string.hinweis, android.R.drawable.ic_menu_info_details, message, R.string.alert_ok);
	}

	/**
	 * The isDbOpen checks let these calls nest: saveEntry's open stays in use while
	 * permanentMedication reads.
	 */
	private void openDb()
	{
		if (!dataManager.isDbOpen())
		{
			dataManager.open();
		}
	}

	private void closeDb()
	{
		if (dataManager.isDbOpen())
		{
			dataManager.close();
		}
	}
}
