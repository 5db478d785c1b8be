// Stand-in for the Google Mobile Ads AdRequest, not the real library.
// An empty request object; ads never fill in this stand-in, so it carries no data.
package com.google.android.gms.ads;

public class AdRequest {
    /** The failure code passed to AdListener.onAdFailedToLoad when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
