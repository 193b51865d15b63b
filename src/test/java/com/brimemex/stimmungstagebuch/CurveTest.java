/*
 * Tests the week and month line graphs opened from menu group 3. Each test checks the per-slot
 * values the graph holds and, by drawing it into a bitmap, that rated points are joined by a line.
 * Entries go straight into the database through DiaryTest.insert, and the graph is read back as
 * the first child of curveScroll. btnPrev and btnNext move by one week or month, and the graph is
 * fetched again after each tap.
 */
package com.brimemex.stimmungstagebuch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The week and month curves of one mood. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CurveTest {

	/**
	 * Returns Object so each caller casts to the graph type it expects.
	 */
	private static Object graph(Main main) {
		return ((ViewGroup) main.findViewById(R.id.curveScroll)).getChildAt(0);
	}

	/** Draws the graph as the screen does and checks that the point a quarter of the way from the first dot to the second is black. */
	private static void assertJoined(View graph, int x1, int y1, int x2, int y2) {
		// An off-screen ARGB bitmap lets the drawn pixels be read.
		Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		// x lies a quarter of the way from x1 to x2, and y is interpolated on the straight line
		// between the dots. For dots (0, 300) and (100, 200), x is 25 and y is 300 - 100 * 25 /
		// 100 = 275. The float cast keeps the fraction until rounding.
		int x = (3 * x1 + x2) / 4;
		int pixel = bitmap.getPixel(x, Math.round(y1 + (y2 - y1) * (x - x1) / (float) (x2 - x1)));
		// The pixel must be opaque with each channel under 64, so near-black shades pass. The hex
		// colour becomes the failure message.
		assertTrue(Integer.toHexString(pixel), Color.alpha(pixel) == 255 && Color.red(pixel) < 64 && Color.green(pixel) < 64 && Color.blue(pixel) < 64);
	}

	@Test
	public void weekShowsThreePointsADayOfTheChosenMood() {
		Main main = Screens.main();
		// A graph built off-screen supplies the current week's seven dates as dd/MM/yyyy, which
		// are parsed into date, zero-based month and year.
		String[] week = new LineWeekGraph(main, 0, 0).getWeek();
		int[][] days = new int[7][];
		for (int i = 0; i < 7; i++) {
			String[] parts = week[i].split("/");
			days[i] = new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]) };
		}
		DiaryTest.insert(main, days[1][0], days[1][1], days[1][2], 2, DiaryTest.NOT_RATED.replace("1#-1", "1#4"));
		DiaryTest.insert(main, days[3][0], days[3][1], days[3][2], 0, DiaryTest.NOT_RATED.replace("1#-1", "1#2").replace("2#-1", "2#11"));

		Screens.tapChild(main, 3, 0);
		LineWeekGraph graph = (LineWeekGraph) graph(main);
		assertArrayEquals(week, graph.week);
		// points holds seven days times three times of day, so index = day * 3 + time. The second
		// day's time 2 is 1 * 3 + 2 = 5, and the fourth day's time 0 is 9. Unrated slots stay 0.
		int[] expected = new int[21];
		expected[5] = 4;
		expected[9] = 2;
		assertArrayEquals(expected, graph.points);
		// the dots: third time of the second day at 4, first time of the fourth day at 2
		int part = graph.width / 8, second = (5 * part - 10) / 2, fourth = (9 * part - 10) / 2;
		// A black point on the straight segment between the two dots shows they are joined
		// directly across the zero slots 6 to 8.
		assertJoined(graph, (second + 3 * part - 5) / 2, 298, (4 * part - 5 + fourth) / 2, 184);

		((Spinner) main.findViewById(R.id.moodSpinner)).setSelection(1);
		Screens.idle();
		expected = new int[21];
		// Spinner item 1 switches to the second mood, which only the fourth day rated.
		expected[9] = 5;
		assertArrayEquals(expected, ((LineWeekGraph) graph(main)).points);

		main.findViewById(R.id.btnPrev).performClick();
		graph = (LineWeekGraph) graph(main);
		Calendar day = Calendar.getInstance();
		day.set(days[0][2], days[0][1], days[0][0]);
		day.add(Calendar.DATE, -1);
		// The previous week ends on the day before the current week's first date.
		assertEquals(String.format("%02d/%02d/%d", day.get(Calendar.DATE), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR)), graph.week[6]);
		assertArrayEquals(new int[21], graph.points);

		// btnNext returns to the week shown first.
		main.findViewById(R.id.btnNext).performClick();
		assertArrayEquals(week, ((LineWeekGraph) graph(main)).week);
		// 13 December 2026 is a Sunday
		assertEquals("2026-11-13-" + Main.getDay(0), new DataManager(main).selectDateRange("13", "11", "2026")[0]);
	}

	@Test
	public void monthShowsTheRoundedMeanOfEachDay() {
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH), year = now.get(Calendar.YEAR);
		Main main = Screens.main();
		DiaryTest.insert(main, 10, month, year, 0, DiaryTest.NOT_RATED.replace("1#-1", "1#3"));
		DiaryTest.insert(main, 10, month, year, 2, DiaryTest.NOT_RATED.replace("1#-1", "1#4"));
		DiaryTest.insert(main, 20, month, year, 1, DiaryTest.NOT_RATED.replace("1#-1", "1#1"));

		Screens.tapChild(main, 3, 1);
		LineMonthGraph graph = (LineMonthGraph) graph(main);
		// There is one point per day of the current month, and the labels start at "01".
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), graph.monthdays.length);
		assertEquals("01", graph.monthdays[0]);
		int[] expected = new int[graph.monthdays.length];
		// Day 10 has ratings 3 and 4, whose mean 3.5 rounds to 4; day 20 has only 1. The index is
		// the day minus 1.
		expected[9] = 4;
		expected[19] = 1;
		assertArrayEquals(expected, graph.points);
		// day j's dot is centred in its column, from part * j + 10 to part * (j + 1) + 10
		int part = graph.width / (graph.monthdays.length + 2);
		// Here j is the day of month, 10 and 20, while the points use indices 9 and 19.
		assertJoined(graph, part * 10 + 10 + part / 2, 298, part * 20 + 10 + part / 2, 127);

		main.findViewById(R.id.btnPrev).performClick();
		graph = (LineMonthGraph) graph(main);
		now.set(Calendar.DATE, 1);
		now.add(Calendar.MONTH, -1);
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), graph.monthdays.length);
		// No entries were made for the previous month, so all its points are 0.
		assertArrayEquals(new int[graph.monthdays.length], graph.points);
	}
}
