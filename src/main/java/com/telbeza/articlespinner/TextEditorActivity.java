/*
 * Opens the bundled database, decides from the launch intent whether it is writing a new article
 * or editing a saved one, fills and locks the fields for an edit, and saves through DataBaseHelper
 * when Save is tapped. ArticleID ties these steps together: empty means no row exists yet, and
 * after the first save it holds the new row's ID. The options menu opens the other screens, or
 * hands off to Helper to rate the app or send an SMS.
 */
package com.telbeza.articlespinner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Writes a new article when started from the launcher, or edits the new text of the article whose
 * ID is stored in the session under "ID".
 */
public class TextEditorActivity extends AppCompatActivity {

    DataBaseHelper myDB;
    EditText txtTitle, txtOriginal, txtNewArticle;
    Button btnSave;
    /**
     * Kept as a field so the click listener's inner class can pass the activity wherever a Context
     * is needed.
     */
    Context context = this;
    /**
     * An empty string marks an article not yet stored; any other value is the row ID as text.
     */
    String ArticleID;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);

        /* Instance any values once */
        session = SessionManager.getInstance(context);

        myDB = new DataBaseHelper(this);
        try {
            // createDataBase runs before openDataBase so that the file exists when it is opened.
            myDB.createDataBase();
        } catch (IOException e) {
            // A failed copy leaves no database to work with, so the screen stops with an Error
            // rather than running without one.
            throw new Error("Unable to create database");
        }
        myDB.openDataBase();
        // The launcher starts a new article; ListActivity's Edit leaves the ID in the session.
        ArticleID = Intent.ACTION_MAIN.equals(getIntent().getAction()) ? "" : session.getData("ID", "");

        txtTitle = (EditText) findViewById(R.id.txtTitle);
        txtOriginal = (EditText) findViewById(R.id.txtOriginal);
        txtNewArticle = (EditText) findViewById(R.id.txtNewArticle);
        btnSave = (Button) findViewById(R.id.btnSave);

        if (!ArticleID.equals("")) {
            // An ID with no matching row gives an empty cursor; the fields then stay blank but are
            // still disabled below.
            Cursor rs = myDB.getArticle(ArticleID);
            if (rs.moveToFirst()) {
                txtTitle.setText(rs.getString(rs.getColumnIndex("Title")));
                txtOriginal.setText(rs.getString(rs.getColumnIndex("OriginalArticle")));
                txtNewArticle.setText(rs.getString(rs.getColumnIndex("SpinnedArticle")));
            }
            // The cursor is closed here because nothing later reads from it.
            rs.close();
            // Only the new text of a saved article is edited.
            txtTitle.setEnabled(false);
            txtOriginal.setEnabled(false);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveArticle();
            }
        });
    }

    private void SaveArticle() {
        String newArticle = txtNewArticle.getText().toString();
        if (ArticleID.equals("")) {
            // Keeping the new row's ID makes the next Save update it instead of adding another.
            ArticleID = String.valueOf(myDB.QuickAdd(txtTitle.getText().toString(), txtOriginal.getText().toString(), newArticle));
        } else {
            // Only the new text is written back; the title and original are kept as stored.
            myDB.QuickSave(newArticle, ArticleID);
        }
        Helper.getInstance().ShowMessage(context, "Article Saved...");
    }

    // Build option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        /* Make icon visibe */
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (NoSuchMethodException e) {
            } catch (Exception e) {
                // A missing method is ignored and just leaves the icons hidden; any other
                // reflection failure is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Each handled item returns true to mark the selection consumed; any other ID falls
        // through to the superclass.
        if (id == R.id.action_list) {
            // ListActivity is where Edit and Copy place an article's ID in the session for this
            // screen and for ExportActivity.
            Intent intent = new Intent(this, ListActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_help) {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_rate) {
            Helper.getInstance().RateMe(this);
            return true;
        }
        if (id == R.id.action_myapps) {
            Intent intent = new Intent(this, MyOtherAppActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_friend) {
            // The SMS body comes from the sms_text string resource.
            String message = getResources().getText(R.string.sms_text).toString();
            Helper.getInstance().SendSMS(this, message);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
