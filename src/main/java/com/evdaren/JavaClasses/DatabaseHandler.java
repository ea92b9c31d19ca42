/*
 * Manages a local SQLite database with two tables. Papers stores a paper's id, name, path and url.
 * ALLINFO stores one flattened row per paper with its class, board, subject and year details. Each
 * write method opens a writable database, inserts or deletes rows and then closes it. The read
 * methods run SELECT * and map columns by position, so the column order in onCreate must stay in
 * step with the indexes used in getPaperInfo and getPapers.
 */
package com.evdaren.JavaClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdaren.DataStructures.GeneralDS;
import com.evdaren.DataStructures.PastPapersListDS;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper
{
    /**
     * Raising this number makes onUpgrade run, which drops both tables and all of their stored
     * rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "PastPapersDB";


    private static final String TABLE_PAPERS = "Papers";
    private static final String TABLE_ALLINFO = "ALLINFO";


    /**
     * The same primary key name is used in both tables, and it is always column 0.
     */
    private static final String KEY_ID = "Primarykey";
    private static final String KEY_CLASSID = "Classid";
    private static final String KEY_BOARDID = "Boardid";
    private static final String KEY_CLASSNAME = "ClassName";
    private static final String KEY_BOARDNAME = "BoardName";
    private static final String KEY_BOARDLOGO = "Boardlogo";
    private static final String KEY_SUBJECTID = "SubjectId";
    private static final String KEY_SUBJECTNAME = "SubjectName";
    private static final String KEY_SUBJECTLOGO = "SubjectLogo";
    private static final String KEY_PAPERYEAR = "PaperYear";
    private static final String KEY_PAPERID = "PaperId";
    private static final String KEY_PAPERNAME = "PaperName";
    private static final String KEY_PAPERPATH = "PaperPath";
    private static final String KEY_PAPERURL = "PaperUrl";

    int cid = 0;

    public DatabaseHandler(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Papers columns by index: 0 Primarykey, 1 PaperId, 2 PaperName, 3 PaperPath, 4 PaperUrl.
        String CREATE_TABLE_PAPERS = "CREATE TABLE " + TABLE_PAPERS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_PAPERID + " INTEGER," + KEY_PAPERNAME + " TEXT," + KEY_PAPERPATH + " TEXT,"
                + KEY_PAPERURL + " TEXT)";

        db.execSQL(CREATE_TABLE_PAPERS);

        // ALLINFO columns by index: 0 key, 1 Classid, 2 Boardid, 3 ClassName, 4 BoardName, 5
        // Boardlogo, 6 SubjectId, 7 SubjectName, 8 SubjectLogo, 9 PaperYear, 10 PaperId, 11
        // PaperName, 12 PaperPath.
        String CREATE_TABLE_ALLINFO = "CREATE TABLE " + TABLE_ALLINFO + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CLASSID + " INTEGER," + KEY_BOARDID + " INTEGER," + KEY_CLASSNAME + " TEXT," + KEY_BOARDNAME + " TEXT,"
                + KEY_BOARDLOGO + " TEXT," + KEY_SUBJECTID + " INTEGER,"
                + KEY_SUBJECTNAME + " TEXT," + KEY_SUBJECTLOGO + " TEXT," + KEY_PAPERYEAR + " TEXT,"
                + KEY_PAPERID + " INTEGER," + KEY_PAPERNAME + " TEXT," + KEY_PAPERPATH + " TEXT)";

        db.execSQL(CREATE_TABLE_ALLINFO);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // onCreate uses a plain CREATE TABLE, so both tables must be dropped before it is called
        // again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALLINFO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAPERS);
        // Create tables again
        onCreate(db);
    }


    public void addPaperInfo(GeneralDS Data)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        cid++;
        ContentValues values = new ContentValues();


        values.put(KEY_CLASSID, Data.getClassID());
        values.put(KEY_BOARDID, Data.getBoardID());
        values.put(KEY_CLASSNAME, Data.getClassName());
        values.put(KEY_BOARDNAME, Data.getBoardName());
        values.put(KEY_BOARDLOGO, Data.getBoardLogo());
        values.put(KEY_SUBJECTID, Data.getSubjectID());
        values.put(KEY_SUBJECTNAME, Data.getSubjectName());
        values.put(KEY_SUBJECTLOGO, Data.getSubjectLogo());
        values.put(KEY_PAPERYEAR, Data.getYear());
        values.put(KEY_PAPERID, Data.getPastPaperID());
        values.put(KEY_PAPERNAME, Data.getPastPaperName());
        values.put(KEY_PAPERPATH, Data.getPastPaperPath());


        // The primary key is left out of the values so that SQLite assigns the next autoincrement
        // id.
        db.insert(TABLE_ALLINFO, null, values);
        db.close(); // Closing database connection
    }

    public ArrayList<GeneralDS> getPaperInfo()
    {
        ArrayList<GeneralDS> Papers = new ArrayList<GeneralDS>();

        String selectQuery = "SELECT  * FROM " + TABLE_ALLINFO;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.getCount();
        if (cursor.moveToFirst())
        {
            do
            {
                GeneralDS Data = new GeneralDS();
                // Class and board ids are parsed without a null check, so every row is expected to
                // hold both; Integer.parseInt throws NumberFormatException on null.
                Data.setClassID(Integer.parseInt(cursor.getString(1)));
                Data.setBoardID(Integer.parseInt(cursor.getString(2)));
                Data.setClassName(cursor.getString(3));
                Data.setBoardName(cursor.getString(4));
                Data.setBoardLogo(cursor.getString(5));

                // The subject id, like the paper id below, may be null in a row, so a row without
                // one keeps the GeneralDS default.
                if (cursor.getString(6) != null)
                {
                    Data.setSubjectID(Integer.parseInt(cursor.getString(6)));
                }

                Data.setSubjectName(cursor.getString(7));
                Data.setSubjectLogo(cursor.getString(8));
                Data.setYear(cursor.getString(9));
                if (cursor.getString(10) != null)
                {
                    Data.setPastPaperID(Integer.parseInt(cursor.getString(10)));
                }
                Data.setPastPaperName(cursor.getString(11));
                Data.setPastPaperPath(cursor.getString(12));

                Papers.add(Data);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        return Papers;
    }

    public void addPapers(PastPapersListDS dataDS)
    {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PAPERID, dataDS.getID());
        values.put(KEY_PAPERNAME, dataDS.getName());
        values.put(KEY_PAPERPATH, dataDS.getImageName());
        values.put(KEY_PAPERURL, dataDS.getUrl());

        db.insert(TABLE_PAPERS, null, values);
        db.close(); // Closing database connection
    }

    public ArrayList<PastPapersListDS> getPapers()
    {
        ArrayList<PastPapersListDS> Papers = new ArrayList<PastPapersListDS>();

        String selectQuery = "SELECT  * FROM " + TABLE_PAPERS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {
                PastPapersListDS dataDS = new PastPapersListDS();
                // The next line overwrites this value, so ID ends up holding PaperId from column 1
                // and not the table key.
                if (cursor.getString(0) != null)
                {
                    dataDS.setID(Integer.parseInt(cursor.getString(0)));
                }
                dataDS.setID(Integer.parseInt(cursor.getString(1)));
                dataDS.setName(cursor.getString(2));
                dataDS.setUrl(cursor.getString(3));

                Papers.add(dataDS);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        return Papers;
    }

    /**
     * Clears every row from ALLINFO; the Papers table is left untouched.
     */
    public void deleteAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_ALLINFO, null, null);

        db.execSQL("delete  from " + TABLE_ALLINFO);
        db.close(); // Closing database connection
    }

    /**
     * Deletes every Papers row whose PaperId equals id, including any duplicates; if no row
     * matches, nothing changes.
     */
    public void removeFav(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // delete paper record by id
        db.delete(TABLE_PAPERS, KEY_PAPERID + " =" + id, null);
        db.close(); // Closing database connection
    }


}
