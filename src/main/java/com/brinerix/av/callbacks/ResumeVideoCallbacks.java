/*
 * Two callbacks for continuing a video or starting it over.
 */
package com.brinerix.av.callbacks;

public interface ResumeVideoCallbacks {

    void onResumeVideo();

    void onRestartVideo();
}
