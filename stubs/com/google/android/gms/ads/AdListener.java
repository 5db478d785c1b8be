// Stand-in for the Google Mobile Ads AdListener, not the real library.
// Callers override the callbacks they need; every method here does nothing.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
