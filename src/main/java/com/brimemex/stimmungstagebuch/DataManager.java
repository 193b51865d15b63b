/*
 * Keeps a mood diary in a local SQLite database opened through an inner SQLiteOpenHelper. One
 * table holds diary entries keyed by day, month, year and a time slot, one holds medication names
 * and doses that the insert methods keep to at most one row, and one holds login data. Callers
 * construct it with a Context and call open() before any database method, since they all go
 * through mDb. Query methods share the single mCursor field, so calls on one instance must not
 * overlap. Date helpers build seven-day windows with zero-based months, which getKurvedDaysRating
 * turns into chart values through per-day lookups.
 */
package com.brimemex.stimmungstagebuch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * An instance is not bound to one connection: open() builds a new helper on each call, and
 * selectToFRomMoodRgister opens and closes the connection by itself, so mDb can be closed after
 * that method returns.
 */
public class DataManager {



    /**
     * Column names of the mood register table are public so that callers can name columns when
     * reading the String arrays and lists returned here.
     */
    public static final String mood_register_tbl_date_time_stamp = "mg_date_time_stamp";
    public static final String mood_register_tbl_moods_rating = "mg_moods_rating";
    public static final String mood_register_tbl_sleep_duration = "mg_sleep_duration";
    public static final String mood_register_tbl_notes = "mg_notes";
    public static final String mood_register_tbl_morning_medikation = "mg_morning_medikation_details";
    public static final String mood_register_tbl_afternoon_medikation = "mg_afternoon_medikation_details";
    public static final String mood_register_tbl_evening_medikation = "mg_evening_medikation_details";

    /**
     * Five name columns and fifteen dose columns, with dose columns numbered by a tens digit 1 to
     * 5 and a units digit 0 to 2; the create statement and selectPermanantMediaktion list them in
     * this order.
     */
    public static final String mood_register_perm_medi_name_1 = "medi_name_1";
    public static final String mood_register_perm_medi_name_2 = "medi_name_2";
    public static final String mood_register_perm_medi_name_3 = "medi_name_3";
    public static final String mood_register_perm_medi_name_4 = "medi_name_4";
    public static final String mood_register_perm_medi_name_5 = "medi_name_5";
    public static final String mood_register_perm_medi_name_10_dose = "medi_dose_10";
    public static final String mood_register_perm_medi_name_11_dose = "medi_dose_11";
    public static final String mood_register_perm_medi_name_12_dose = "medi_dose_12";
    public static final String mood_register_perm_medi_name_20_dose = "medi_dose_20";
    public static final String mood_register_perm_medi_name_21_dose = "medi_dose_21";
    public static final String mood_register_perm_medi_name_22_dose = "medi_dose_22";
    public static final String mood_register_perm_medi_name_30_dose = "medi_dose_30";
    public static final String mood_register_perm_medi_name_31_dose = "medi_dose_31";
    public static final String mood_register_perm_medi_name_32_dose = "medi_dose_32";
    public static final String mood_register_perm_medi_name_40_dose = "medi_dose_40";
    public static final String mood_register_perm_medi_name_41_dose = "medi_dose_41";
    public static final String mood_register_perm_medi_name_42_dose = "medi_dose_42";
    public static final String mood_register_perm_medi_name_50_dose = "medi_dose_50";
    public static final String mood_register_perm_medi_name_51_dose = "medi_dose_51";
    public static final String mood_register_perm_medi_name_52_dose = "medi_dose_52";

    // Mood Register table name
    private static final String mood_register_tbl_name = "mood_register";


    //PERMANANT MEDIKATION NAME
    private static final String permanant_medikation_tbl_name = "permanant_medikation";

    // Table create statement
    private static final String permanant_medikation_table_create =
            "create table permanant_medikation ("
                    + "_row_id integer primary key autoincrement, "
                    + mood_register_perm_medi_name_1 + " text null, "
                    + mood_register_perm_medi_name_2 + " text null, "
                    + mood_register_perm_medi_name_3 + " text null, "
                    + mood_register_perm_medi_name_4 + " text null, "
                    + mood_register_perm_medi_name_5 + " text null, "
                    + mood_register_perm_medi_name_10_dose + " text null, "
                    + mood_register_perm_medi_name_11_dose + " text null, "
                    + mood_register_perm_medi_name_12_dose + " text null, "
                    + mood_register_perm_medi_name_20_dose + " text null, "
                    + mood_register_perm_medi_name_21_dose + " text null, "
                    + mood_register_perm_medi_name_22_dose + " text null, "
                    + mood_register_perm_medi_name_30_dose + " text null, "
                    + mood_register_perm_medi_name_31_dose + " text null, "
                    + mood_register_perm_medi_name_32_dose + " text null, "
                    + mood_register_perm_medi_name_40_dose + " text null, "
                    + mood_register_perm_medi_name_41_dose + " text null, "
                    +mood_register_perm_medi_name_42_dose + " text null, "
                    +mood_register_perm_medi_name_50_dose + " text null, "
                    +mood_register_perm_medi_name_51_dose + " text null, "
                    +mood_register_perm_medi_name_52_dose + " text null "
                    + ");";

