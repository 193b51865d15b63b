/*
 * Tests the mood entry screen, the day list and the calendar, and holds helpers that other tests
 * reuse. insert and saved open a DataManager, make one call and close it, so a test can seed or
 * read a day's entries with any Context. Entries take a date, a zero-based month as Calendar gives
 * it, a year, and a time of day of 0, 1 or 2, which the screens show as Morgens, Mittags and
 * Abends. rate and save drive the entry screen, while pickListDate and the calendar grid reach the
 * day list.
 */
package com.brimemex.stimmungstagebuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mood entry, the day list and the calendar. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	/**
	 * Every one of the nine moods is at -1. Tests replace one "n#-1" pair to rate mood n.
	 */
	static final String NOT_RATED = "1#-1%2#-1%3#-1%4#-1%5#-1%6#-1%7#-1%8#-1%9#-1";

	static void insert(Context context, int date, int month, int year, int time, String rating) {
		DataManager dataManager = new DataManager(context).open();
		// Sleep is always 07:30 and the text fields are --, which the day list shows back.
		dataManager.insertMoodRegister("0", 1, "" + date, "" + month, "" + year, "" + time, rating, "07:30", "--", "--", "--", "--", "", 0);
		dataManager.close();
	}

	static ArrayList<String> saved(Context context, int date, int month, int year) {
		DataManager dataManager = new DataManager(context).open();
		ArrayList<String> entries = dataManager.getMoodRegisterSavedEntry("" + date, "" + month, "" + year);
		dataManager.close();
		return entries;
	}

	/**
	 * Only the chosen mood's group is open, so the single seekbarWithIntervals found belongs to
	 * that mood. Its child 1 is the SeekBar.
	 */
	private static void rate(Main main, int mood, int value) {
		ExpandableListView moods = (ExpandableListView) main.findViewById(R.id.moodList);
		moods.collapseGroup(0);
		moods.expandGroup(mood);
		Screens.idle();
		SeekBar bar = (SeekBar) ((ViewGroup) moods.findViewById(R.id.seekbarWithIntervals)).getChildAt(1);
		bar.setProgress(value);
		// setProgress alone does not call onStopTrackingTouch, so the listener is called by hand
		// to record the rating as a finger's release would.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	private static void save(Main main) {
		main.findViewById(R.id.btnSave).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.eintrag_gespeichert), shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
	}

	@Test
	public void entryIsStoredOncePerDayAndTime() {
		Main main = Screens.main();
		Screens.tapGroup(main, 0);
		assertTrue(((TextView) main.findViewById(R.id.btnDayTime)).getText().toString().endsWith("Morgens"));
		rate(main, 2, 3);
		save(main);
		Calendar now = Calendar.getInstance();
		int date = now.get(Calendar.DATE), month = now.get(Calendar.MONTH), year = now.get(Calendar.YEAR);
		ArrayList<String> entries = saved(main, date, month, year);
		assertEquals(1, entries.size());
		// The stored entry is fields split by "!": time 0, then the ratings with progress 3 kept
		// as 15, then sleep 00:00, then two -- fields.
		assertTrue(entries.get(0), entries.get(0).startsWith("0!1#-1%2#-1%3#15%4#-1%5#-1%6#-1%7#-1%8#-1%9#-1!00:00!--!--!"));

		// Saving the same day and time again replaces the entry: there is still one, now with 17
		// for progress 5.
		rate(main, 2, 5);
		save(main);
		entries = saved(main, date, month, year);
		assertEquals(1, entries.size());
		assertTrue(entries.get(0), entries.get(0).startsWith("0!1#-1%2#-1%3#17%"));

		main.findViewById(R.id.btnDayTime).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datePicker_1)).updateDate(year, month, date);
		// Picking Mittags for today makes a second entry, listed after the first, with time 1.
		picker.findViewById(R.id.imgAfternoon).performClick();
		picker.findViewById(R.id.btnFertig).performClick();
		assertTrue(((TextView) main.findViewById(R.id.btnDayTime)).getText().toString().endsWith("Mittags"));
		save(main);
		entries = saved(main, date, month, year);
		assertEquals(2, entries.size());
		assertTrue(entries.get(1), entries.get(1).startsWith("1!1#-1%2#-1%3#17%"));
	}

	@Test
	public void dayListShowsTheChosenDaysEntriesInTimeOrder() {
		Main main = Screens.main();
		// The evening entry is inserted first, yet the list must still put the morning entry
		// first.
		insert(main, 5, 2, 2024, 2, "1#4%2#-1%3#-1%4#-1%5#-1%6#-1%7#-1%8#-1%9#54");
		insert(main, 5, 2, 2024, 0, "1#-1%2#8%3#-1%4#-1%5#-1%6#-1%7#-1%8#-1%9#-1");
		Screens.tapGroup(main, 1);

		ListView list = pickListDate(main, 2024, 2, 5);
		assertEquals(2, list.getAdapter().getCount());
		// Only rated moods get a line; the others, at -1, are left out.
		assertEquals("Morgens\nAntrieb: 2\nSchlaf: 07:30\nNotiz: --\nMedikation: --", list.getAdapter().getItem(0));
		assertEquals("Abends\nStimmung: 4\nSozialkontakt: 6\nSchlaf: 07:30\nNotiz: --\nMedikation: --", list.getAdapter().getItem(1));
		assertEquals(View.GONE, main.findViewById(R.id.txtListeEmpty).getVisibility());

		// A day without entries gives an empty list and shows txtListeEmpty.
		list = pickListDate(main, 2024, 2, 6);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.txtListeEmpty).getVisibility());
	}

	/**
	 * Opens the list's date dialog, sets the date, confirms it and returns listeView.
	 */
	private static ListView pickListDate(Main main, int year, int month, int date) {
		main.findViewById(R.id.btnListeDate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker_liste)).updateDate(year, month, date);
		dialog.findViewById(R.id.btnFertigListe).performClick();
		Screens.idle();
		return (ListView) main.findViewById(R.id.listeView);
	}

	@Test
	public void calendarMarksDaysWithEntriesAndOpensTheirList() {
		Calendar first = Calendar.getInstance();
		// Set to the first of the current month, so DAY_OF_WEEK gives the weekday on which the
		// month starts.
		first.set(Calendar.DATE, 1);
		int month = first.get(Calendar.MONTH), year = first.get(Calendar.YEAR);
		Main main = Screens.main();
		insert(main, 3, month, year, 1, NOT_RATED);
		Screens.tapGroup(main, 2);

		GridView grid = (GridView) main.findViewById(R.id.calendarGrid);
		// The grid has seven weekday headers from So, then DAY_OF_WEEK - 1 blanks because Sunday
		// is 1, then day 3 two cells on. A month starting on Wednesday (4) puts day 3 at 7 + 3 + 2
		// = 12.
		int third = 7 + first.get(Calendar.DAY_OF_WEEK) - 1 + 2;
		assertEquals("So", grid.getAdapter().getItem(0));
		assertEquals("3", grid.getAdapter().getItem(third));
		// A day with an entry shows bar, and the next day, which has none, shows no_events.
		assertEquals(R.drawable.bar, markOf(grid, third));
		assertEquals(R.drawable.no_events, markOf(grid, third + 1));

		// Tapping the day opens its list with the single time 1 entry.
		grid.performItemClick(null, third, third);
		ListView list = (ListView) main.findViewById(R.id.listeView);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(((String) list.getAdapter().getItem(0)).startsWith("Mittags"));
	}

	@Test
	@Config(qualifiers = "land")
	public void calendarCellsKeepTheirLookWhenTheGridScrolls() {
		Main main = Screens.main();
		Screens.tapGroup(main, 2);
		GridView grid = (GridView) main.findViewById(R.id.calendarGrid);
		assertTrue(grid.getChildCount() < grid.getCount()); // a landscape screen shows part of the month
		// Scrolling two grid heights makes the grid reuse views for later cells.
		grid.scrollListBy(grid.getHeight() * 2);
		Screens.idle();
		// Each visible cell must have the same background colour as a view built fresh for its
		// position, so a reused view carries no colour over from its old cell.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View fresh = grid.getAdapter().getView(grid.getFirstVisiblePosition() + i, null, grid);
			assertEquals(((ColorDrawable) fresh.getBackground()).getColor(), ((ColorDrawable) grid.getChildAt(i).getBackground()).getColor());
		}
	}

	/** MoodEntryAdapter rates moods as the list that Main shows does; a row the list recycles reports and shows its new position. */
	@Test
	public void recycledMoodRowReportsItsNewPosition() {
		MoodEntryAdapter adapter = new MoodEntryAdapter(Screens.main(), R.layout.mood_entry_item, new String[] { "a", "b", "c" });
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		// One row view is made for row 0 and reused for row 2 before the click, so the click must
		// count for row 2.
		View row = adapter.getView(0, null, list);
		adapter.getView(2, row, list);
		row.findViewById(R.id.imgRate_1).performClick(); // row 2, rating 1
		adapter.getView(2, row, list);
		// The same view shows one image in imgRate_2 for row 2 and another for row 0, so each
		// getView draws from its own position's rating.
		assertEquals(R.drawable.option_button3, imageOf(row, R.id.imgRate_2));
		adapter.getView(0, row, list);
		assertEquals(R.drawable.option_button1, imageOf(row, R.id.imgRate_2));
	}

	private static int imageOf(View view, int id) {
		// Returns the resource id the shown drawable was made from, as Robolectric records it.
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int markOf(GridView grid, int position) {
		// Builds a fresh cell view for the position, so scrolling or reuse cannot affect the mark
		// read.
		return imageOf(grid.getAdapter().getView(position, null, grid), R.id.imgMoodTime);
	}
}
