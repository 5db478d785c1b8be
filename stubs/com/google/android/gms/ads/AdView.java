// Stand-in for the Google Mobile Ads AdView, not the real library.
// An always-empty banner: it stays GONE and zero-sized, and loadAd fails at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** No ad ever fills; the view stays empty and GONE. */
    public void loadAd(AdRequest request) {
        // Only hides the view, unlike the real AdView, which requests an ad over the network and
        // reports the result to its AdListener.
        setVisibility(GONE);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
