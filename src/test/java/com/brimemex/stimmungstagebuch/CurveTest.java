package com.brimemex.stimmungstagebuch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 8 and 9: the week and month curves of one mood. */
@RunWith(RobolectricTestRunner.class)
public class CurveTest {

	private static Object graph(Main main) {
		return ((ViewGroup) main.findViewById(R.id.curveScroll)).getChildAt(0);
	}

	@Test
	public void weekShowsThreePointsADayOfTheChosenMood() {
		Main main = Screens.main();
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
		int[] expected = new int[21];
		expected[5] = 4;
		expected[9] = 2;
		assertArrayEquals(expected, graph.points);

		((Spinner) main.findViewById(R.id.moodSpinner)).setSelection(1);
		Screens.idle();
		expected = new int[21];
		expected[9] = 5;
		assertArrayEquals(expected, ((LineWeekGraph) graph(main)).points);

		main.findViewById(R.id.btnPrev).performClick();
		graph = (LineWeekGraph) graph(main);
		Calendar day = Calendar.getInstance();
		day.set(days[0][2], days[0][1], days[0][0]);
		day.add(Calendar.DATE, -1);
		assertEquals(String.format("%02d/%02d/%d", day.get(Calendar.DATE), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR)), graph.week[6]);
		assertArrayEquals(new int[21], graph.points);

		main.findViewById(R.id.btnNext).performClick();
		assertArrayEquals(week, ((LineWeekGraph) graph(main)).week);
	}

	@Test
	public void monthShowsTheRoundedMeanOfEachDay() {
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH), year = now.get(Calendar.YEAR);
		Main main = Screens.main();
		DiaryTest.insert(main, 10, month, year, 0, DiaryTest.NOT_RATED.replace("1#-1", "1#3"));
		DiaryTest.insert(main, 10, month, year, 2, DiaryTest.NOT_RATED.replace("1#-1", "1#4"));

		Screens.tapChild(main, 3, 1);
		LineMonthGraph graph = (LineMonthGraph) graph(main);
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), graph.monthdays.length);
		assertEquals("01", graph.monthdays[0]);
		int[] expected = new int[graph.monthdays.length];
		expected[9] = 4;
		assertArrayEquals(expected, graph.points);

		main.findViewById(R.id.btnPrev).performClick();
		graph = (LineMonthGraph) graph(main);
		now.set(Calendar.DATE, 1);
		now.add(Calendar.MONTH, -1);
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), graph.monthdays.length);
		assertArrayEquals(new int[graph.monthdays.length], graph.points);
	}
}
