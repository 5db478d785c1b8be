// Stand-in for the com.bvapp arc menu library's FloatingActionButton, not the real library.
// A round clickable button: a filled circle in its background colour with the icon centred.
package com.bvapp.arcmenulibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

public class FloatingActionButton extends ImageView {
    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int sizePx;

    public FloatingActionButton(Context context) {
        super(context);
        circlePaint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);
        setFocusable(true);
        setSize(SIZE_NORMAL);
    }

    /** SIZE_MINI is 40dp across, SIZE_NORMAL 56dp. */
    public void setSize(int size) {
        sizePx = Math.round((size == SIZE_MINI ? 40 : 56) * getResources().getDisplayMetrics().density);
        int pad = sizePx / 4;
        setPadding(pad, pad, pad, pad);
        requestLayout();
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    /** Sets the circle colour (no rectangular background is used). */
    @Override
    public void setBackgroundColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    /** The button's diameter in pixels. */
    public int getIntrinsicHeight() {
        return sizePx;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(sizePx, widthMeasureSpec), resolveSize(sizePx, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
