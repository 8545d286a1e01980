package com.brinerix.av.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.design.widget.TextInputLayout;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.brinerix.av.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The email and password checks of the login and register forms: null means the text passed and the layout shows no error.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidationUtilsTest {

    @Test
    public void email() {
        assertEquals("Email is required", check(ValidationUtils.TYPE_EMAIL, ""));
        assertEquals("Please enter a valid email address", check(ValidationUtils.TYPE_EMAIL, "demo@example"));
        // A space before the @ makes the address invalid, even with a full domain.
        assertEquals("Please enter a valid email address", check(ValidationUtils.TYPE_EMAIL, "demo example@mail.com"));
        // Dots and hyphens in the name and an upper-case domain are accepted.
        assertNull(check(ValidationUtils.TYPE_EMAIL, "first.last-name@mail.example.COM"));
    }

    @Test
    public void password() {
        assertEquals("Password is required", check(ValidationUtils.TYPE_PASSWORD, ""));
        // At least four characters are needed; three fail.
        assertEquals("The password must have at least 4 characters", check(ValidationUtils.TYPE_PASSWORD, "abc"));
        // Spaces count toward the length.
        assertNull(check(ValidationUtils.TYPE_PASSWORD, "ab d"));
    }

    /**
     * Runs the check on a field in its layout; gives the error the layout then shows, or null.
     */
    private static String check(int type, String text) {
        // TextInputLayout needs a themed context, so the layout is built with the app's theme.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        TextInputLayout layout = new TextInputLayout(context);
        EditText field = new EditText(context);
        layout.addView(field);
        // A stale error is set first, so a pass must clear it rather than just never set one.
        layout.setError("stale");
        field.setText(text);
        boolean valid = ValidationUtils.isValid(layout, field, type);
        CharSequence error = layout.getError();
        // The text is the failure message; a valid result must match no error being shown.
        assertEquals(text, valid, error == null);
        return error == null ? null : error.toString();
    }
}
