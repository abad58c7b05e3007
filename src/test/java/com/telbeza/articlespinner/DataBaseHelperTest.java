/*
 * Checks how DataBaseHelper copies its bundled database into the app's "aspn" file, replaces that
 * file when the stored version differs, and reads and writes the article table. Robolectric gives
 * each test a fresh application and storage, which is why the first test can expect no file before
 * opening. openDataBase is shared with the activity tests so they prepare the database in the same
 * order as the screens do.
 */
package com.telbeza.articlespinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    /** Opens the database the way every screen does. */
    static DataBaseHelper openDataBase() throws IOException {
        DataBaseHelper myDB = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // createDataBase puts the file in place and openDataBase then opens it, so the two calls
        // must run in this order.
        myDB.createDataBase();
        myDB.openDataBase();
        return myDB;
    }

    private static int count(DataBaseHelper myDB) {
        // The cursor is closed after counting so repeated counts leave no cursor open.
        Cursor c = myDB.getArticleList();
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void firstRunCopiesTheAssetAndStoresItsVersion() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(app.getDatabasePath("aspn").exists());
        DataBaseHelper myDB = openDataBase();
        assertTrue(app.getDatabasePath("aspn").exists());
        // After the first copy the session holds "2" under "db_ver", and the bundled database has
        // no articles.
        assertEquals("2", SessionManager.getInstance(app).getData("db_ver", ""));
        assertEquals(0, count(myDB));
    }

    @Test
    public void anotherStoredVersionCopiesTheAssetAfresh() throws IOException {
        DataBaseHelper myDB = openDataBase();
        myDB.QuickAdd("t", "o", "s");
        // Opening again with the same stored version keeps the file, so the row added above is
        // still there.
        openDataBase();
        assertEquals(1, count(myDB));

        // Storing any other version makes the next open copy the asset over the file, which drops
        // the row and stores "2" again.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveData("db_ver", "1");
        myDB = openDataBase();
        assertEquals(0, count(myDB));
        assertEquals("2", SessionManager.getInstance(RuntimeEnvironment.getApplication()).getData("db_ver", ""));
    }

    @Test
    public void addListGetSaveAndDelete() throws IOException {
        DataBaseHelper myDB = openDataBase();
        long first = myDB.QuickAdd("First", "Original one", "New one");
        long second = myDB.QuickAdd("Second", "Original two", "New two");

        Cursor list = myDB.getArticleList();
        // The list has three columns, with the ID in column 0 and the title in column 1, ordered
        // newest first: the second row added comes back before the first.
        assertEquals(3, list.getColumnCount());
        assertTrue(list.moveToFirst());
        assertEquals(second, list.getLong(0));
        assertEquals("Second", list.getString(1));
        assertTrue(list.moveToNext());
        assertEquals(first, list.getLong(0));
        list.close();

        // QuickSave returns true after updating the row, and only the new-text column changes.
        assertTrue(myDB.QuickSave("Changed", String.valueOf(first)));
        Cursor one = myDB.getArticle(String.valueOf(first));
        assertTrue(one.moveToFirst());
        assertEquals("First", one.getString(one.getColumnIndex("Title")));
        assertEquals("Original one", one.getString(one.getColumnIndex("OriginalArticle")));
        assertEquals("Changed", one.getString(one.getColumnIndex("SpinnedArticle")));
        // EntryDate is set on insert as text in yyyy-MM-dd HH:mm:ss form.
        assertTrue(one.getString(one.getColumnIndex("EntryDate")).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        one.close();
        Cursor other = myDB.getArticle(String.valueOf(second));
        assertTrue(other.moveToFirst());
        assertEquals("New two", other.getString(other.getColumnIndex("SpinnedArticle")));
        other.close();

        // A delete returns true the first time and false once the row is gone, leaving one of the
        // two rows.
        assertTrue(myDB.deleteArticle(String.valueOf(first)));
        assertFalse(myDB.deleteArticle(String.valueOf(first)));
        assertEquals(1, count(myDB));
    }

    @Test
    public void executeAndGetRSRunTheGivenSql() throws IOException {
        DataBaseHelper myDB = openDataBase();
        // Execute and GetRS run the SQL text as given; here the insert sets only Title.
        myDB.Execute("INSERT INTO article (Title) VALUES ('Raw')");
        Cursor rs = myDB.GetRS("SELECT Title FROM article");
        assertTrue(rs.moveToFirst());
        assertEquals("Raw", rs.getString(0));
        rs.close();
    }
}
