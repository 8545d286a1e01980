package com.brinerix.av.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.design.widget.TextInputLayout;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.brinerix.av.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The field checks, by field type: null means the text passed and the layout shows no error.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidationUtilsTest {

    @Test
    public void email() {
        assertEquals("Email is required", check(ValidationUtils.TYPE_EMAIL, ""));
        assertEquals("Please enter a valid email address", check(ValidationUtils.TYPE_EMAIL, "demo@example"));
        assertEquals("Please enter a valid email address", check(ValidationUtils.TYPE_EMAIL, "demo example@mail.com"));
        assertNull(check(ValidationUtils.TYPE_EMAIL, "first.last-name@mail.example.COM"));
    }

    @Test
    public void name() {
        assertEquals("The name can only contain letters", check(ValidationUtils.TYPE_NAME, "R2D2"));
        assertEquals("The name can only contain letters", check(ValidationUtils.TYPE_NAME, ""));
        assertNull(check(ValidationUtils.TYPE_NAME, "Zoë O'Brien-Núñez"));
    }

    @Test
    public void password() {
        assertEquals("Password is required", check(ValidationUtils.TYPE_PASSWORD, ""));
        assertEquals("The password must have at least 4 characters", check(ValidationUtils.TYPE_PASSWORD, "abc"));
        assertNull(check(ValidationUtils.TYPE_PASSWORD, "ab d"));
    }

    @Test
    public void mobileNumber() {
        String error = "Can only contain numbers, with at least 9 digits";
        assertEquals(error, check(ValidationUtils.TYPE_MOBILE_NUMBER, "12345678"));
        assertEquals(error, check(ValidationUtils.TYPE_MOBILE_NUMBER, "+123456789"));
        assertNull(check(ValidationUtils.TYPE_MOBILE_NUMBER, "123456789"));
    }

    @Test
    public void creditCard() {
        assertEquals("Not a valid credit card number", check(ValidationUtils.TYPE_CREDIT_CARD, "4111 1111"));
        assertEquals("Not a valid credit card number", check(ValidationUtils.TYPE_CREDIT_CARD, ""));
        assertNull(check(ValidationUtils.TYPE_CREDIT_CARD, "4111111111111111"));
    }

    @Test
    public void expiryDate() {
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2000;
        String error = "Not a valid date, use the format MM/YY";
        for (String text : new String[]{"1/" + (year + 1), "ab/cd", "01-" + (year + 1), "12/" + (year - 1),
                "00/" + (year + 1), "13/" + (year + 1), "0a/" + (year + 1)}) {
            assertEquals(text, error, check(ValidationUtils.TYPE_EXPIRY_DATE, text));
        }
        assertNull(check(ValidationUtils.TYPE_EXPIRY_DATE, "12/" + year));
        assertNull(check(ValidationUtils.TYPE_EXPIRY_DATE, "01/" + (year + 1)));
    }

    @Test
    public void cvc() {
        for (String text : new String[]{"12", "12345", "12a"}) {
            assertEquals(text, "Not a valid CVC", check(ValidationUtils.TYPE_CVC, text));
        }
        assertNull(check(ValidationUtils.TYPE_CVC, "123"));
        assertNull(check(ValidationUtils.TYPE_CVC, "1234"));
    }

    @Test
    public void unknownTypePasses() {
        assertNull(check(99, ""));
    }

    /**
     * Runs the check on a field in its layout; gives the error the layout then shows, or null.
     */
    private static String check(int type, String text) {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        TextInputLayout layout = new TextInputLayout(context);
        EditText field = new EditText(context);
        layout.addView(field);
        layout.setError("stale");
        field.setText(text);
        boolean valid = ValidationUtils.isValid(layout, field, type);
        CharSequence error = layout.getError();
        assertEquals(text, valid, error == null);
        return error == null ? null : error.toString();
    }
}
