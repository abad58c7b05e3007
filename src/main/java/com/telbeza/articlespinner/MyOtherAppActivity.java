/*
 * Builds one ListObjectApps entry per index from four parallel string-array resources, shows them
 * in a ListView through an inline ArrayAdapter, and starts an ACTION_VIEW intent for the tapped
 * entry's URL. The length of app_images drives the loop, so the other three arrays must be at
 * least as long, or the loop throws ArrayIndexOutOfBoundsException. The adapter and the click
 * listener read the same apps list, so a row's position maps straight to its entry.
 */
package com.telbeza.articlespinner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the publisher's apps from the string-arrays in arrays.xml; a tap opens the entry's url.
 */
public class MyOtherAppActivity extends AppCompatActivity {

    ArrayList<ListObjectApps> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_other_app);

        String[] images = getResources().getStringArray(R.array.app_images);
        String[] companies = getResources().getStringArray(R.array.app_companies);
        String[] subs = getResources().getStringArray(R.array.app_subs);
        String[] urls = getResources().getStringArray(R.array.app_urls);
        // Entry i takes the i-th item of each array, so the arrays must list the apps in the same
        // order.
        for (int i = 0; i < images.length; i++) {
            ListObjectApps app = new ListObjectApps();
            app.setAll(images[i], companies[i], subs[i], urls[i]);
            apps.add(app);
        }

        ListView lstApps = (ListView) findViewById(R.id.lstApps);
        lstApps.setAdapter(new ArrayAdapter<ListObjectApps>(this, R.layout.list_apps_row, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when the list passes one, and list_apps_row is inflated
                // only for new rows; every field is set again below, so a reused row never keeps
                // the previous entry's image or text.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.list_apps_row, parent, false);
                // The image array holds drawable names rather than IDs, and each name is resolved
                // against this package's drawable type whenever a row is bound.
                ListObjectApps app = getItem(position);
                ((ImageView) row.findViewById(R.id.imgApp)).setImageResource(getResources().getIdentifier(app.getImage_id(), "drawable", getPackageName()));
                ((TextView) row.findViewById(R.id.txtCompany)).setText(app.getCompany());
                ((TextView) row.findViewById(R.id.txtSub)).setText(app.getSub());
                return row;
            }
        });
        lstApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes apps directly, because no header views are added to the
                // list.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getURL())));
            }
        });
    }
}
