/*
 * Gives every screen one shared instance for short toasts, alert dialogs built by AppsHelperClass,
 * and intents that open this app's store page or an SMS draft. It keeps no state of its own, and
 * each method works only on the Context or Activity passed in, so callers need no setup before
 * using it.
 */
package com.telbeza.articlespinner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Messages and the share and rate actions used by the screens' menus.
 */
public class Helper {

    private static Helper instance;

    /**
     * Being synchronized means two threads calling at once still end up sharing a single instance.
     */
    public static synchronized Helper getInstance() {
        if (instance == null) {
            instance = new Helper();
        }
        return instance;
    }

    public void ShowMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void ShowAlert(Context context, String title, String message) {
        new AppsHelperClass().showMessage(title, message, context);
    }

    /**
     * Opens this app's page in the store.
     */
    public void RateMe(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * Opens the SMS app with the text as the message body.
     */
    public void SendSMS(Activity activity, String text) {
        // An smsto: URI with no number leaves the recipient empty, and the text travels in the
        // sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        activity.startActivity(intent);
    }
}
