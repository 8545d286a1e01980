/*
 * Checks text typed into form fields by a type code. isValid reads the EditText, runs the matching
 * string predicate, puts a localized message on the TextInputLayout when the check fails, and then
 * switches the layout's error display to match the result. The other public methods are plain
 * string checks that can be called on their own. Messages come from a Context taken from the App
 * instance when the class first loads, so App must exist before this class is first used.
 */
package com.brinerix.av.utils;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.brinerix.av.App;
import com.brinerix.av.R;

import java.util.Calendar;
import java.util.regex.Pattern;

public class ValidationUtils {

    /**
     * Type codes for isValid; a code not listed here runs no check and the field counts as valid.
     */
    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_NAME = 1;
    public static final int TYPE_PASSWORD = 2;
    public static final int TYPE_MOBILE_NUMBER = 3;
    public static final int TYPE_CREDIT_CARD = 4;
    public static final int TYPE_EXPIRY_DATE = 5;
    public static final int TYPE_CVC = 6;

    private static final int MIN_CHARS_PASSWORD = 4;
    private static final int MIN_CHARS_MOBILE = 9;

    /**
     * Captured once at class load and used only for string lookups.
     */
    private static Context context = App.getInstance().getApplicationContext();

    public static boolean isValid(TextInputLayout inputLayout, EditText editText, int type) {
        boolean isValid = true;
        String text = editText.getText().toString();
        switch (type) {
            case TYPE_EMAIL:
                if (!isValidEmail(text)) {
                    isValid = false;
                    // Empty input gets the "required" message instead of the format message.
                    if (isEmpty(text)) {
                        inputLayout.setError(context.getString(R.string.email_required));
                    } else {
                        inputLayout.setError(context.getString(R.string.email_invalid));
                    }
                }
                break;
            case TYPE_NAME:
                if (!isValidName(text)) {
                    isValid = false;
                    inputLayout.setError(context.getString(R.string.name_can_only_contain_letters));
                }
                break;
            case TYPE_PASSWORD:
                if (!isValidPassword(text)){
                    isValid = false;
                    if (isEmpty(text)) {
                        inputLayout.setError(context.getString(R.string.password_required));
                    } else {
                        inputLayout.setError(context.getString(R.string.password_length_error, MIN_CHARS_PASSWORD));
                    }
                }
                break;
            case TYPE_MOBILE_NUMBER:
                // Needs digits only and at least 9 characters, so "12345678" fails on length and
                // "123 456 789" fails on the space.
                if (!isValidNumber(text) || !hasMinSize(text, MIN_CHARS_MOBILE)) {
                    isValid = false;
                    inputLayout.setError(context.getString(R.string.can_only_contain_number_min_digits, MIN_CHARS_MOBILE));
                }
                break;
            case TYPE_CREDIT_CARD:
                // Any non-empty run of digits passes; length is not checked here.
                if (!isValidNumber(text)) {
                    isValid = false;
                    inputLayout.setError(context.getString(R.string.not_valid_credit_card));
                }
                break;
            case TYPE_EXPIRY_DATE:
                // Expected format is MM/YY, with a two-digit year not in the past
                String[] monthAndYear = text.split("/");
                // Calendar year minus 2000 gives the two-digit value that YY must not be below.
                int yearCurrent = (Calendar.getInstance().get(Calendar.YEAR) - 2000);
                // The digit checks run before any parseInt and || short-circuits, so parseInt only
                // sees digit strings of at most four characters; "07/29" has the right shape,
                // while "7/29" fails on length.
                if (text.length() != 5 || monthAndYear.length != 2 || !isValidNumber(monthAndYear[0]) || !isValidNumber(monthAndYear[1])
                        || (Integer.parseInt(monthAndYear[1]) < yearCurrent)
                        || (Integer.parseInt(monthAndYear[0]) < 1)
                        || (Integer.parseInt(monthAndYear[0]) > 12)) {
                    isValid = false;
                    inputLayout.setError(context.getString(R.string.not_valid_date_format_mm_yy));
                }
                break;
            case TYPE_CVC:
                // Accepts 3 or 4 digits only.
                if (((text.length() < 3) || (text.length() > 4)) || !isValidNumber(text)) {
                    isValid = false;
                    inputLayout.setError(context.getString(R.string.not_valid_cvc));
                }
                break;
        }
        // Runs on every path, so an error from an earlier call is cleared once the field passes.
        inputLayout.setErrorEnabled(!isValid);
        return isValid;
    }

    public static boolean isValidEmail(String text) {
        return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE).matcher(text).matches();
    }

    public static boolean isEmpty(String text) {
        return text.length() <= 0;
    }

    public static boolean isValidPassword(String text) {
        return hasMinSize(text, MIN_CHARS_PASSWORD);
    }

    public static boolean isValidName(String text) {
        // The whole string must come from the listed characters, and the plus makes empty input
        // fail.
        return Pattern.matches("[a-zA-Z-ZàáâäãåąčćęèéêëėįìíîïłńòóôöõøùúûüųūÿýżźñçčšžÀÁÂÄÃÅĄĆČĖĘÈÉÊËÌÍÎÏĮŁŃÒÓÔÖÕØÙÚÛÜŲŪŸÝŻŹÑßÇŒÆČŠŽ∂ð,.' ]+", text);
    }

    public static boolean isValidNumber(String text) {
        // Digits only with no sign or spaces; empty input fails.
        return Pattern.matches("[0-9]+", text);
    }

    public static boolean hasMinSize(String text, int minChars) {
        return text.length() >= minChars;
    }
}
