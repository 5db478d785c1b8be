// Stand-in for the Google Mobile Ads InterstitialAd, not the real library.
// No ad ever fills: loadAd fails at once with ERROR_CODE_NO_FILL, so isLoaded() stays false
// and show() displays nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Fails at once: the listener, if set, gets onAdFailedToLoad(ERROR_CODE_NO_FILL). */
    public void loadAd(AdRequest request) {
        // The listener is called synchronously inside loadAd, whereas the real InterstitialAd
        // reports load results later, after its network request.
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
