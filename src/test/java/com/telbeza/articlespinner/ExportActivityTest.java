/*
 * Drives ExportActivity against a database holding two articles, with the session ID set to the
 * second one so the screen has to pick the row by ID. The export helper types a file name, presses
 * an export button, then checks that exactly one file appears in the ArticleSpinner folder on
 * external storage, named after the typed name plus an eight-digit and a six-digit stamp, and that
 * the alert message ends with the file's path. The tests check the WebView content, the text and
 * HTML file contents, the options menu, and that the scheduler stops on destroy.
 */
package com.telbeza.articlespinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {

    private ExportActivity activity;

    @Before
    public void openTheCopiedArticle() throws Exception {
        DataBaseHelper myDB = DataBaseHelperTest.openDataBase();
        // An extra article added first means the screen must not simply show the first row.
        myDB.QuickAdd("Other", "o", "other text");
        long id = myDB.QuickAdd("Title", "Original", "Spun <i>text</i>");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveData("ID", String.valueOf(id));
        activity = Robolectric.setupActivity(ExportActivity.class);
    }

    private String export(int button, String ext) throws Exception {
        ((EditText) activity.findViewById(R.id.txtFileName)).setText("mine");
        activity.findViewById(button).performClick();
        File[] files = new File(Environment.getExternalStorageDirectory(), "ArticleSpinner").listFiles();
        // Exactly one file is expected because each test starts with empty storage.
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("mine_\\d{8}_\\d{6}\\." + ext));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Export Article", shadowOf(alert).getTitle().toString());
        assertTrue(shadowOf(alert).getMessage().toString().endsWith(files[0].getAbsolutePath()));
        return new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
    }

    @Test
    public void showsTheNewTextAndExportsItAsText() throws Exception {
        WebView web = activity.findViewById(R.id.webNewArticle);
        // The new text reaches both the WebView and the .txt file unchanged, markup included.
        assertEquals("Spun <i>text</i>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("Spun <i>text</i>", export(R.id.btnTEXT, "txt"));
    }

    @Test
    public void exportsHtmlInsideThePage() throws Exception {
        String html = export(R.id.btnHTML, "html");
        // The HTML export wraps the new text in a page whose body holds it exactly as stored.
        assertTrue(html.startsWith("<html><head>"));
        assertTrue(html.endsWith("<body>Spun <i>text</i></body></html>"));
    }

    @Test
    public void menuShowsTheSixActions() {
        Menu menu = ListActivityTest.openMenu(activity);
        // This screen's menu has the same six actions as ListActivity's.
        assertEquals(6, menu.size());
        menu.performIdentifierAction(R.id.action_help, 0);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheScreenStopsTheAdTimer() {
        // A separate controller is built so destroy can run; after onDestroy the scheduler must be
        // shut down.
        ActivityController<ExportActivity> controller = Robolectric.buildActivity(ExportActivity.class).setup();
        controller.destroy();
        assertTrue(controller.get().scheduler.isShutdown());
    }
}
