/*
 * Stateless helpers for screens: alert dialogs, finding a spinner entry by its text, light input
 * checks, and date parsing and formatting with non-lenient SimpleDateFormat. Parse failures come
 * back as null, and FormatDate builds on makeDate.
 */
package com.telbeza.articlespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Spinner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppsHelperClass {

    /**
     * Only a value strictly longer than len passes, so with len 6 a six-character value fails and
     * a seven-character one passes; a null value throws.
     */
    public boolean isPasswordValid(String value, int len) {
        return value.length() > len;
    }

    public void showMessageModal(String title, String msg, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context );
        // Not cancelable, so back press or an outside touch won't close it; only OK, whose null
        // listener just dismisses, does. showMessage differs only here.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    public void showMessage(String title, String msg, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Returns the position of the first spinner item matching the given text (case-insensitive), or 0.
     */
    public int getIndex(Spinner spinner, String myString) {
        // No match also yields 0, the same result as a match at the first position.
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public boolean isValidNumeric(String strNum) {
        String value = strNum.trim();
        // The * quantifier also accepts an empty or all-blank string, while signs, inner spaces
        // and decimal points fail.
        if (value.matches("^[0-9]*$"))
            return (true);
        else
            return (false);
    }

    public boolean isEmailValid(String strEmail) {
        return ((strEmail.contains("@")));
    }

    /**
     * Parses a date given as year-month-day.
     */
    public Date makeDate(String date) {
        // Splitting happens outside the try, so input with fewer than three dash parts throws
        // instead of returning null.
        String[] part = date.split("-");
        date = part[1] + "/" + part[2] + "/" + part[0];

        try {
            //get current date
            Calendar c = Calendar.getInstance();

            //set date from value
            c.set(Integer.valueOf(part[0]), Integer.valueOf(part[1]) - 1, Integer.valueOf(part[2]));

            // Reading back from the lenient Calendar, with the zero-based month shifted up again,
            // rolls an overflowing day forward, e.g. month 4 day 31 comes out as 5/1, so the
            // strict parse accepts it; non-numeric parts throw and return null through the catch.
            date = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR);

            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
            format.setLenient(false);
            return format.parse(date);
        } catch (Exception ex) {
            return null;
        }
    }

    public Date toDate(String dt, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setLenient(false);
            return sdf.parse(dt);
        } catch (ParseException ex) {
            return null;
        }
    }

    public String FormatDate(String strDate, String sFormat) {
        try {
            DateFormat format = new SimpleDateFormat(sFormat);
            // A null from makeDate makes format throw, and the exception message is returned in
            // place of a date.
            return format.format(makeDate(strDate));
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    public static boolean isDateValid(String date, String dateFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            sdf.setLenient(false);
            sdf.parse(date);
        } catch (ParseException ex) {
            return false;
        }
        return true;
    }

}
