// Stand-in for at.grabner CircleProgressView, not the real library.
// A small circular progress view: a light grey ring, a blue arc for value/maxValue and a
// centred label (the set text, or the value with its unit). spin() turns a partial arc
// until the next setValue call.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxValue = 100f;
    private float value;
    private String unit = "";
    private String text;
    private boolean spinning;
    private float spinAngle;

    /**
     * The AttributeSet goes only to View, and no cpv_ XML attributes (colours, bar width, unit,
     * value) are read here, unlike the real CircleProgressView, which applies them from the
     * layout.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** Sets the arc to value/maxValue and stops any spin. */
    public void setValue(float value) {
        this.value = value;
        spinning = false;
        invalidate();
    }

    /** Shows this text in the centre; null shows the value with the unit again. */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** Turns a partial arc until setValue is called again. */
    public void spin() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, ringPaint);

        if (spinning) {
            canvas.drawArc(oval, spinAngle, 90f, false, arcPaint);
            spinAngle = (spinAngle + 6f) % 360f;
            postInvalidateOnAnimation();
        } else if (maxValue > 0 && value > 0) {
            float sweep = 360f * Math.min(value, maxValue) / maxValue;
            canvas.drawArc(oval, -90f, sweep, false, arcPaint);
        }

        String label = text != null ? text : Math.round(value) + unit;
        textPaint.setTextSize(size / 5f);
        float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(label, cx, baseline, textPaint);
    }
}
