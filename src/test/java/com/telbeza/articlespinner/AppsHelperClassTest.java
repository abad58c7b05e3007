/*
 * Pins down the input checks, strict date helpers, spinner lookup and dialog builders of
 * AppsHelperClass, with Robolectric providing the Android views and dialogs. Each test calls the
 * shared helper directly with fixed inputs, so the cases record the boundary behaviour that
 * callers rely on, including the results on bad input.
 */
package com.telbeza.articlespinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class AppsHelperClassTest {

    private final AppsHelperClass helper = new AppsHelperClass();

    @Test
    public void inputRules() {
        // With a limit of 5, a five-character password fails and a six-character one passes, so
        // the length must be greater than the limit.
        assertFalse(helper.isPasswordValid("12345", 5));
        assertTrue(helper.isPasswordValid("123456", 5));

        // Digits with surrounding spaces and a string of only spaces both count as numeric, while
        // a minus sign or a decimal point does not.
        assertTrue(helper.isValidNumeric(" 12 "));
        assertTrue(helper.isValidNumeric("  "));
        assertFalse(helper.isValidNumeric("-1"));
        assertFalse(helper.isValidNumeric("2.5"));

        // An address with an @ and nothing after it passes, and one with dots but no @ fails.
        assertTrue(helper.isEmailValid("a@"));
        assertFalse(helper.isEmailValid("a.b.c"));
    }

    @Test
    public void strictDates() {
        // 29 February exists in 2024, a leap year, while 30 February gives null instead of rolling
        // over into March.
        assertEquals("2024-02-29", new SimpleDateFormat("yyyy-MM-dd").format(helper.toDate("29/02/2024", "dd/MM/yyyy")));
        assertNull(helper.toDate("30/02/2024", "dd/MM/yyyy"));
        // isDateValid is static and applies the same strict check: the 31st of January is accepted
        // and the 32nd is rejected.
        assertTrue(AppsHelperClass.isDateValid("31/01/2024", "dd/MM/yyyy"));
        assertFalse(AppsHelperClass.isDateValid("32/01/2024", "dd/MM/yyyy"));
    }

    @Test
    public void makeDateAndFormatDate() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
        // Zero-padded days, as well as January and December, come back unchanged through makeDate
        // and an ISO format.
        for (String day : new String[]{"2024-03-15", "2024-01-05", "2024-12-31"}) {
            assertEquals(day, iso.format(helper.makeDate(day)));
        }
        // An input with only two parts throws ArrayIndexOutOfBoundsException rather than returning
        // a date.
        try {
            helper.makeDate("2024-03");
            fail("fewer than three parts throws");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        assertEquals("15/03/2024", helper.FormatDate("2024-03-15", "dd/MM/yyyy"));
        // When the input has no separators, FormatDate returns the exception's message in place of
        // a formatted date.
        assertEquals("Index 1 out of bounds for length 1", helper.FormatDate("20240315", "dd/MM/yyyy"));
    }

    @Test
    public void getIndexMatchesIgnoringCase() {
        Spinner spinner = new Spinner(RuntimeEnvironment.getApplication());
        spinner.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_spinner_item, new String[]{"TXT", "HTML", "PDF"}));
        // Matching ignores case, so "html" finds "HTML" at index 1; a value not in the list gives
        // 0, the same index as the first item.
        assertEquals(1, helper.getIndex(spinner, "html"));
        assertEquals(0, helper.getIndex(spinner, "doc"));
    }

    @Test
    public void messagesShowTitleTextAndOk() {
        helper.showMessageModal("Title", "Text", RuntimeEnvironment.getApplication());
        AlertDialog modal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(modal).getTitle().toString());
        assertEquals("Text", shadowOf(modal).getMessage().toString());
        assertEquals("OK", modal.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The modal dialog cannot be cancelled, so OK is the only way to close it; the plain one
        // below can be cancelled.
        assertFalse(shadowOf(modal).isCancelable());

        helper.showMessage("Title", "Text", RuntimeEnvironment.getApplication());
        AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OK", plain.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(shadowOf(plain).isCancelable());
    }
}