    /**
     * Primary key of the mood register; updateMoodRegister matches rows on it and
     * getMoodRegisterSavedEntry returns it as the last field.
     */
    public static final String mood_register_tbl_row_id = "_row_id";
    /**
     * Declared as an integer column, while date, month and year are text; selectMoodRegister still
     * binds the day as a String through String.valueOf.
     */
    public static final String mood_register_tbl_day = "mg_day";
    public static final String mood_register_tbl_year = "mg_year";
    public static final String mood_register_tbl_month = "mg_month";
    public static String mood_register_tbl_date = "mg_date";
    public static final String mood_register_tbl_time = "mg_time";

    // Database creation sql statement
    private static final String mood_register_table_create =
            "create table mood_register ("
            +mood_register_tbl_row_id+" integer primary key autoincrement, "
            +mood_register_tbl_day +" integer null, "
            + mood_register_tbl_date + " text null, "
            + mood_register_tbl_month + " text null, "
            + mood_register_tbl_year + " text null, "
            + mood_register_tbl_time + " text null, "
            + mood_register_tbl_date_time_stamp + " text null, "
            + mood_register_tbl_moods_rating + " text null, "
            + mood_register_tbl_sleep_duration + " text null, "
            + mood_register_tbl_notes + " text null, "
            + mood_register_tbl_morning_medikation + " text null, "
            + mood_register_tbl_afternoon_medikation + " text null, "
            + mood_register_tbl_evening_medikation + " text null "
            + ");";

    /**
     * Log tag, used only by onUpgrade.
     */
    private static final String TAG = "Mood_Diary_Manager";
    private static final String DATABASE_NAME = "Mood_Diary_Db";
    /**
     * Raising this number makes the helper run onUpgrade on existing installs, which drops and
     * recreates every table.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Kept from construction so that open() can build a fresh DatabaseHelper each time it is
     * called.
     */
    private final Context mCtx;
    // Database fields
    private SQLiteDatabase mDb;
    /**
     * Null until the first open(); close() dereferences it, so calling close() before open()
     * throws a NullPointerException.
     */
    private DatabaseHelper mDbHelper;
    /**
     * Shared by every query method; each one assigns a new cursor here and closes it before
     * returning normally, so results must be copied out before another method runs.
     */
    private Cursor mCursor;

    /**
     * Scratch state for getKurvedDaysRating, overwritten for each day it processes; none of it
     * carries meaning between calls.
     */
    int year;
    int month;
    int day;
    private Calendar calendar;
    /**
     * Rebuilt on each getKurvedDaysRating call and returned directly, so a later call replaces the
     * field but not a list already handed out.
     */
    ArrayList<String[]> kurveddaysRating;
    String[] dateParts,maeMoods,splitRating,ratingRows;
    String dateText;



    /**
     * Login table; insertLogincredentials can add more than one row, and the other login methods
     * read the first, any or the last row as noted on each.
     */
    private static final String login_tbl_name = "login_credentials";

    // Login table columns
    public static final String login_tbl_row_id = "_row_id";
    public static final String login_tbl_username = "username";
    public static final String login_tbl_password = "password";
    public static final String login_tbl_extra_1 = "extra_1";
    public static final String login_tbl_extra_2 = "extra_2";

    // Table create statement
    private static final String login_tbl_create =
            "create table login_credentials ("
                    + "_row_id integer primary key autoincrement, "
                    + login_tbl_username + " text null, "
                    + login_tbl_password + " text null, "
                    + login_tbl_extra_1 + " text null, "
                    + login_tbl_extra_2 + " text null "
                    + ");";



    /**
     * Each list is replaced by a fresh ArrayList on every call to selectKPDateRange or
     * getMoodRegisterSavedEntry respectively.
     */
    ArrayList<String> reverseDates,calmoodsSaved;

    /**
     * Only stores the context; no database is touched until open() is called.
     */
    public DataManager(Context context) {
        this.mCtx = context;
    }

    /**
     * getWritableDatabase creates the file and runs onCreate on first use, or onUpgrade when
     * DATABASE_VERSION is higher than the stored version; returning this allows new
     * DataManager(ctx).open() in one expression.
     */
    public DataManager open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper closes mDb as well, so isDbOpen then reports false even though mDb keeps
     * its reference.
     */
    public void close() {
        mDbHelper.close();
    }
    /**
     * Returns false both before the first open() and after close(), which selectToFRomMoodRgister
     * relies on to decide whether to reopen.
     */
    public Boolean isDbOpen(){
        if(mDb!=null){
            return mDb.isOpen();
        }
        return false;
    }

