/*
 * Holds the signed-in user's profile and tokens as a Realm-persisted object. Gson names on the
 * token and expiry fields let the same class be filled from JSON. The constructors cover the
 * different ways a user is built: from profile fields, from login tokens with or without an email,
 * and from an access token with its expiry. UserManager reads and writes these fields inside Realm
 * transactions.
 */
package com.brinerix.av.api.user;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class User extends RealmObject {
    public static final String TAG = User.class.getCanonicalName();
    public static final String TAG_JSON_FIRST_NAME = "first_name";
    public static final String TAG_JSON_LAST_NAME = "last_name";
    public static final String TAG_JSON_EMAIL = "email";
    public static final String TAG_JSON_NEWSLETTER = "newsletter";
    public static final String TAG_JSON_PASSWORD = "password";
    public static final String TAG_JSON_TOKEN_EXPIRES = "auth_expires";
    public static final String TAG_JSON_PHONE = "phone";
    public static final String TAG_JSON_REFRESH_TOKEN = "refresh_token";
    public static final String TAG_JSON_ACCESS_TOKEN = "access_token";
    public static final String TAG_JSON_USER_TOKEN = "user_token";


    protected String firstName;
    protected String lastName;
    protected String email;
    @SerializedName("auth_token")
    protected String accessToken;

    @SerializedName("refresh_token")
    protected String refreshToken;

    protected String userToken;

    /**
     * Primitives: newsletterEnabled defaults to false and tokenExpires to 0 when a constructor
     * does not set them.
     */
    protected boolean newsletterEnabled;
    @SerializedName("auth_expires")
    protected long tokenExpires;

    protected String phone;

    /**
     * No constructor sets this flag, so it stays false until setLoginSocial is called.
     */
    private boolean loginSocial;

    /**
     * Realm needs a public no-argument constructor to create managed instances; every field keeps
     * its default.
     */
    public User() {
    }

    /**
     * Profile-only constructor: accessToken and refreshToken stay null and tokenExpires stays 0,
     * so UserManager.updateUser keeps the stored tokens.
     */
    public User(String firstName, String lastName, String userToken, String phone, boolean newsletterEnabled, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.userToken = userToken;
        this.phone = phone;
        this.newsletterEnabled = newsletterEnabled;
        this.email = email;
    }

    /**
     * Names start as empty strings, not null. Passing this User to UserManager.updateUser
     * therefore replaces the stored first and last names with empty strings, because that method
     * skips only null names.
     */
    public User(String email, String accessToken, String refreshToken) {
        this.firstName = "";
        this.lastName = "";
        this.email = email;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    /**
     * Email is also empty here, so updateUser would set the stored email to an empty string as
     * well as the names.
     */
    public User(String accessToken, String refreshToken) {
        this.firstName = "";
        this.lastName = "";
        this.email = "";
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    /**
     * Names, email and refresh token stay null, so updateUser keeps the stored values for them.
     * tokenExpires is not copied by updateUser at all.
     */
    public User(String accessToken, long tokenExpires) {
        this.accessToken = accessToken;
        this.tokenExpires = tokenExpires;
    }


    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public boolean isNewsletterEnabled() {
        return newsletterEnabled;
    }

    public void setNewsletterEnabled(boolean newsletterEnabled) {
        this.newsletterEnabled = newsletterEnabled;
    }


    public long getTokenExpires() {
        return tokenExpires;
    }

    public void setTokenExpires(long tokenExpires) {
        this.tokenExpires = tokenExpires;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public boolean isLoginSocial() {
        return loginSocial;
    }

    public void setLoginSocial(boolean loginSocial) {
        this.loginSocial = loginSocial;
    }

    /**
     * Prints fields one per line, with email labelled username; phone, tokenExpires and
     * loginSocial are left out.
     */
    @Override
    public String toString() {
        return " " +
                "\nusername: " + email +
                "\nfirstName: " + firstName +
                "\nlastName: " + lastName +
                "\nnewsletterEnabled: " + newsletterEnabled +
                "\nrefreshToken: " + refreshToken +
                "\naccessToken: " + accessToken+
                "\nuserToken: " + userToken;
    }
}
