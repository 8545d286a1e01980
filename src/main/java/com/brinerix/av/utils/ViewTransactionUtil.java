/*
 * Swaps the fragment shown in an activity's container view. The public overloads default the
 * container to R.id.container and back-stack recording to off, and all of them call the one
 * private method.
 */
package com.brinerix.av.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.brinerix.av.R;

public class ViewTransactionUtil {


    public static String FROM_CONTINUE_WATCHING_TAG = "FROM_CONTINUE_WATCHING_TAG";
    public static  String FROM_DOWNLOADS_TAG = "FROM_DOWNLOADS_TAG";
    public static  String POSITION_TO_PLAY_PLAYER_TAG = "POSITION_TO_PLAY_PLAYER_TAG";
    public static String CONTENT_PLAYER_TAG = "CONTENT_PLAYER_TAG";

    /**
     * replace removes the fragments already in the container before it adds the new one, and the
     * back-stack entry is named by the fragment's simple class name.
     */
    private static void loadFragment(Activity activity, Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);  
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Commits even after the activity has saved its state, so the change can be lost on
        // restore instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    private static String BACK_STACK_TAG = "BACK_STACK_TAG";
    public static void loadFragment(Activity activity, Fragment fragment, int containerId) {
        loadFragment(activity, fragment, containerId, false);
    }

    public static void loadFragment(Activity activity, Fragment fragment, boolean addToBackStack) {
        loadFragment(activity, fragment, R.id.container, addToBackStack);
    }

    public static void loadFragment(Activity activity, Fragment fragment) {
        loadFragment(activity, fragment, R.id.container, false);
    }
}
