package com.brinerix.av.callbacks;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinerix.av.objects.DrawerMenuItem;

/**
 * Hooks a hosting activity exposes to its screens.
 */
public interface ActivityCallbacks {

    void setActionBarTitle(String title);

    void enterFullScreenMode(boolean validate);

    void displayBackButton(boolean validate);

    void setSideMenuLock(boolean validate);

    void setControlsVisibility(boolean validate);

    void selectSideMenuPosition(String title);

    void selectSideMenuPosition(DrawerMenuItem item);

    void clearSideMenuPosition();

    void setIsLoading(boolean validate);

    FirebaseAnalytics getFirebase();

    void dismissLoginTopNotification(boolean created);

    boolean shouldDisplayLoginTopNotification();

    void sendLoginAnalytics(String email);

    void closeKeyboard();

}
