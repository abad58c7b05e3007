/*
 * Exercises ListActivity against two saved articles: the article table, the view, edit, copy and
 * delete dialogs opened from its cells, the options menu, and the scheduler shutdown on destroy.
 * Rows are reached by index, where row 0 is the header and later rows are newest first; column 3
 * opens the view dialog and column 4 opens the delete dialog. openMenu is shared with the other
 * screen tests.
 */
package com.telbeza.articlespinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    /**
     * These are the IDs returned by QuickAdd, compared with the text in the table's ID column.
     */
    private long first, second;

    @Before
    public void saveTwoArticles() throws Exception {
        DataBaseHelper myDB = DataBaseHelperTest.openDataBase();
        first = myDB.QuickAdd("First", "Original one", "<b>New one</b>");
        second = myDB.QuickAdd("Second", "Original two", "New two");
    }

    /** Opens the activity's options menu as a tap on the overflow does. */
    static Menu openMenu(Activity activity) {
        // Idling the main looper before and after opening lets posted menu work finish, so
        // getOptionsMenu sees the inflated items.
        shadowOf(Looper.getMainLooper()).idle();
        activity.openOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getOptionsMenu();
    }

    /**
     * Reads a cell's text by row and column, and expects every cell to be a TextView.
     */
    private static String cell(TableLayout table, int row, int col) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(col)).getText().toString();
    }

    /**
     * Clicks a cell and returns the latest dialog Robolectric has recorded, which is the one the
     * click opened.
     */
    private static Dialog click(TableLayout table, int row, int col) {
        ((TableRow) table.getChildAt(row)).getChildAt(col).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tableListsArticlesNewestFirst() {
        ListActivity activity = Robolectric.setupActivity(ListActivity.class);
        TableLayout table = activity.findViewById(R.id.tblData);
        // The table has one header row plus one row per article, and the second article added sits
        // in row 1 because the list is newest first.
        assertEquals(3, table.getChildCount());
        String[] headers = {"ID", "Title", "EntryDate", "View", "Delete"};
        for (int j = 0; j < headers.length; j++) {
            assertEquals(headers[j], cell(table, 0, j));
        }
        assertEquals(String.valueOf(second), cell(table, 1, 0));
        assertEquals("Second", cell(table, 1, 1));
        assertEquals(String.valueOf(first), cell(table, 2, 0));
        // Each article row has five cells that line up with the header.
        assertEquals(5, ((TableRow) table.getChildAt(2)).getChildCount());
    }

    @Test
    public void viewShowsTheArticleAndCancelCloses() {
        ListActivity activity = Robolectric.setupActivity(ListActivity.class);
        // Row 2, column 3 is the View cell of the first article.
        Dialog dialog = click((TableLayout) activity.findViewById(R.id.tblData), 2, 3);
        assertTrue(dialog.isShowing());
        assertEquals("First", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Original one", ((TextView) dialog.findViewById(R.id.txtOriginal)).getText().toString());
        // The new text goes into a WebView with its markup intact, while the title and original go
        // into text views.
        assertEquals("<b>New one</b>", shadowOf((android.webkit.WebView) dialog.findViewById(R.id.webNewArticle)).getLastLoadDataWithBaseURL().data);
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editAndCopyHandTheArticleOn() {
        ListActivity activity = Robolectric.setupActivity(ListActivity.class);
        TableLayout table = activity.findViewById(R.id.tblData);
        SessionManager session = SessionManager.getInstance(activity);

        // Edit stores the article's ID under "ID" in the session and starts TextEditorActivity,
        // which reads it back.
        click(table, 2, 3).findViewById(R.id.btnEdit).performClick();
        assertEquals(TextEditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(first), session.getData("ID", ""));

        // Copy does the same for ExportActivity; row 1 is the second article, so the stored ID
        // changes to that one.
        click(table, 1, 3).findViewById(R.id.btnCopy).performClick();
        assertEquals(ExportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(second), session.getData("ID", ""));
    }

    @Test
    public void confirmDeletesAndAFailedDeleteKeepsTheDialog() throws Exception {
        ListActivity activity = Robolectric.setupActivity(ListActivity.class);
        TableLayout table = activity.findViewById(R.id.tblData);
        Dialog dialog = click(table, 2, 4);
        assertEquals("First", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        // A successful delete shows a toast, closes the dialog and rebuilds the table without that
        // row.
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Article Deleted...", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(2, table.getChildCount());
        assertEquals(String.valueOf(second), cell(table, 1, 0));

        dialog = click(table, 1, 4);
        // Deleting the row out from under the open dialog makes the confirm fail: the error toast
        // shows and the dialog stays open until Cancel is pressed.
        DataBaseHelperTest.openDataBase().deleteArticle(String.valueOf(second));
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Article Delete Error...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuOpensTheOtherScreensRatesAndTellsAFriend() {
        ListActivity activity = Robolectric.setupActivity(ListActivity.class);
        Menu menu = openMenu(activity);
        assertEquals(6, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            // All six menu items have icons.
            assertNotNull(menu.getItem(i).getIcon());
        }
        // The four screen actions are paired by index with the activity each one starts;
        // action_list restarts ListActivity itself.
        int[] ids = {R.id.action_list, R.id.action_about, R.id.action_help, R.id.action_myapps};
        Class<?>[] screens = {ListActivity.class, AboutActivity.class, HelpActivity.class, MyOtherAppActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(menu.performIdentifierAction(ids[i], 0));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // Rate opens this package's store page with ACTION_VIEW.
        menu.performIdentifierAction(R.id.action_rate, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.telbeza.articlespinner", rate.getDataString());

        // Tell-a-friend opens an smsto: draft whose body is the sms_text string.
        menu.performIdentifierAction(R.id.action_friend, 0);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(activity.getString(R.string.sms_text), sms.getStringExtra("sms_body"));
    }

    @Test
    public void closingTheScreenStopsTheAdTimer() {
        // setup runs create, start and resume, and destroy must then shut the scheduler down.
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
        controller.destroy();
        assertTrue(controller.get().scheduler.isShutdown());
    }
}
