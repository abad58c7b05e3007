/*
 * Shows a screen whose single text view holds the app name from string resources, a blank line,
 * then "Version" and the build's version name.
 */
package com.telbeza.articlespinner;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView txtAbout = (TextView) findViewById(R.id.txtAbout);
        // The two newlines leave one empty line between the name and the version line.
        txtAbout.setText(getString(R.string.app_name) + "\n\nVersion " + BuildConfig.VERSION_NAME);
    }
}
