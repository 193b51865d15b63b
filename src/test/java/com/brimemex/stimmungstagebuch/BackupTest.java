/*
 * Tests backing up the diary to the MD folder on external storage and restoring it from there.
 * Both are driven through the password menu's list, and results are read back through DataManager.
 * Each test reaches that menu with passwordMenu. tap then picks a list item and checks and
 * dismisses the dialog it raises. A restore is judged only after the database has been deleted, so
 * the backup file is the only way the data can return.
 */
package com.brimemex.stimmungstagebuch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** "Daten sichern" and "Daten wiederherstellen". */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/**
	 * Five names and fifteen doses ending in an empty value, so a round trip must keep all 20
	 * slots, including an empty string.
	 */
	private static final String[] MEDICATION = { "A", "B", "C", "D", "E", "a0", "a1", "a2", "b0", "b1", "b2", "c0", "c1", "c2", "d0", "d1",
			"d2", "e0", "e1", "" };

	/**
	 * Group 5 and then group 0 open the plain list. Its items 0, 1 and 2 are change password, back
	 * up and restore.
	 */
	private static Main passwordMenu() {
		Main main = Screens.main();
		Screens.tapGroup(main, 5);
		Screens.tapGroup(main, 0);
		return main;
	}

	private static void tap(Main main, int item, int message) {
		ListView menu = (ListView) main.findViewById(R.id.plainList);
		menu.performItemClick(null, item, item);
		MedicationTest.assertMessage(main, message);
	}

	@Test
	public void backupRestoresOnAFreshInstall() {
		// Without a mounted state the backup only reports kein_speicher, as the last test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Main main = passwordMenu();
		DataManager dataManager = new DataManager(main).open();
		dataManager.insertLogincredentials("", "geheim");
		dataManager.insertPermanentMedikation(MEDICATION[0], MEDICATION[1], MEDICATION[2], MEDICATION[3], MEDICATION[4], MEDICATION[5],
				MEDICATION[6], MEDICATION[7], MEDICATION[8], MEDICATION[9], MEDICATION[10], MEDICATION[11], MEDICATION[12], MEDICATION[13],
				MEDICATION[14], MEDICATION[15], MEDICATION[16], MEDICATION[17], MEDICATION[18], MEDICATION[19]);
		dataManager.insertMoodRegister("0", 3, "4", "1", "2025", "0", DiaryTest.NOT_RATED.replace("2#-1", "2#9"), "06:00", "Gut geschlafen",
				"A a0", "--", "--", "", 0);
		dataManager.insertMoodRegister("0", 3, "4", "1", "2025", "1", DiaryTest.NOT_RATED, "07:00", "", "--", "--", "--", "", 0);
		dataManager.close();
		DiaryTest.insert(main, 5, 1, 2025, 2, DiaryTest.NOT_RATED);
		tap(main, 1, R.string.sicherung_fertig);
		// This is read after the backup, so the two entries for 4 February 2025 are what the
		// restore must reproduce. Month 1 counts from 0, so it is February.
		ArrayList<String> before = DiaryTest.saved(main, 4, 1, 2025);

		// Deleting the database leaves the app as on a fresh install; assertTrue proves there was
		// a database to delete.
		assertTrue(main.deleteDatabase("Mood_Diary_Db"));
		tap(main, 2, R.string.wiederherstellung_fertig);
		dataManager = new DataManager(main).open();
		assertTrue(dataManager.isAuthorizedUser("geheim"));
		assertArrayEquals(MEDICATION, dataManager.selectPermanantMediaktion());
		dataManager.close();
		assertEquals(before, DiaryTest.saved(main, 4, 1, 2025));
		// The 5 February entry, made after the direct inserts, must come back exactly once.
		assertEquals(1, DiaryTest.saved(main, 5, 1, 2025).size());
	}

	@Test
	public void aDamagedBackupFailsAndLeavesNoDecryptedCopy() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Main main = passwordMenu();
		DiaryTest.insert(main, 5, 1, 2025, 2, DiaryTest.NOT_RATED);
		tap(main, 1, R.string.sicherung_fertig);
		// The backup lands in MD on external storage, and the restore reads it from there.
		File md = new File(Environment.getExternalStorageDirectory(), "MD");
		RandomAccessFile backup = new RandomAccessFile(new File(md, "mood_diary.xml"), "rw");
		backup.setLength(backup.length() - 1); // cut short, as by an interrupted copy
		backup.close();

		tap(main, 2, R.string.wiederherstellung_fehler);
		assertFalse(new File(md, "temp_mood_diary.xml").exists());
	}

	@Test
	public void withoutStorageOrBackupADialogSaysSo() {
		Main main = passwordMenu();
		tap(main, 1, R.string.kein_speicher);
		tap(main, 2, R.string.keine_sicherung);
	}
}