    /**
     * Replaces the stored medication set with the given values and returns the new row id, or -1
     * when an exception is thrown before the insert completes.
     */
    public long insertPermanentMedikation(String name_1, String name_2, String name_3
            , String name_4, String name_5, String dose_10, String dose_11, String dose_12
            , String dose_20, String dose_21, String dose_22, String dose_30, String dose_31
            , String dose_32, String dose_40, String dose_41, String dose_42, String dose_50
            , String dose_51, String dose_52) {
        int status = -1;

        try {
            // A null where clause deletes every row, so after the insert the table holds exactly
            // this one set.
            mDb.delete(permanant_medikation_tbl_name, null, null);

            ContentValues initialValues = new ContentValues();

            initialValues.put(mood_register_perm_medi_name_1, name_1);
            initialValues.put(mood_register_perm_medi_name_2, name_2);
            initialValues.put(mood_register_perm_medi_name_3, name_3);
            initialValues.put(mood_register_perm_medi_name_4, name_4);
            initialValues.put(mood_register_perm_medi_name_5, name_5);
            initialValues.put(mood_register_perm_medi_name_10_dose, dose_10);
            initialValues.put(mood_register_perm_medi_name_11_dose, dose_11);
            initialValues.put(mood_register_perm_medi_name_12_dose, dose_12);
            initialValues.put(mood_register_perm_medi_name_20_dose, dose_20);
            initialValues.put(mood_register_perm_medi_name_21_dose, dose_21);
            initialValues.put(mood_register_perm_medi_name_22_dose, dose_22);
            initialValues.put(mood_register_perm_medi_name_30_dose, dose_30);
            initialValues.put(mood_register_perm_medi_name_31_dose, dose_31);
            initialValues.put(mood_register_perm_medi_name_32_dose, dose_32);
            initialValues.put(mood_register_perm_medi_name_40_dose, dose_40);
            initialValues.put(mood_register_perm_medi_name_41_dose, dose_41);
            initialValues.put(mood_register_perm_medi_name_42_dose, dose_42);
            initialValues.put(mood_register_perm_medi_name_50_dose, dose_50);
            initialValues.put(mood_register_perm_medi_name_51_dose, dose_51);
            initialValues.put(mood_register_perm_medi_name_52_dose, dose_52);


            // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be written.
            return mDb.insert(permanant_medikation_tbl_name, null, initialValues);
        } catch (Exception e) {
            // Exceptions such as a null mDb before open() are swallowed here and the method falls
            // through to return -1.
            System.out.println("PM insert error");
        }
        return status;
    }

    /**
     * Inserts the given set only when the table is empty, so an existing set wins over imported
     * data; returns the new row id, or -1 when a row already exists or an exception occurs.
     */
    public long insertImportPermanentMedikation(String name_1, String name_2, String name_3, String name_4
            , String name_5, String dose_10, String dose_11, String dose_12, String dose_20
            , String dose_21, String dose_22, String dose_30, String dose_31, String dose_32
            , String dose_40, String dose_41, String dose_42, String dose_50, String dose_51, String dose_52) {
        int status = -1;

        try {
            mCursor = mDb.query(permanant_medikation_tbl_name, null, null, null, null, null, null);
            // moveToFirst is false only for an empty result, which is the sole case that leads to
            // an insert.
            boolean dd = mCursor.moveToFirst();
            if (dd != true) {
                mCursor.close();

                ContentValues initialValues = new ContentValues();

                initialValues.put(mood_register_perm_medi_name_1, name_1);
                initialValues.put(mood_register_perm_medi_name_2, name_2);
                initialValues.put(mood_register_perm_medi_name_3, name_3);
                initialValues.put(mood_register_perm_medi_name_4, name_4);
                initialValues.put(mood_register_perm_medi_name_5, name_5);
                initialValues.put(mood_register_perm_medi_name_10_dose, dose_10);
                initialValues.put(mood_register_perm_medi_name_11_dose, dose_11);
                initialValues.put(mood_register_perm_medi_name_12_dose, dose_12);
                initialValues.put(mood_register_perm_medi_name_20_dose, dose_20);
                initialValues.put(mood_register_perm_medi_name_21_dose, dose_21);
                initialValues.put(mood_register_perm_medi_name_22_dose, dose_22);
                initialValues.put(mood_register_perm_medi_name_30_dose, dose_30);
                initialValues.put(mood_register_perm_medi_name_31_dose, dose_31);
                initialValues.put(mood_register_perm_medi_name_32_dose, dose_32);
                initialValues.put(mood_register_perm_medi_name_40_dose, dose_40);
                initialValues.put(mood_register_perm_medi_name_41_dose, dose_41);
                initialValues.put(mood_register_perm_medi_name_42_dose, dose_42);
                initialValues.put(mood_register_perm_medi_name_50_dose, dose_50);
                initialValues.put(mood_register_perm_medi_name_51_dose, dose_51);
                initialValues.put(mood_register_perm_medi_name_52_dose, dose_52);


                return mDb.insert(permanant_medikation_tbl_name, null, initialValues);

            } else {
                // The cursor is closed on both branches before returning, so mCursor is free for
                // the next query.
                mCursor.close();
            }
        } catch(Exception e){
            System.out.println("PM insert error");
        }
        return status;
    }

    /**
     * Returns true when at least one row was removed, false when the table was already empty.
     */
    public boolean deletePermanentMedikation() {
        return mDb.delete(permanant_medikation_tbl_name, null, null) > 0;
    }

