// Stand-in for the ad SDK's placements (no ad network here): loadAd() reports loaded on the main
// looper, after which isAdLoaded() is true; show() plays nothing and reports its end at once.
// Only a test's call to failLoadsForTest(true) makes loads report an error (no fill) instead.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

abstract class StandInAd<L extends AdListener> implements Ad {
    protected L listener;
    private boolean loaded;
    private static boolean noFill;

    StandInAd(Context context, String placementId) {
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !noFill;
                if (listener != null && noFill) {
                    listener.onError(StandInAd.this, new AdError());
                } else if (listener != null) {
                    listener.onAdLoaded(StandInAd.this);
                }
            }
        });
    }

    public static void failLoadsForTest(boolean on) {
        noFill = on;
    }

    @Override
    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            played(listener);
        }
        return true;
    }

    abstract void played(L listener);
}
