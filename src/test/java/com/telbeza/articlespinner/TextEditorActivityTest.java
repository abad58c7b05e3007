/*
 * Robolectric tests for TextEditorActivity. One checks that a launcher start saves a new article
 * once and then updates that same row. Another checks that a start with an article ID in the
 * session loads that article, locks its title and original text, and saves edits to its row only.
 * A third checks that the options menu holds six items, one of which opens ListActivity. The tests
 * share state through the SessionManager singleton's "ID" value and through the database opened by
 * DataBaseHelperTest.openDataBase, so the ID is saved before each activity is built.
 */
package com.telbeza.articlespinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextEditorActivityTest {

    /**
     * Replaces the whole content of the view with this id; it throws ClassCastException if that
     * view is not an EditText.
     */
    private static void type(TextEditorActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(TextEditorActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherSavesANewArticleThenUpdatesIt() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // ID 99 is put in the session before launch, yet the asserts below expect a single row
        // holding this test's text, so a launcher start must end with one new article despite that
        // ID.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveData("ID", "99");
        TextEditorActivity activity = Robolectric.buildActivity(TextEditorActivity.class, launch).setup().get();
        type(activity, R.id.txtTitle, "Title");
        type(activity, R.id.txtOriginal, "Original");
        type(activity, R.id.txtNewArticle, "New");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Article Saved...", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.txtNewArticle, "Newer");
        // This second save must update the row made by the first rather than insert, which the
        // count of 1 below checks.
        activity.findViewById(R.id.btnSave).performClick();

        Cursor rs = DataBaseHelperTest.openDataBase().GetRS("SELECT Title, OriginalArticle, SpinnedArticle FROM article");
        assertEquals(1, rs.getCount());
        assertTrue(rs.moveToFirst());
        assertEquals("Title", rs.getString(0));
        assertEquals("Original", rs.getString(1));
        assertEquals("Newer", rs.getString(2));
        rs.close();
    }

    @Test
    public void editsTheNewTextOfTheArticleInTheSession() throws Exception {
        DataBaseHelper myDB = DataBaseHelperTest.openDataBase();
        // The extra article gives a row that must stay untouched, showing that the save changes
        // only the article whose ID is in the session.
        myDB.QuickAdd("Other", "o", "other text");
        long id = myDB.QuickAdd("Title", "Original", "New");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveData("ID", String.valueOf(id));

        // This starts the activity with no launcher intent, so it edits the article named by the
        // session ID instead of making a new one.
        TextEditorActivity activity = Robolectric.setupActivity(TextEditorActivity.class);
        assertEquals("Title", text(activity, R.id.txtTitle));
        assertEquals("Original", text(activity, R.id.txtOriginal));
        assertEquals("New", text(activity, R.id.txtNewArticle));
        assertFalse(activity.findViewById(R.id.txtTitle).isEnabled());
        assertFalse(activity.findViewById(R.id.txtOriginal).isEnabled());
        type(activity, R.id.txtNewArticle, "Edited");
        activity.findViewById(R.id.btnSave).performClick();

        // Ordering by ID expects the Other row, added first, to come first and to keep "other
        // text".
        Cursor rs = myDB.GetRS("SELECT SpinnedArticle FROM article ORDER BY ID");
        assertEquals(2, rs.getCount());
        rs.moveToFirst();
        assertEquals("other text", rs.getString(0));
        rs.moveToNext();
        assertEquals("Edited", rs.getString(0));
        rs.close();
    }

    @Test
    public void menuShowsTheSixActions() {
        TextEditorActivity activity = Robolectric.setupActivity(TextEditorActivity.class);
        Menu menu = ListActivityTest.openMenu(activity);
        assertEquals(6, menu.size());
        // Running the action_list item with flags 0 fires its handler, which must start
        // ListActivity.
        menu.performIdentifierAction(R.id.action_list, 0);
        assertEquals(ListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
