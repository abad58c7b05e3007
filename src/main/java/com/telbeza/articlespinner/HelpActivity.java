/*
 * Shows a static help page with two banner ads and an options menu that only handles the rate
 * action. When created, it hides the soft keyboard, fades the content in, and colours the action
 * bar. It then wraps the fixed HTML from GetHtmlText in a minimal document that declares UTF-8 and
 * loads it into the WebView. The menu uses reflection so icons appear on its items, and the rate
 * item is passed on to Helper.
 */
package com.telbeza.articlespinner;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;

public class HelpActivity extends AppCompatActivity {

    /**
     * Holds the HTML document built in onCreate; nothing else in this class reads or changes it.
     */
    StringBuilder sb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen has no input fields, so the keyboard is kept hidden even if the window would
        // otherwise open it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_help);
        View mView = findViewById(android.R.id.content);
        // The content root fades in over 2000 ms, replacing the platform's default fade-in length.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
        fadeInAnimation.setDuration(2000);
        mView.startAnimation(fadeInAnimation);
        // getSupportActionBar is used without a null check, so the activity theme must provide an
        // action bar.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f42a41")));

        // A new builder is made on each onCreate, so a recreated activity does not append a second
        // copy of the page.
        sb = new StringBuilder();
        final WebView webView = (WebView) findViewById(R.id.webView);
        sb.append("<html><head>");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
        sb.append("</head><body>");
        sb.append(GetHtmlText());
        sb.append("</body></html>");

        // The charset is given both in the meta tag and in the MIME type, so the WebView decodes
        // the text as UTF-8.
        webView.loadData(sb.toString(), "text/html; charset=utf-8", "UTF-8");
        // A transparent background lets the layout background show behind the text.
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Both banners get their own request with the same request agent, and each loads on its
        // own.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        AdView mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView1.loadAd(adRequest1);
        // Shows the up arrow in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Returns fixed HTML markup (headings, paragraphs and a list) that onCreate places inside the
     * body tag.
     */
    private String GetHtmlText()
    {
        String htmlAsString ="<h2><strong>Article Spinner and Rewrite</strong></h2>\n" +
                "<p>It is a advanced article rewriter and spinner which turns your existing content into unique content. Best Article Spinner and Rewrite tool and First time in Google Play Store, you will not find this kind of Smooth and Faster tool that can Rewrite your Article without changing the Meaning of your Article</p>\n" +
                "<h3><strong>About Article Spinner and Rewrite</strong></h3>\n" +
                "<p>Free Article Spinner and Rewrite is the best and free SEO tool that allows you to rewrite the article with flexibility. The competent tool, which allows you to post articles or blogs periodically, makes posts attractive and publishes the same in simple words. Rewrite the full content in few seconds. With the help of this tool, you can get rid of plagiarism. It also helps to improves your SEO performance faster than the before.</p>\n" +
                "<h3><strong>How Does The Article Spinner and Rewrite Tool Work?</strong></h3>\n" +
                "<p>It is a simple process where the user will simply copy and paste their article into the text box. The spinner will do the rest as it produces an entirely new article on the spot. Users are also able to include words. This is a fantastic tool for those who are on the go and need quality content right away. Instead of spending hours on producing content and/or spending money outsourcing to writers, it is easier to employ this spinner instead.</p>\n" +
                "<h3><strong>How to Use</strong></h3>\n"+
                "<ul>\n" +
                "  <li>Copy your Contents from your Source</li>\n" +
                "  <li>Open <b>Article Spinner and Rewrite</b> Tool</li>\n" +
                "  <li>Tap/Touch on <b>Paste</b> Button</li>\n" +
                "  <li>Tap/Touch on <b>Prepare Article</b> Button, and  wait till <b>Spin/Rewrite</b> is being Enabled</li>\n" +
                "  <li>Tap/Touch on <b>Spin/Rewrite</b> Button, after that you can see the New Article is written</li>\n" +
                "  <li>Tap/Touch on <b>Copy</b> Button to Use the New Article</li>\n" +
                "</ul>";

        return htmlAsString;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        // Only the appcompat menu implementation, matched by its runtime class's simple name, is
        // touched, so any other Menu type is left as it is.
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                // Calls the non-public setOptionalIconsVisible(true) so that overflow items show
                // their icons. If the method is missing, the menu is used as it is, and any other
                // reflection failure is rethrown unchecked.
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (NoSuchMethodException e) {
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the rate item is handled here; any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_rate:
                Helper.getInstance().RateMe(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
