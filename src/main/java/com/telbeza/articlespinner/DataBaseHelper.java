package com.telbeza.articlespinner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ships a prebuilt SQLite file named "aspn" in assets and copies it into the app's database
 * folder. onCreate and onUpgrade stay empty because the schema comes from that file, not from SQL
 * run here.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    // The app's database folder; the constructor sets it from the context.
    private static String DB_PATH = "/data/data/com.telbeza.articlespinner/databases/";
    private static final String SP_KEY_DB_VER = "db_ver";
    /**
     * When this differs from the stored "db_ver", checkDataBase deletes the installed copy, so the
     * next createDataBase copies the asset again.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "aspn";
    /**
     * This handle is shared by all instances. openDataBase sets it, and QuickAdd and QuickSave
     * write through it, so they need openDataBase to run first.
     */
    static SQLiteDatabase db;

    public Context context;
    SessionManager session;
    AppsHelperClass helper;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        /* Instance any values once */
        session = SessionManager.getInstance(context);
    }

    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Opening and then closing the helper makes the framework create the databases folder
            // and an empty file, which copyDataBase then overwrites.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Size is the only sign of a newer asset: a larger asset causes the installed file to be
     * deleted and copied again. If reading the asset fails, its length stays 0 and the installed
     * file is kept.
     */
    private void initialize() {
        if (checkDataBase()) {
            long databaseLen = context.getDatabasePath(DATABASE_NAME).length();
            long dbAssetLen = 0;
            //Check Asset's db length
            try {
                InputStream stream = context.getAssets().open(DATABASE_NAME);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = stream.read(buffer)) > 0) {
                    dbAssetLen += count;
                }
                stream.close();
            } catch (Exception ex) {
                Log.e("Upgrade Error: ", ex.getMessage());
            }

            //if asset's db length is bigger...
            if (dbAssetLen > databaseLen) {
                //Delete existing DB
                if (!context.getDatabasePath(DATABASE_NAME).delete())
                    Log.w("Warning: ", "Unable to update database");
            }
        }
        if (!checkDataBase()) {
            try {
                createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * An existing database of an outdated version is deleted and reported as missing.
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase() {
        boolean checkDB = false;
        File dbFile = new File(DB_PATH + DATABASE_NAME);
        checkDB = dbFile.exists();
        if (checkDB) {
            // A database copied without a stored version counts as version 1, which differs from 2
            // and forces a re-copy. A non-numeric stored value throws.
            String sDBV = session.getData(SP_KEY_DB_VER, "1");
            int iDBV = Integer.valueOf(sDBV);
            if (DATABASE_VERSION != iDBV) {
                if (!context.getDatabasePath(DATABASE_NAME).delete()) {
                    Log.w("Warning: ", "Unable to update database");
                }
                checkDB = false;
            }
        }
        return checkDB;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     */
    public void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DATABASE_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) != -1) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

        //Set DB Version
        session.saveData(SP_KEY_DB_VER, String.valueOf(DATABASE_VERSION));
    }

    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DATABASE_NAME;
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Also closes the static handle from openDataBase, which the framework's own close does not
     * reach. createDataBase calls this, so it closes a handle that any instance opened.
     */
    @Override
    public synchronized void close() {
        if (db != null)
            db.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void Execute(String SQL) {
        getWritableDatabase().execSQL(SQL);
    }

    public long QuickAdd(String Title, String OA, String SA) {
        ContentValues cv = new ContentValues();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date();
        String entrydate = formatter.format(dt);

        cv.put("Title", Title);
        cv.put("OriginalArticle", OA);
        cv.put("SpinnedArticle", SA);
        cv.put("EntryDate", entrydate);
        // EntryDate is device local time as yyyy-MM-dd HH:mm:ss, which sorts correctly as text.
        // Returns the new row ID, or -1 if the insert fails.
        return db.insert("article", null, cv);
    }

    public boolean QuickSave(String SA, String id) {
        ContentValues cv = new ContentValues();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date();
        String entrydate = formatter.format(dt);

        cv.put("SpinnedArticle", SA);
        cv.put("EntryDate", entrydate);
        return db.update("article", cv, "ID = ?", new String[]{id}) > 0;
    }

    public Cursor getArticleList() {
        // Uses the helper's own connection, not the static one from openDataBase.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT ID, Title, EntryDate FROM article ORDER BY ID DESC", null);
    }

    public Cursor getArticle(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM article WHERE ID = ?", new String[]{id});
    }

    public boolean deleteArticle(String id) {
        // True only if a row with that ID existed and was removed.
        return this.getWritableDatabase().delete("article", "ID = ?", new String[]{id}) > 0;
    }

    public Cursor GetRS(String SQL) {
        return getWritableDatabase().rawQuery(SQL, null);
    }
}