    /**
     * Adds one diary entry and returns its row id, or -1 on failure; year, month and dates are
     * parsed even when the stored timestamp comes from the caller, so non-numeric values make the
     * method return -1 in every case.
     */
    public long insertMoodRegister(String rowid, int day, String dates, String month, String year
            , String time, String moodsrating, String sleepDuration, String notes
            , String morning, String afternoon, String evening
            , String timestamp, int i) {
        int status = -1;

        try {
            // The deprecated Date constructor takes years since 1900, a zero-based month and the
            // day of month at local midnight; for example year 2020, month 0 and dates 15 give 15
            // January 2020.
            Date date = new Date(Integer.parseInt(year) - 1900, Integer.parseInt(month), Integer.parseInt(dates));

            ContentValues initialValues = new ContentValues();
            initialValues.put(mood_register_tbl_day, day);
            initialValues.put(mood_register_tbl_date, dates);
            initialValues.put(mood_register_tbl_month, month);
            initialValues.put(mood_register_tbl_year, year);
            initialValues.put(mood_register_tbl_time, time);
            // With i equal to 0 the timestamp is the epoch milliseconds of that local midnight as
            // a String; any other value stores the caller's timestamp unchanged.
            if (i == 0) {
                initialValues.put(mood_register_tbl_date_time_stamp, String.valueOf(date.getTime()));
            } else {
                initialValues.put(mood_register_tbl_date_time_stamp, timestamp);
            }
            initialValues.put(mood_register_tbl_moods_rating, moodsrating);
            initialValues.put(mood_register_tbl_sleep_duration, sleepDuration);
            initialValues.put(mood_register_tbl_notes, notes);
            initialValues.put(mood_register_tbl_morning_medikation, morning);
            initialValues.put(mood_register_tbl_afternoon_medikation, afternoon);
            initialValues.put(mood_register_tbl_evening_medikation, evening);
            // Field values are echoed to standard output before the insert.
            System.out.println("Insert_Day:-" + day);
            System.out.println("Insert_date:-" + dates);
            System.out.println("Insert_month:-" + month);
            System.out.println("Insert_year:-" + year);
            System.out.println("Insert_time:-" + time);


            // Returns the new row id, or -1 if SQLite rejected the row.
            return mDb.insert(mood_register_tbl_name, null, initialValues);
        } catch (Exception e) {
            System.out.println("Mood Register insert error");
        }
        return status;
    }

    /**
     * Overwrites every field of the row whose _row_id equals rowid, using the same timestamp rule
     * as insertMoodRegister, and returns 1 whenever no exception is thrown or -1 otherwise.
     */
    public long updateMoodRegister(String rowid, int day, String dates, String month, String year
            , String time, String moodsrating, String sleepDuration, String notes
            , String morning, String afternoon, String evening
            , String timestamp, int i) {
        int status = -1;

        try {

            Date date = new Date(Integer.parseInt(year) - 1900, Integer.parseInt(month), Integer.parseInt(dates));

            ContentValues initialValues = new ContentValues();
            initialValues.put(mood_register_tbl_day, day);
            initialValues.put(mood_register_tbl_date, dates);
            initialValues.put(mood_register_tbl_month, month);
            initialValues.put(mood_register_tbl_year, year);
            initialValues.put(mood_register_tbl_time, time);
            if (i == 0) {
                initialValues.put(mood_register_tbl_date_time_stamp, String.valueOf(date.getTime()));
            } else {
                initialValues.put(mood_register_tbl_date_time_stamp, timestamp);
            }
            initialValues.put(mood_register_tbl_moods_rating, moodsrating);
            initialValues.put(mood_register_tbl_sleep_duration, sleepDuration);
            initialValues.put(mood_register_tbl_notes, notes);
            initialValues.put(mood_register_tbl_morning_medikation, morning);
            initialValues.put(mood_register_tbl_afternoon_medikation, afternoon);
            initialValues.put(mood_register_tbl_evening_medikation, evening);

            System.out.println("Update_Day:-" + day);
            System.out.println("Update_date:-" + dates);
            System.out.println("Update_month:-" + month);
            System.out.println("Update_year:-" + year);
            System.out.println("Update_time:-" + time);


            // The matched row count lands in count and is only printed; a rowid matching no row
            // still leads to a return value of 1.
            int count = mDb.update(mood_register_tbl_name, initialValues, mood_register_tbl_row_id +
                    "=?", new String[]{rowid});
            System.out.println("Satus :-" + count);
            return 1;

        } catch (Exception e) {
            System.out.println("Mood Register insert error" + e);
        }
        return status;
    }

