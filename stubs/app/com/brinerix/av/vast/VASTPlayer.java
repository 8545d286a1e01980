/*
 * Stand-in for the VAST ad player. No ad service is reachable, so it loads no ad: after
 * loadVideoWithUrl returns, it answers on the main looper with vastError(5) ("no ad to play"),
 * the code on which the player goes on to the content. It never reports ready, so play() has
 * nothing to play.
 */
package com.brinerix.av.vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VASTPlayer {

    private static final int ERROR_NO_AD = 5;

    private final VASTPlayerListener listener;

    public VASTPlayer(Context context, VASTPlayerListener listener) {
        this.listener = listener;
    }

    public void loadVideoWithUrl(String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.vastError(ERROR_NO_AD);
            }
        });
    }

    public void play() {
    }

    public interface VASTPlayerListener {

        void vastReady();

        void vastError(int error);

        void vastComplete();

        void vastClick();

        void vastDismiss();

        void onVideoUnFinished();
    }
}
