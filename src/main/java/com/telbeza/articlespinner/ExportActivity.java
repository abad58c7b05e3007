/*
 * Shows the spun text of the article whose ID the session holds under key "ID", and exports it to
 * an ArticleSpinner folder on external storage as a .txt, .html or .pdf file, named from the text
 * field plus a timestamp. onCreate must prepare and open the database before the first query, then
 * wires the three export buttons. The same screen loads a banner ad and, through a single-thread
 * scheduler, repeatedly shows or reloads an interstitial held in mInterstitialAd, which the load
 * callbacks set and clear. The options menu opens other screens or hands the rate and share
 * actions to Helper.
 */
package com.telbeza.articlespinner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExportActivity extends AppCompatActivity {

    DataBaseHelper myDB;
    WebView webNewArticle;
    EditText txtFileName;
    Context context = this;
    String ArticleID;
    SessionManager session;
    AppsHelperClass helper;
    Button btnHTML, btnTEXT, btnPDF;

    /* AdMob */
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so all instances share it; it is reassigned in onCreate, and the later plain request
     * is the one the interstitial loads use.
     */
    public static AdRequest adRequest;
    ScheduledExecutorService scheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);

        /* Instance any values once */
        session = SessionManager.getInstance(context);

        myDB = new DataBaseHelper(this);
        try {
            // Copies the bundled database into place when it is missing or its stored version
            // differs. A copy failure surfaces as an Error and ends the activity.
            myDB.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        myDB.openDataBase();
        // Empty default when no article was chosen; the query then finds no row and the view shows
        // an empty page.
        ArticleID = session.getData("ID", "");

        webNewArticle = (WebView) findViewById(R.id.webNewArticle);
        txtFileName = (EditText) findViewById(R.id.txtFileName);
        btnHTML = (Button) findViewById(R.id.btnHTML);
        btnTEXT = (Button) findViewById(R.id.btnTEXT);
        btnPDF = (Button) findViewById(R.id.btnPDF);

        Cursor rs = myDB.getArticle(ArticleID);
        String str = "";
        try {
            // If the query returns several rows the last one wins; with none, str stays empty.
            if (rs.moveToFirst()) {
                do {
                    str = rs.getString(rs.getColumnIndex("SpinnedArticle"));
                } while (rs.moveToNext());
            }
        } catch (SQLException e) {
            rs.close();
        }
        rs.close();
        // Concatenating with "" turns a null column into the text "null". The content is loaded as
        // UTF-8 HTML with no base URL.
        webNewArticle.loadDataWithBaseURL(null, "" + str, "text/html", "text/html; charset=utf-8", "UTF-8");

        btnPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavePDF();
            }
        });

        btnHTML.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveHTML();
            }
        });

        btnTEXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveTEXT();
            }
        });

        /* AD Mob */
        AdView mAdView = (AdView) findViewById(R.id.adView1);
        // The banner uses a request tagged with a request agent; the field is then replaced by a
        // plain request for the interstitial.
        adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        adRequest = new AdRequest.Builder().build();
        // Starts the first interstitial load now, so one may be ready by the first tick 30 s
        // later.
        InterstitialAdmob();
        // First fires 30 s after creation, then every 60 s until the screen is destroyed. Each tick
        // shows a loaded interstitial on the UI thread or, if none is ready, starts a new load.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The scheduler runs on a background thread, so showing the ad and its UI work are
                // posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowAd();
                    }
                });
            }
        }, 30, 60, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so no ShowAd is posted after the activity is gone.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    private void ShowAd() {
        // Null means nothing is loaded, or the last ad was already shown, dismissed or failed; a
        // fresh load then starts and a later tick can show it.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            InterstitialAdmob();
        }
    }

    public void InterstitialAdmob() {
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;

                // Every outcome of showing clears the reference, so the same ad is never shown
                // twice and the next tick triggers a new load.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        super.onAdDismissedFullScreenContent();
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        super.onAdShowedFullScreenContent();
                        mInterstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Cleared so the next tick retries the load.
                mInterstitialAd = null;
            }
        });
    }

    private void SaveTEXT() {
        // Both text exports share TextHtml and differ only in extension; an empty name field gives
        // a file named only by "_" and the timestamp.
        TextHtml(txtFileName.getText().toString(), "txt");
    }

    private void SaveHTML() {
        TextHtml(txtFileName.getText().toString(), "html");
    }

    private void SavePDF() {
        pdf(webNewArticle, txtFileName.getText().toString());
    }

    private void TextHtml(String FileName, String ext) {
        try {
            String str = "";
            // Re-queries the database at export time rather than reusing the text read in
            // onCreate.
            Cursor rs = myDB.getArticle(ArticleID);
            try {
                if (rs.moveToFirst()) {
                    do {
                        str = rs.getString(rs.getColumnIndex("SpinnedArticle"));
                    } while (rs.moveToNext());
                }
            } catch (SQLException e) {
                rs.close();
            }
            rs.close();
            // Files go under ArticleSpinner in the external storage root. The mkdirs result is not
            // checked, so a failure there shows up when the stream opens and is reported by the
            // catch.
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/ArticleSpinner");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            // The second-level timestamp keeps names apart across exports, except two exports with
            // the same name within one second, which take the delete branch and replace the
            // earlier file.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date dt = new Date();
            String entrydate = formatter.format(dt);

            File file = new File(myDir, FileName + "_" + entrydate + "." + ext);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
            StringBuilder htmlData = new StringBuilder();
            // The html export wraps the text in a minimal page that declares UTF-8; the txt export
            // writes the stored text unchanged.
            if (ext == "html") {
                htmlData.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /></head><body>");
                htmlData.append(str);
                htmlData.append("</body></html>");
            } else {
                htmlData.append(str);
            }
            outputStreamWriter.write(htmlData.toString());
            // Closing the writer flushes its buffered characters into fos before the alert reports
            // success.
            outputStreamWriter.close();
            fos.flush();
            fos.close();
            // Any exception from the query, the folder or the write lands in the catch, whose
            // alert shows only the exception message.
            Helper.getInstance().ShowAlert(context, "Export Article", "Text (*." + ext + ") File Saved to : \n\n" + file.getAbsolutePath());
        } catch (Exception e) {
            Helper.getInstance().ShowAlert(context, "Export Article", e.getMessage());
        }
        return;
    }

    private void html(WebView webView, String FileName) {
    }

    private void pdf(WebView webView, String FileName) {
        try {
            // Colour, US Letter portrait, no margins; the resolution is built from the WebView's
            // pixel width and height.
            PrintAttributes printAttrs = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMediaSize(PrintAttributes.MediaSize.NA_LETTER.asPortrait()).setResolution(new PrintAttributes.Resolution("myprint", "print", webView.getWidth(), webView.getHeight())).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
            PrintedPdfDocument document = new PrintedPdfDocument(this, printAttrs);

            // Crate a new Page Info
            int pageWidth = webView.getWidth();
            // Page height keeps the 8.5 by 11 proportion of the width, and the page count is view
            // height divided by page height in integer division, plus one. For example, width 1080
            // gives height 1397, and a 2000-pixel view yields 2 pages.
            int pageHeight = getLetterSizeHeight(pageWidth);
            int pageCount = (webView.getHeight() / pageHeight) + 1;

            int curPage = 0;
            int scrollDistance = 0;

            for (int i = 0; i < pageCount; i++) {
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, ++curPage).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                // For page n the canvas is shifted up by (n-1) × pageHeight, so drawing the view
                // puts that slice at the page top; scrollDistance is updated after each page to
                // match. The view is also scrolled down a page each time and stays scrolled after
                // the loop.
                page.getCanvas().translate(0, -scrollDistance);
                webView.draw(page.getCanvas());
                document.finishPage(page);
                webView.scrollBy(0, pageHeight);
                scrollDistance = pageHeight * curPage;
            }
            //write pdf to a file
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/ArticleSpinner");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date dt = new Date();
            String entrydate = formatter.format(dt);

            File file = new File(myDir, FileName + "_" + entrydate + ".pdf");
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The finished pages are written to the stream first, and only then are the stream and
            // the document closed.
            document.writeTo(fos);
            fos.close();
            document.close();
            Helper.getInstance().ShowAlert(context, "Export Article", "PDF File Saved to : \n\n" + file.getAbsolutePath());
        } catch (Exception e) {
            Helper.getInstance().ShowAlert(context, "Export Article", e.getMessage());
        }
        return;

    }

    private int getLetterSizeHeight(int pageWidth) {
        // Width times 11 over 8.5, e.g. 850 gives 1100; the result is truncated toward zero.
        float letterSizeHeight = pageWidth * 11;
        double letterSizeWidth = 8.5;
        return (int) (letterSizeHeight / letterSizeWidth);
    }

    // Build option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        /* Make icon visibe */
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            // When the menu is a MenuBuilder, reflection makes icons show in the overflow menu. A
            // missing method is ignored, and other reflection failures become a RuntimeException.
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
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
        // Handle item selection
        int id = item.getItemId();
        // Each handled item returns true. Rate and share are passed to Helper, and anything else
        // goes to the superclass.
        if (id == R.id.action_list) {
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
            String message = getResources().getText(R.string.sms_text).toString();
            Helper.getInstance().SendSMS(this, message);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