    /**
     * Returns every diary row as a 13-element String array in table column order, which places the
     * mood rating at index 7.
     */
    public ArrayList<String[]> selectAllMoodRegister() {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        mCursor = mDb.query(mood_register_tbl_name, null, null, null, null, null, null);
        String[] moodsData;
        boolean dd = mCursor.moveToFirst();
        if (dd == true) {
            do {
                // The table has thirteen columns, so index i maps one to one onto column i of the
                // unprojected query.
                moodsData = new String[13];
                for (int i = 0; i < moodsData.length; i++) {
                    moodsData[i] = mCursor.getString(i);
                    System.out.println(moodsData[i]);
                    // The rating gets the text #v.2.2# appended; a null rating becomes the string
                    // null followed by that text through Java string concatenation.
                    if(i==7){
                        moodsData[i]=moodsData[i]+"#v.2.2#";
                    }
                }
                rows.add(moodsData);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return rows;
    }

    /**
     * Returns each medication row as 21 Strings: the row id at index 0 followed by the twenty name
     * and dose columns.
     */
    public ArrayList<String[]> selectAllMedi() {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        mCursor = mDb.query(permanant_medikation_tbl_name, null, null, null, null, null, null);
        String[] mediData;
        boolean dd = mCursor.moveToFirst();
        if (dd == true) {
            do {
                mediData = new String[21];
                for (int i = 0; i < mediData.length; i++) {
                    mediData[i] = mCursor.getString(i);
                }
                rows.add(mediData);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return rows;
    }

    /**
     * Returns the given date and the six days before it, newest first, each as
     * year-month-day-weekday with a zero-based month; for example 2 January 2020 gives 2020-0-2
     * first and 2019-11-31 at index 2.
     */
    public String[] selectDateRange(String dateDate, String dateMonth, String dateYear) {
        String[] kurvedDatesInString = new String[7];
        Calendar cal = Calendar.getInstance();
        Date date = new Date(Integer.parseInt(dateYear) - 1900, Integer.parseInt(dateMonth), Integer.parseInt(dateDate));
        // The calendar keeps the current time of day from getInstance, but only the date fields
        // are read afterwards.
        cal.set(date.getYear() + 1900, date.getMonth(), date.getDate());

        for (int i = 0; i < 7; i++) {
            // Resetting to the base date each pass makes add(-i) an offset from that date instead
            // of a running total.
            cal.set(date.getYear() + 1900, date.getMonth(), date.getDate());
            cal.add(Calendar.DATE, -i);
            int yeard = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int date1 = cal.get(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK runs from 1 for Sunday, so subtracting one gives Main.getDay an index
            // from 0 to 6.
            kurvedDatesInString[i] = yeard + "-" + month + "-" + date1 + "-" + Main.getDay((cal.get(Calendar.DAY_OF_WEEK) - 1));
            System.out.println("in DB handler:" + kurvedDatesInString[i]);
        }



        return kurvedDatesInString;
    }

    /**
     * Returns the seven days before the given date, excluding it, oldest first as day:month:year;
     * for 3 January 2020 the list runs from 27:11:2019 to 2:0:2020.
     */
    public ArrayList<String> selectKPDateRange(String dateDate, String dateMonth, String dateYear) {
        ArrayList<String> kurvedDatesInString = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        Date date = new Date(Integer.parseInt(dateYear) - 1900, Integer.parseInt(dateMonth), Integer.parseInt(dateDate));
        cal.set(date.getYear() + 1900, date.getMonth(), date.getDate());

        for (int i = 1; i < 8; i++) {
            // Reset each pass so that add(-i) counts back from the base date and crosses month and
            // year ends through Calendar.
            cal.set(date.getYear() + 1900, date.getMonth(), date.getDate());
            cal.add(Calendar.DATE, -i);
            int yeard = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int date1 = cal.get(Calendar.DAY_OF_MONTH);
            if (i != 0)
                kurvedDatesInString.add(date1 + ":" + month + ":" + yeard);
        }

        reverseDates = new ArrayList<String>();

        // The loop gathers dates newest first, so copying in reverse gives ascending order; the
        // result is also kept in reverseDates.
        for(int k=(kurvedDatesInString.size()-1);k>=0;k--){
            reverseDates.add(kurvedDatesInString.get(k));
        }

        return reverseDates;
    }

    /**
     * Returns the seven days after the given date, excluding it, in ascending order as
     * day:month:year; for 28 December 2019, given as month 11, it runs from 29:11:2019 to
     * 4:0:2020.
     */
    public ArrayList<String> selectKNDateRange(String dateDate, String dateMonth, String dateYear) {
        ArrayList<String> kurvedDatesInString = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        Date date = new Date(Integer.parseInt(dateYear) - 1900, Integer.parseInt(dateMonth), Integer.parseInt(dateDate));
        cal.set(date.getYear() + 1900, date.getMonth(), date.getDate());

        for (int i = 1; i < 8; i++) {
            cal.set(date.getYear() + 1900, date.getMonth(), date.getDate());
            cal.add(Calendar.DATE, i);
            int yeard = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int date1 = cal.get(Calendar.DAY_OF_MONTH);
            if (i != 0)
                kurvedDatesInString.add(date1 + ":" + month + ":" + yeard);
        }


        return kurvedDatesInString;
    }

    /**
     * Returns three rating strings for one date, indexed by the time column 0, 1 or 2; it opens
     * the database if needed and closes it on return, so callers must open() again before using
     * mDb directly.
     */
    public String[] selectToFRomMoodRgister(String dateDate, String dateMonth, String dateYear) {

        if(!isDbOpen()){
            open();
        }

        String[] morning;
        morning = new String[3];
        // Default for a slot with no entry: ten number#value pairs joined by percent signs, the
        // first nine valued -1 and the tenth 0.
        String moodsrating = "1#-1%2#-1%3#-1%4#-1%5#-1%6#-1%7#-1%8#-1%9#-1%10#0";
        for(int i=0;i<3;i++){
            morning[i] = moodsrating;
        }
        String[] columns = {mood_register_tbl_moods_rating,mood_register_tbl_time
                ,mood_register_tbl_sleep_duration};
        String selection = mood_register_tbl_date + "=? and " + mood_register_tbl_year
                + "=? and " + mood_register_tbl_month + "=?";
        String[] selectionArgs = {dateDate, dateYear, dateMonth};
        // Sorting by time ascending with DISTINCT means that a later row with the same time
        // overwrites the earlier one in the array.
        mCursor = mDb.query(true, mood_register_tbl_name, columns, selection, selectionArgs, null, null,
                mood_register_tbl_time+" ASC", null);
        boolean dd = mCursor.moveToFirst();
        if (dd == true) {
            do {
                // The time column indexes the array, so a value outside 0 to 2 throws an uncaught
                // exception; for time 1, rating R and sleep 7 the slot becomes R%10#7.
                morning[Integer.parseInt(mCursor.getString(1))] = mCursor.getString(0)+"%10#"+mCursor.getString(2);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        if(isDbOpen()){
            close();
        }

        return morning;
    }

    /**
     * Builds one row per day:month:year string: a label of weekday, padded day and padded
     * one-based month, then three values from giveCalcPosition for entry m of each time slot; m
     * must be 0 to 9.
     */
    public ArrayList<String[]> getKurvedDaysRating(int m, ArrayList<String> kurvedDays,String source) {
        maeMoods = new String[4];

        maeMoods[0]="0";
        maeMoods[1]="0";
        maeMoods[2]="0";
        maeMoods[3]="0";

        kurveddaysRating = new ArrayList<>();
        for (int i = 0; i < kurvedDays.size(); i++) {
            System.out.println(kurvedDays.get(i));
            dateParts = kurvedDays.get(i).split(":");
            year = Integer.parseInt(dateParts[2]);
            month = Integer.parseInt(dateParts[1]);
            day = Integer.parseInt(dateParts[0]);
            calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            // Month is stored zero-based, so adding one shows December, stored as 11, as 12 in the
            // label.
            dateText = (Main.getDay((calendar.get(Calendar.DAY_OF_WEEK) - 1)) + " " + Main.pad(day) +
                    "." + Main.pad(Integer.parseInt(dateParts[1]) + 1));
            maeMoods = new String[]{dateText, "0", "0", "0"};
            // Each day costs a database open and close through selectToFRomMoodRgister.
            ratingRows = selectToFRomMoodRgister(dateParts[0],dateParts[1],dateParts[2]);
            for(int j=0;j<3;j++) {
                splitRating = ratingRows[j].split("%");
                // Entry m is passed with case m + 1, so m equal to 9 selects the sleep entry and
                // falls to the default case, yielding 0.
                maeMoods[j + 1] = String.valueOf(giveCalcPosition(m + 1, splitRating[m]));
                System.out.println("for "+month+"->"+j+":"+ giveCalcPosition(m + 1, splitRating[m]));

            }
            kurveddaysRating.add(maeMoods);
        }
        return kurveddaysRating;
    }
    /**
     * Splits a number#value pair and returns 0 when the value is -1, otherwise the value minus six
     * times maeSever minus one for maeSever 1 to 9; for example maeSever 3 with 3#15 gives 15 - 12
     * = 3, and any other maeSever gives 0.
     */
    public int giveCalcPosition(int maeSever,String mae){
        int calculatedPosition;
        // A string without # leaves singleMae with one element, so reading index 1 throws; a
        // non-numeric value throws NumberFormatException.
        String[] singleMae = mae.split("#");
        switch (maeSever){
            case 1:
                calculatedPosition=(Integer.parseInt(singleMae[1])==-1)?0:Integer.parseInt(singleMae[1]);
                break;
            case 2:
                calculatedPosition=(Integer.parseInt(singleMae[1])==-1)?0:Integer.parseInt(singleMae[1])-6;
                break;
            case 3:
                calculatedPosition=(Integer.parseInt(singleMae[1])==-1)?0:Integer.parseInt(singleMae[1])-12;
                break;
            case 4:
                calculatedPosition=(Integer.parseInt(singleMae[1])==-1)?0:Integer.parseInt(singleMae[1])-18;
                break;
            case 5:
                calculatedPosition=(Integer.parseInt(singleMae[1])==-1)?0:Integer.parseInt(singleMae[1])-24;
                break;
            case 6:
                calculatedPosition=(Integer.parseInt(singleMae[1])==-1)?0:Integer.parseInt(singleMae[1])-30;
                break;
            case 7:
                calculatedPosition=(Integer.parseInt(singleMae[1])==-1)?0:Integer.parseInt(singleMae[1])-36;
                break;
            case 8:
                calculatedPosition=(Integer.parseInt(singleMae[1])==-1)?0:Integer.parseInt(singleMae[1])-42;
                break;
            case 9:
                calculatedPosition=(Integer.parseInt(singleMae[1])==-1)?0:Integer.parseInt(singleMae[1])-48;
                break;
            default:calculatedPosition=0;
                break;

        }
        return calculatedPosition;
    }

    /**
     * True when an entry exists with exactly this date, day, year, month and time; all values are
     * compared through bound string arguments.
     */
    public boolean selectMoodRegister(String getDate, int getDay,
                                      String getYear, String getTime, String getMonth) {

        String[] columns = {mood_register_tbl_row_id};
        String selection = mood_register_tbl_date + "=? and " + mood_register_tbl_day
                + "=? and " + mood_register_tbl_year + "=? and "
                + mood_register_tbl_month + "=? and " + mood_register_tbl_time + "=?";
        String[] selectionArgs = {getDate, String.valueOf(getDay), getYear, getMonth, getTime};
        mCursor = mDb.query(true, mood_register_tbl_name, columns, selection, selectionArgs, null, null, null, null);
        Boolean date = mCursor.moveToFirst();
        mCursor.close();

        return date;
    }
    /**
     * True when any entry exists for this date, regardless of time slot; the argument order
     * differs from the selection order, so selectionArgs is rearranged to match.
     */
    public boolean checkMoodRegister(String getDate,String getMonth,String getYear) {
        String[] columns = {mood_register_tbl_row_id, mood_register_tbl_date};
        String selection = mood_register_tbl_date + "=? and " + mood_register_tbl_year
                + "=? and " + mood_register_tbl_month + "=?";
        String[] selectionArgs = {getDate, getYear, getMonth};
        mCursor = mDb.query(true, mood_register_tbl_name, columns, selection, selectionArgs, null, null,
                mood_register_tbl_time + " ASC", null);
        Boolean date = mCursor.moveToFirst();
        mCursor.close();

        return date;
    }
    /**
     * Returns one string per entry of the given date in ascending time order, with fields joined
     * by !: time, rating, sleep duration, notes, that slot's medication and row id.
     */
    public ArrayList<String> getMoodRegisterSavedEntry(String getDate, String getMonth, String getYear) {
        calmoodsSaved = new ArrayList<>();
        System.out.println("get mood:-"+getDate);
        System.out.println("get mood:-"+getMonth);
        System.out.println("get mood:-"+getYear);
        String[] columns = {mood_register_tbl_time ,mood_register_tbl_moods_rating,
                mood_register_tbl_morning_medikation,mood_register_tbl_afternoon_medikation
                ,mood_register_tbl_evening_medikation,mood_register_tbl_notes,mood_register_tbl_sleep_duration
                ,mood_register_tbl_row_id};
        String selection = mood_register_tbl_date + "=? and " + mood_register_tbl_year
                + "=? and " + mood_register_tbl_month + "=?";
        String[] selectionArgs = {getDate, getYear, getMonth};
        mCursor = mDb.query(true, mood_register_tbl_name, columns, selection, selectionArgs, null, null,
                mood_register_tbl_time + " ASC", null);
        boolean dd = mCursor.moveToFirst();
        if (dd == true) {
            do {
                String medication = "--";
                // A non-numeric time throws NumberFormatException, which is not caught here.
                int time = Integer.parseInt(mCursor.getString(0));
                // Time 0, 1 and 2 pick the morning, afternoon and evening medication columns; any
                // other time keeps the -- placeholder.
                if(time==0){
                    medication = mCursor.getString(2);
                }else if(time==1){
                    medication = mCursor.getString(3);
                }else if(time==2){
                    medication = mCursor.getString(4);
                }
                // Output order differs from the column order; for time 2, rating R, sleep 8, notes
                // ok, evening M and id 5 this gives 2!R!8!ok!M!5, and null columns appear as the
                // text null.
                calmoodsSaved.add(time+"!"+mCursor.getString(1)
                        +"!"+mCursor.getString(6)+"!"+mCursor.getString(5)+"!"+medication
                        +"!"+mCursor.getString(7));

            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return calmoodsSaved;
    }

    /**
     * The list begins with seven false values and then gets one existence check per day:month:year
     * string, so a seven-day input gives fourteen entries with the checks at indexes 7 to 13.
     */
    public ArrayList<Boolean> getMoodRegisterStatus(ArrayList<String> dateArray){
        ArrayList<Boolean> moodRegisterStatus = new ArrayList<Boolean>();
        for(int j=0;j<7;j++){
            moodRegisterStatus.add(false);
        }

        for (int u=0;u<dateArray.size();u++){
            // Expects the day:month:year layout produced by selectKPDateRange and
            // selectKNDateRange; mDb must be open.
            String[] dateParts = dateArray.get(u).split(":");
            moodRegisterStatus.add(checkMoodRegister(dateParts[0], dateParts[1], dateParts[2]));
        }

        return moodRegisterStatus;
    }
    /**
     * Returns the twenty name and dose values in column order from the last row read, or null when
     * the table is empty, so callers must check for null.
     */
    public String[] selectPermanantMediaktion() {

        String[] medication = null;
        String[] columns = {mood_register_perm_medi_name_1, mood_register_perm_medi_name_2
                , mood_register_perm_medi_name_3, mood_register_perm_medi_name_4
                , mood_register_perm_medi_name_5, mood_register_perm_medi_name_10_dose
                , mood_register_perm_medi_name_11_dose, mood_register_perm_medi_name_12_dose
                , mood_register_perm_medi_name_20_dose, mood_register_perm_medi_name_21_dose
                , mood_register_perm_medi_name_22_dose, mood_register_perm_medi_name_30_dose
                , mood_register_perm_medi_name_31_dose, mood_register_perm_medi_name_32_dose
                , mood_register_perm_medi_name_40_dose, mood_register_perm_medi_name_41_dose
                , mood_register_perm_medi_name_42_dose, mood_register_perm_medi_name_50_dose
                , mood_register_perm_medi_name_51_dose, mood_register_perm_medi_name_52_dose
        };
        // With no order clause the last row read is the one SQLite returns last; the insert
        // methods keep one row, so normally there is only one.
        mCursor = mDb.query(true, permanant_medikation_tbl_name, columns,
                null, null, null, null, null, null);
        boolean dd = mCursor.moveToFirst();
        if (dd == true) {
            do {
                medication = new String[20];
                medication[0] = mCursor.getString(0);
                medication[1] = mCursor.getString(1);
                medication[2] = mCursor.getString(2);
                medication[3] = mCursor.getString(3);
                medication[4] = mCursor.getString(4);
                medication[5] = mCursor.getString(5);
                medication[6] = mCursor.getString(6);
                medication[7] = mCursor.getString(7);
                medication[8] = mCursor.getString(8);
                medication[9] = mCursor.getString(9);
                medication[10] = mCursor.getString(10);
                medication[11] = mCursor.getString(11);
                medication[12] = mCursor.getString(12);
                medication[13] = mCursor.getString(13);
                medication[14] = mCursor.getString(14);
                medication[15] = mCursor.getString(15);
                medication[16] = mCursor.getString(16);
                medication[17] = mCursor.getString(17);
                medication[18] = mCursor.getString(18);
                medication[19] = mCursor.getString(19);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return medication;
    }

    /**
     * Adds a login row holding the given password and returns its row id, -1 if SQLite rejects it,
     * or 0 if an exception is thrown.
     */
    public long insertLogincredentials(String username, String password) {
        Long status = Long.valueOf("0");
        try {

            ContentValues importContentvalues = new ContentValues();

            importContentvalues.put(login_tbl_password, password);

            status = mDb.insert(login_tbl_name, null, importContentvalues);
        } catch (Exception e) {
            // insertion failed, keep status at 0
        }

        return status;

    }

    /**
     * True when the login table holds at least one row, false when it is empty or the query fails.
     */
    public boolean isUserSignup() {
        boolean flag = false;
        try {

            String columns[] = {login_tbl_username, login_tbl_password};
            mCursor = mDb.query(login_tbl_name, columns, null, null, null, null, null);
            flag = mCursor.moveToFirst();
            mCursor.close();
        } catch (Exception e) {
            System.out.println(e.getMessage().toString());
        }
        return flag;
    }

    /**
     * Compares user with the stored password of the first row, index 1 in the projection, and on a
     * match sets newPass on every login row, since the update has no where clause.
     */
    public boolean changePassword(String user, String newPass) {
        boolean flag = false;
        try {

            String columns[] = {login_tbl_username, login_tbl_password};
            mCursor = mDb.query(login_tbl_name, columns, null, null, null, null, null);
            if (mCursor.moveToFirst()) {
                if (user.equals(mCursor.getString(1))) {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put(login_tbl_password, newPass);
                    // update returns the number of rows changed, so flag becomes true only when at
                    // least one row was written.
                    if (mDb.update(login_tbl_name, initialValues, null, null) > 0) {
                        flag = true;
                    }
                    if (flag != true) {
                        System.out.println("kahi tari chuktay");
                    }
                }
            }
            mCursor.close();
        } catch (Exception e) {
            System.out.println(e.getMessage().toString());
        }
        return flag;
    }

    /**
     * True when any login row's password equals validate_pass exactly, using a bound argument.
     */
    public boolean isAuthorizedUser(String validate_pass) {
        boolean flag = false;
        try {

            String columns[] = {login_tbl_username, login_tbl_password};
            String selection = login_tbl_password + "=?";
            mCursor = mDb.query(login_tbl_name, columns, selection, new String[]{validate_pass}, null, null, null);
            flag = mCursor.moveToFirst();
            mCursor.close();
        } catch (Exception e) {
            System.out.println(e.getMessage().toString());
        }
        return flag;
    }

    /**
     * Returns the password of the last row read, or an empty string when the table is empty or the
     * query throws.
     */
    public String getPassword() {
        String password = "";
        try {

            String columns[] = {login_tbl_username, login_tbl_password};
            mCursor = mDb.query(login_tbl_name, columns, null, null, null, null, null);
            boolean dd = mCursor.moveToFirst();
            if (dd == true) {
                do {
                    password = mCursor.getString(1);
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            System.out.println(e.getMessage().toString());
        }
        return password;
    }

    /**
     * Here is database helper
     */

    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Every helper points at the same database name and version, so helpers made by repeated
         * open() calls share one file.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not yet exist, creating the login, mood register
         * and medication tables in that order.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(login_tbl_create);
            db.execSQL(mood_register_table_create);
            db.execSQL(permanant_medikation_table_create);
        }

        /**
         * Runs for any increase of DATABASE_VERSION; it drops all three tables and rebuilds them
         * through onCreate, so stored entries, medication and login data are lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + login_tbl_name);
            db.execSQL("DROP TABLE IF EXISTS "+mood_register_tbl_name);
            db.execSQL("DROP TABLE IF EXISTS "+permanant_medikation_tbl_name);
            onCreate(db);
        }
    }
}
