/*
 * Declares what a host screen offers to its content: the action bar title, the back button,
 * full-screen mode, side menu locking and selection, the loading state, the login notice,
 * analytics access and closing the keyboard.
 */
package com.brinerix.av.callbacks;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinerix.av.objects.DrawerMenuItem;

public interface ActivityCallbacks {

    void setActionBarTitle(String title);

    void enterFullScreenMode(boolean fullScreen);

    void displayBackButton(boolean show);

    void setSideMenuLock(boolean locked);

    void setControlsVisibility(boolean visible);

    void selectSideMenuPosition(String menuType);

    /**
     * Overload of the String version that selects the side menu entry from a menu item object.
     */
    void selectSideMenuPosition(DrawerMenuItem item);

    void clearSideMenuPosition();

    void setIsLoading(boolean isLoading);

    FirebaseAnalytics getFirebase();

    void dismissLoginTopNotification(boolean created);

    boolean shouldDisplayLoginTopNotification();

    void sendLoginAnalytics(String email);

    void closeKeyboard();

}
