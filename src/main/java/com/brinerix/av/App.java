package com.brinerix.av;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import io.realm.Realm;

/**
 * The application: a static handle for code without a context, and start-up of the libraries
 * (the user store's Realm, the Facebook SDK that LoginButton layouts need) before any screen.
 */
public class App extends Application {

    /**
     * Set in onCreate, which runs before any activity; until then getInstance returns null.
     */
    private static App instance;

    /**
     * Large and extra-large screens count as tablets; read once at start-up.
     */
    public static boolean isTablet;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // Realm must be initialised before any Realm is opened, so this stays ahead of every
        // screen.
        Realm.init(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static void toastShort(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
