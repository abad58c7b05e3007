/*
 * Starts the help, about and other-apps screens under Robolectric and checks what each one shows
 * and which intent its controls start. The help page is loaded into a WebView as HTML data and its
 * action bar shows the up arrow; the about text is the app name followed by the version; the
 * other-apps list comes from string-array resources, so its checks read those same arrays.
 */
package com.telbeza.articlespinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void helpShowsItsPageAnUpArrowAndRates() {
        HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        String page = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadData().data;
        assertTrue(page.startsWith("<html><head>"));
        assertTrue(page.contains("<h3><strong>How to Use</strong></h3>"));
        ActionBar bar = activity.getSupportActionBar();
        // The up arrow is on when DISPLAY_HOME_AS_UP is among the action bar's display-option
        // bits.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        Menu menu = ListActivityTest.openMenu(activity);
        // The help menu has only the rate item, which opens this package's store page.
        assertEquals(1, menu.size());
        assertTrue(menu.performIdentifierAction(R.id.action_rate, 0));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.telbeza.articlespinner", rate.getDataString());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        String about = ((TextView) activity.findViewById(R.id.txtAbout)).getText().toString();
        assertTrue(about, about.startsWith("Article Spinner"));
        assertTrue(about, about.endsWith("Version 2.1.9"));
    }

    @Test
    public void myOtherAppsListsTheEntriesAndOpensOne() {
        MyOtherAppActivity activity = Robolectric.setupActivity(MyOtherAppActivity.class);
        ListView list = activity.findViewById(R.id.lstApps);
        // Two entries are expected, so each of the string arrays holds two items.
        assertEquals(2, list.getAdapter().getCount());
        String[] companies = activity.getResources().getStringArray(R.array.app_companies);
        String[] subs = activity.getResources().getStringArray(R.array.app_subs);
        for (int i = 0; i < 2; i++) {
            // Passing a null convertView makes the adapter inflate a new row.
            android.view.View row = list.getAdapter().getView(i, null, list);
            assertEquals(companies[i], ((TextView) row.findViewById(R.id.txtCompany)).getText().toString());
            assertEquals(subs[i], ((TextView) row.findViewById(R.id.txtSub)).getText().toString());
            // A non-null drawable shows that each image name resolved to a drawable.
            assertNotNull(((ImageView) row.findViewById(R.id.imgApp)).getDrawable());
        }
        // Tapping the second entry opens its URL, a store search, with ACTION_VIEW.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://search?q=pub:Telbeza", open.getDataString());
    }
}
