/*
 * Lists saved articles from the local database in a table, with a view icon and a delete icon on
 * each row, and shows banner and interstitial ads. onCreate opens the database before BuildTable
 * reads from it, and BuildTable runs again after each successful delete so the table stays
 * current. The view and delete icons carry the article id as their view id. ViewArticle and
 * DeleteArticle read that id back, query the single article, and show it in a non-cancelable
 * dialog. From there, the edit and export buttons store the id in the session under "ID" and open
 * another activity. A scheduled task calls ShowAd on the UI thread, and ShowAd either shows a
 * loaded interstitial or starts loading one.
 */
package com.telbeza.articlespinner;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ListActivity extends AppCompatActivity {
    final Context context = this;
    TableLayout table_layout;
    /**
     * Set by ViewArticle to the spun-article HTML of the last row it read.
     */
    String NewArticle="";
    DataBaseHelper myDB;
    SessionManager session;
    AppsHelperClass helper;
    Button btnCopy;
    ProgressDialog PD;
    private InterstitialAd mInterstitialAd;
    /**
     * Static and reassigned three times in onCreate; the last value, a plain request, is the one
     * InterstitialAdmob sends.
     */
    public static AdRequest adRequest;
    /**
     * Created in onCreate and shut down in onDestroy.
     */
    ScheduledExecutorService scheduler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // The session object is used later to pass the chosen article id to the edit and export
        // screens.
        session = SessionManager.getInstance(context);

        myDB = new DataBaseHelper(ListActivity.this);
        // The database must be created and opened before BuildTable, which queries it right after.
        try{
            myDB.createDataBase();
        }catch (IOException ioe){
            // A failed creation becomes an Error, so onCreate stops and the screen does not build.
            throw new Error("Unable to create database");
        }
        myDB.openDataBase();

        table_layout= (TableLayout) findViewById(R.id.tblData);
        BuildTable();

        AdView mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        AdView mAdView1 = findViewById(R.id.adView1);
        adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView1.loadAd(adRequest);

        // This request, without the request agent, must be in place before InterstitialAdmob runs
        // on the next line.
        adRequest = new AdRequest.Builder().build();
        InterstitialAdmob();
        // First ShowAd call comes after 30 s, then one every 60 s until the screen is destroyed,
        // handed from the executor's thread to the UI thread.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowAd();
                    }
                });
            }
        },30, 60, TimeUnit.SECONDS );
    }
    @Override
    protected void onDestroy() {
        // shutdownNow cancels the repeating task, so no ShowAd call is posted to this activity
        // after it is destroyed.
        scheduler.shutdownNow();
        super.onDestroy();
    }
    /**
     * A loaded ad is shown. Otherwise, a load is started, so the ad is only shown on a later call,
     * such as the next 60-second tick.
     */
    private void ShowAd(){
        if (mInterstitialAd != null) {
            mInterstitialAd.show(ListActivity.this);
        } else {
            InterstitialAdmob();
        }
    }
    /**
     * Loading is asynchronous: mInterstitialAd stays null until onAdLoaded runs.
     */
    public void InterstitialAdmob() {
        InterstitialAd.load(this,getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // Each of the three outcomes clears the field, so a given ad is shown at
                        // most once. The next ShowAd call then loads a fresh ad.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                mInterstitialAd = null;
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the field null, so the next ShowAd call tries to
                        // load again.
                        mInterstitialAd = null;
                    }
                });
    }
    /**
     * Rebuilds the whole table from getArticleList: a header row, then one row per cursor row,
     * with one text cell per column followed by a view icon and a delete icon.
     */
    private void BuildTable(){
        Cursor c;
        c = myDB.getArticleList();

        // Clearing first lets this method run again after a delete without duplicating rows.
        table_layout.removeAllViews();
        int rows=c.getCount();
        int cols=c.getColumnCount();
        // With zero rows, the loop below does not run and only the header row is shown.
        c.moveToFirst();

        // These labels are fixed, while the data cells come from the cursor's column count, so the
        // two line up only when the list query returns the columns these labels name.
        String[] headers = {"ID","Title", "EntryDate", "View", "Delete"};

        TableRow row = new TableRow(this);
        for (int j=0; j < headers.length; j++) {
                TextView text = new TextView(this);
                TableRow.LayoutParams params = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                text.setLayoutParams(params);

                text.setBackgroundResource(R.drawable.summary_header);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(14f);
                text.setTypeface(null, Typeface.BOLD);
                text.setPadding(8, 5, 5, 5);
                text.setText(headers[j]);
                text.setHeight(120);
            row.addView(text);
        }
        table_layout.addView(row);
        // The cursor is moved forward once per row, so row i reads the i-th record.
        for(int i=0;i<rows;i++){
            TableRow row1 = new TableRow(this);
            row1.setClickable(true);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
            row1.setLayoutParams(params);
            for(int j=0;j<cols;j++){
                TextView txt = new TextView(this);

                TableRow.LayoutParams params1 = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                txt.setLayoutParams(params1);

                txt.setBackgroundResource(R.drawable.cell_shape);
                txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                txt.setTextSize(12);
                txt.setPadding(8, 5, 5, 5);
                txt.setHeight(120);
                // Each column is read as a string, whatever type it is stored as.
                txt.setText(c.getString(j));
                row1.addView(txt);
            }
                final ImageView btn1 = new ImageView(this);
                TableRow.LayoutParams imgparam1 = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                btn1.setLayoutParams(imgparam1);
                btn1.setBackgroundResource(R.drawable.cell_shape);
                btn1.setImageResource(R.drawable.preview32);
                // The article id in column 0 becomes the icon's view id. The click handler turns
                // it back into a string; for example, id 7 becomes "7" for ViewArticle.
                btn1.setId(c.getInt(0));
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewArticle(v.getId()+"");
                }
            });
                btn1.setPadding(5,5,5,5);
            row1.addView(btn1,120,120);

            final ImageView btn2 = new ImageView(this);
            // Column 0 is read again for the delete icon, which carries the same id.
            final int ArticleID=c.getInt(0);
            TableRow.LayoutParams imgparam2 = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                btn2.setLayoutParams(imgparam2);
                btn2.setBackgroundResource(R.drawable.cell_shape);
                btn2.setImageResource(R.drawable.delete32);
                btn2.setPadding(5, 5, 5, 5);
            btn2.setId(ArticleID);

            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteArticle(v.getId()+"");
                }
            });
            row1.addView(btn2,120,120);
            c.moveToNext();
            table_layout.addView(row1);
        }
        // The cursor is closed only after every row has been built, because each row reads from
        // it.
        c.close();
    }

    /**
     * Shows the title, the original text and the spun HTML of one article in a dialog that only
     * its buttons can close. Cancel closes it, Edit opens the text editor, and Copy opens the
     * export screen.
     */
    private void ViewArticle (final String ArticleID)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quick_view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;

        LayoutInflater inFlater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This second setContentView replaces the first one with a freshly inflated layout, so the
        // findViewById calls below find views in this copy.
        dialog.setContentView(inFlater. inflate(R.layout.quick_view, null));

        dialog.setCancelable(false);

        final TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtOriginalArticle = (TextView) dialog.findViewById(R.id.txtOriginal);
        final WebView webNewArticle=(WebView) dialog.findViewById(R.id.webNewArticle) ;
        txtOriginalArticle.setMovementMethod(new ScrollingMovementMethod());

        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnEdit = (Button) dialog.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the editor opens, then ShowAd may show an interstitial,
                // and the article id is stored under "ID" in the session.
                dialog.dismiss();
                Intent it=new Intent(context,TextEditorActivity.class);
                startActivity(it);
                ShowAd();
                session.saveData("ID",ArticleID);
            }
        });
        // The id is passed as a string. If several rows match, the loop leaves the dialog showing
        // the last one.
        Cursor rs=myDB.getArticle(ArticleID);

        try {
            if (rs.moveToFirst()) {
                do {
                    txtTitle.setText(rs.getString(rs.getColumnIndex("Title")));
                    txtOriginalArticle.setText(rs.getString(rs.getColumnIndex("OriginalArticle")));
                    NewArticle=""+rs.getString(rs.getColumnIndex("SpinnedArticle"));
                    webNewArticle.loadDataWithBaseURL(null,NewArticle,"text/html","text/html; charset=utf-8", "UTF-8");
               } while (rs.moveToNext());
            }
        }catch (SQLException sqlEx) {
            rs.close();
        }
        rs.close();

        // Copy stores the same session key as Edit before opening the export screen.
        btnCopy = (Button) dialog.findViewById(R.id.btnCopy);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                session.saveData("ID",ArticleID);
                Intent it=new Intent(context,ExportActivity.class);
                startActivity(it);
            }
        });
        dialog.show();
    }
    /**
     * Returns the height of a US Letter page (8.5 by 11 inches) for a given pixel width. For
     * example, width 850 gives 850 × 11 / 8.5 = 1100.
     */
    private int getLetterSizeHeight(int width) {
        int INCHES_PER_PAGE = 11;
        double INCHES_PER_PAGE_WIDTH = 8.5;
        return (int) ((float) (width * INCHES_PER_PAGE) / INCHES_PER_PAGE_WIDTH);
    }
    /**
     * Writes the WebView's rendered content to a PDF in pages as wide as the view and
     * letter-proportioned in height. The file is saved under the external storage folder
     * ArticleSpinner, and the result or error text is shown through Helper.
     */
    private void pdf(WebView webView,String FileName)
    {
        try {
            PrintedPdfDocument  pdfDocument = new PrintedPdfDocument(this,
                    new PrintAttributes.Builder()
                            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                            .setMediaSize(PrintAttributes.MediaSize.NA_LETTER.asPortrait())
                            .setResolution(
                                    new PrintAttributes.Resolution("myprint", "print", webView.getWidth(), webView.getHeight())).
                            setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
            );
            // The page height is derived from the view width so that each page keeps letter
            // proportions.
            int pdfPageHeight=getLetterSizeHeight(webView.getWidth());
            int webViewHeight = webView.getHeight();
            // The page count is integer division plus one. For example, a view 2500 high with
            // 1100-high pages gives 2 + 1 = 3 pages.
            int numberOfPdfPages = (webViewHeight / pdfPageHeight) + 1;
            for (int i = 0; i < numberOfPdfPages; i++) {
                int pdfPageStart = i * pdfPageHeight;
                PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(
                        webView.getWidth(), pdfPageHeight, i+1).create());
                // The canvas is shifted up by the page's start offset so that only that slice of
                // the view lands on the page. Page 2 of the example starts at 1100.
                page.getCanvas().translate(0, -pdfPageStart);
                webView.draw(page.getCanvas());
                pdfDocument.finishPage(page);
                // The view is also scrolled down one page height after each page is drawn.
                webView.scrollBy(0, pdfPageHeight);
            }
            String root = Environment.getExternalStorageDirectory().toString();
            File fileDir = new File(root + "/ArticleSpinner");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // A timestamp such as 20240101_093000 is added to the name, so each export gets its
            // own file per second.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentDateandTime = sdf.format(new Date());
            String fileNameNew = FileName + "_" + currentDateandTime + ".pdf";
            final File file = new File(fileDir, fileNameNew);
            if(file.exists()){
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            pdfDocument.writeTo(fos);
            fos.close();
            pdfDocument.close();
            Helper.getInstance().ShowMessage(getBaseContext(),"PDF File Saved to : "+file.getAbsolutePath());
        } catch (Exception e) {
            // Any failure, including I/O on the output file, is reported as a message with the
            // exception text, and nothing is rethrown.
            Helper.getInstance().ShowMessage(getBaseContext(),e.getMessage());
        }
    }
    /**
     * Builds a send intent with one recipient, a subject, and the HTML body turned into styled
     * text. It starts the intent only if some app can handle it and shows a toast otherwise.
     */
    private void composeEmail(String EmailID, String EmailSubject,String EmailBody) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{EmailID});
        intent.putExtra(Intent.EXTRA_SUBJECT, EmailSubject);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(EmailBody));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        }else {
            Toast.makeText(context,"No Mailing App found!",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the article's title and spun HTML in a confirmation dialog that only its buttons can
     * close.
     */
    private void DeleteArticle (final String ArticleID)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quick_add);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;

        LayoutInflater inFlater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The quick_confirm layout replaces quick_add, so every view lookup below refers to the
        // confirm layout.
        dialog.setContentView(inFlater. inflate(R.layout.quick_confirm, null));

        dialog.setCancelable(false);

        final TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        final WebView webNewArticle = (WebView) dialog.findViewById(R.id.webNewArticle);
        // As in ViewArticle, if several rows match, the last one is what the dialog shows.
        Cursor rs = myDB.getArticle(ArticleID);

        try {
            if (rs.moveToFirst()) {
                do {
                    txtTitle.setText(rs.getString(rs.getColumnIndex("Title")));
                    webNewArticle.loadDataWithBaseURL(null, ""+rs.getString(rs.getColumnIndex("SpinnedArticle")),
                            "text/html", "text/html; charset=utf-8", "UTF-8");
                } while (rs.moveToNext());
            }
        } catch (SQLException sqlEx) {
            rs.close();
        }
        rs.close();

        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success, the table is rebuilt so the deleted row disappears, and then the
                // dialog closes. On failure, the dialog stays open so the user can try again or
                // cancel.
                if(myDB.deleteArticle(ArticleID)) {
                    Toast.makeText(context, "Article Deleted...", Toast.LENGTH_SHORT).show();
                    BuildTable();
                    dialog.dismiss();
                }else{
                    Toast.makeText(context,"Article Delete Error...",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
    // region /* Menu Builder */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_spinner, menu);
        // Same reflection step as in the other menus: it makes icons show on overflow items,
        // ignores a missing method, and rethrows any other failure.
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_list) {
            // Starts a new ListActivity on top of this one rather than reusing it.
            Intent it = new Intent(this, ListActivity.class);
            startActivity(it);
            return true;
        }
        if (id == R.id.action_about) {
            Intent it = new Intent(this, AboutActivity.class);
            startActivity(it);
            return true;
        }
        if (id == R.id.action_help) {
            Intent it = new Intent(this, HelpActivity.class);
            startActivity(it);
            return true;
        }
        if (id == R.id.action_rate) {
            Helper.getInstance().RateMe(this);
            return true;
        }
        if (id == R.id.action_myapps) {
            Intent it = new Intent(this, MyOtherAppActivity.class);
            startActivity(it);
            return true;
        }
        if (id == R.id.action_friend) {
            Helper.getInstance().SendSMS(this,getResources().getText(R.string.sms_text).toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
// endregion
}
