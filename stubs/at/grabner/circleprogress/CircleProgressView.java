/*
 * Stand-in for CircleProgressView (not served here): draws the value from 0 to 100 as an arc
 * with the number in its middle.
 */
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ignores the library's cpv_ layout attributes: the arc colour is fixed and the arc and text are
 * sized from the view's own bounds.
 */
public class CircleProgressView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.rgb(21, 101, 192));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the value at once and redraws, with no animation, unlike the library, which animates
     * from the current value.
     */
    public void setValueAnimated(float value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        arcPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(stroke * 2);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, -90, 360 * value / 100, false, arcPaint);
        canvas.drawText(Math.round(value) + "%", getWidth() / 2f, getHeight() / 2f + stroke * 0.7f, textPaint);
    }
}
