/*
 * Holds one settings entry: its id, title, subtitle, plain text, HTML content, type and button
 * label. The five-argument constructor derives the label from the type, using a string resource
 * read through the App's application context. When that context is null, the label is empty
 * instead. The Parceler annotation lets Setting$$Parcelable copy these protected fields directly.
 */
package com.brinerix.av.objects;

import android.content.Context;

import com.brinerix.av.App;
import com.brinerix.av.R;

import org.parceler.Parcel;

@Parcel
public class Setting {

    //region Tag
    // Json tags
    public static final String TAG_JSON_ID = "id";
    /**
     * Key names for the JSON fields of an entry.
     */
    public static final String TAG_JSON_TITLE = "title";
    public static final String TAG_JSON_FRIENDLY_URL = "friendly_url";
    public static final String TAG_JSON_PLAINTEXT = "plain_text";
    public static final String TAG_JSON_SUBTITLE = "subtitle";
    public static final String TAG_JSON_TEXT = "text";
    public static final String TAG_HTML_CONTENT = "htmlcontent";
    /**
     * Type values stored in type; only STATIC_TYPE_UPLOAD changes the button label in the
     * constructor.
     */
    public static final String STATIC_TYPE_INFORMATIVE = "STATIC_TYPE_INFORMATIVE";
    public static final String STATIC_TYPE_LOGIN_LOGOUT = "STATIC_TYPE_LOGIN_LOGOUT";
    public static final String STATIC_TYPE_MY_ACCOUNT = "STATIC_TYPE_MY_ACCOUNT";
    public static final String STATIC_TYPE_UPLOAD = "STATIC_TYPE_UPLOAD";



    //endregion

    //region Members
    protected String id = "", title = "", subTitle = "", textContent = "", type = "", buttonText = "";
    /**
     * Unlike the other fields, which start as empty strings, this one stays null until it is
     * assigned.
     */
    protected String htmlContent;

    //endregion

    public Setting() {
    }

    /**
     * textContent is not a parameter here, so it keeps its empty default. For example, type
     * STATIC_TYPE_UPLOAD gets R.string.fa_upload, and any other type gets R.string.fa_angle_right.
     */
    public Setting(String id, String title, String subTitle, String htmlContent, String type) {
        Context context = App.getInstance().getApplicationContext();
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.htmlContent = htmlContent;
        this.type = type;
        switch (type) {
            case STATIC_TYPE_UPLOAD:
                buttonText =  context != null ? context.getString(R.string.fa_upload) : "";
                break;
            default:
                buttonText = context != null ? context.getString(R.string.fa_angle_right) : "";
                break;
        }
    }

    //region Getter/Setter

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setText(String textContent) {
        this.textContent = textContent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
    //endregion

    public String getTitle() {
        // Only a null title falls back to the localized placeholder; an empty title, including the
        // default, is returned as it is.
        return title == null ? App.getInstance().getString(R.string.no_title_available) : title;
    }

    /**
     * Returns the value stored by setText.
     */
    public String getText() {
        return textContent;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }
}
