// Stand-in for the com.bvapp arc menu library's ArcMenu, not the real library.
// One round main button; tapping it opens the menu, showing the added items along the arc
// set by setArc at the setMinRadius distance (dp), each with its tooltip label. Tapping an
// item calls its listener and closes the menu. The view sizes itself to fit the open arc and
// sits flush to its bottom-right; setToolTipSide and setAnim are accepted but not used.
package com.bvapp.arcmenulibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bvapp.arcmenulibrary.widget.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ArcMenu extends ViewGroup {
    public enum ArcMenuDuration {
        LENGTH_SHORT(200), LENGTH_LONG(400);

        private final int millis;

        ArcMenuDuration(int millis) {
            this.millis = millis;
        }
    }

    private final FloatingActionButton mainButton;
    private final List<View> items = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();
    private final float density;
    private boolean open;
    private float fromAngle = 180f;
    private float toAngle = 270f;
    private float radiusDp = 100f;
    private int childSize;
    private boolean showTooltip;
    private float toolTipTextSize = 14f;
    private int toolTipTextColor = Color.WHITE;
    private int toolTipBackColor = 0x88000000;
    private float toolTipCornerDp;
    private float toolTipPaddingDp = 4f;
    private int durationMillis = ArcMenuDuration.LENGTH_SHORT.millis;
    private float originX;
    private float originY;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        mainButton = new FloatingActionButton(context);
        mainButton.setIcon(android.R.drawable.ic_input_add);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!open);
            }
        });
        addView(mainButton);
    }

    public void setToolTipTextSize(float sp) {
        toolTipTextSize = sp;
    }

    /** Distance in dp from the main button's centre to each item's centre. */
    public void setMinRadius(int dp) {
        radiusDp = dp;
        requestLayout();
    }

    /** Items are spread from fromAngle to toAngle, in degrees clockwise from the right. */
    public void setArc(float fromAngle, float toAngle) {
        this.fromAngle = fromAngle;
        this.toAngle = toAngle;
        requestLayout();
    }

    public void setToolTipSide(int side) {
    }

    public void setToolTipTextColor(int color) {
        toolTipTextColor = color;
    }

    public void setToolTipBackColor(int color) {
        toolTipBackColor = color;
    }

    public void setToolTipCorner(float dp) {
        toolTipCornerDp = dp;
    }

    public void setToolTipPadding(float dp) {
        toolTipPaddingDp = dp;
    }

    public void setColorNormal(int color) {
        mainButton.setBackgroundColor(color);
    }

    public void showTooltip(boolean show) {
        showTooltip = show;
    }

    public void setDuration(ArcMenuDuration duration) {
        durationMillis = duration.millis;
    }

    public void setAnim(int a, int b, int c, int d, int e, int f) {
    }

    /** Size in pixels of the items added after this call. */
    public void setChildSize(int px) {
        childSize = px;
    }

    /** Adds a clickable item with its tooltip label; a tap calls the listener and closes the menu. */
    public void addItem(View item, String text, final OnClickListener listener) {
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                setOpen(false);
            }
        });
        if (childSize > 0) {
            item.setLayoutParams(new LayoutParams(childSize, childSize));
        }
        item.setVisibility(open ? VISIBLE : GONE);
        items.add(item);
        addView(item);
        TextView label = null;
        if (showTooltip) {
            label = new TextView(getContext());
            label.setText(text);
            label.setTextSize(toolTipTextSize);
            label.setTextColor(toolTipTextColor);
            label.setGravity(Gravity.CENTER);
            int pad = Math.round(toolTipPaddingDp * density);
            label.setPadding(pad, pad / 2, pad, pad / 2);
            GradientDrawable back = new GradientDrawable();
            back.setColor(toolTipBackColor);
            back.setCornerRadius(toolTipCornerDp * density);
            label.setBackground(back);
            label.setVisibility(item.getVisibility());
            addView(label);
        }
        labels.add(label);
        requestLayout();
    }

    private void setOpen(boolean open) {
        this.open = open;
        mainButton.setRotation(open ? 45f : 0f);
        for (int i = 0; i < items.size(); i++) {
            show(items.get(i), open);
            show(labels.get(i), open);
        }
    }

    private void show(View v, boolean visible) {
        if (v == null) {
            return;
        }
        v.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            v.setAlpha(0f);
            v.setScaleX(0.5f);
            v.setScaleY(0.5f);
            v.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(durationMillis);
        }
    }

    /** Item i's centre relative to the main button's centre. */
    private float[] offset(int i) {
        int n = items.size();
        float degrees = n < 2 ? (fromAngle + toAngle) / 2 : fromAngle + (toAngle - fromAngle) * i / (n - 1);
        double angle = Math.toRadians(degrees);
        float r = radiusDp * density;
        return new float[] {(float) (r * Math.cos(angle)), (float) (r * Math.sin(angle))};
    }

    /** Left edge of item i's label relative to the main button's centre; it sits on the item's outer side. */
    private float labelLeft(int i, float[] o) {
        float gap = 4 * density;
        float half = items.get(i).getMeasuredWidth() / 2f;
        return o[0] <= 0 ? o[0] - half - gap - labels.get(i).getMeasuredWidth() : o[0] + half + gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Items carry square childSize params; the main button and labels wrap their content.
            int exact = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            child.measure(lp.width > 0 ? exact : unspecified, lp.width > 0 ? exact : unspecified);
        }
        float half = mainButton.getMeasuredWidth() / 2f;
        float minX = -half, maxX = half, minY = -half, maxY = half;
        for (int i = 0; i < items.size(); i++) {
            float[] o = offset(i);
            float w = items.get(i).getMeasuredWidth() / 2f, h = items.get(i).getMeasuredHeight() / 2f;
            minX = Math.min(minX, o[0] - w);
            maxX = Math.max(maxX, o[0] + w);
            minY = Math.min(minY, o[1] - h);
            maxY = Math.max(maxY, o[1] + h);
            TextView label = labels.get(i);
            if (label != null) {
                float left = labelLeft(i, o);
                minX = Math.min(minX, left);
                maxX = Math.max(maxX, left + label.getMeasuredWidth());
                minY = Math.min(minY, o[1] - label.getMeasuredHeight() / 2f);
                maxY = Math.max(maxY, o[1] + label.getMeasuredHeight() / 2f);
            }
        }
        int width = resolveSize((int) Math.ceil(maxX - minX) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(maxY - minY) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
        originX = width - getPaddingRight() - maxX;
        originY = height - getPaddingBottom() - maxY;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeCentred(mainButton, originX, originY);
        for (int i = 0; i < items.size(); i++) {
            float[] o = offset(i);
            placeCentred(items.get(i), originX + o[0], originY + o[1]);
            TextView label = labels.get(i);
            if (label != null) {
                int left = Math.round(originX + labelLeft(i, o));
                int top = Math.round(originY + o[1] - label.getMeasuredHeight() / 2f);
                label.layout(left, top, left + label.getMeasuredWidth(), top + label.getMeasuredHeight());
            }
        }
    }

    private static void placeCentred(View v, float cx, float cy) {
        int left = Math.round(cx - v.getMeasuredWidth() / 2f);
        int top = Math.round(cy - v.getMeasuredHeight() / 2f);
        v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }
}
