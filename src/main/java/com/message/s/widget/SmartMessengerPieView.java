/*
 * Ring chart that draws one arc per value, each followed by a 1-degree white gap, starting at the
 * top and going clockwise. setParts turns the values into sweep angles in proportion to their
 * share of 360 degrees minus the gaps. onSizeChanged creates the paints with a stroke one eighth
 * of the smaller side. onDraw fades the base color's alpha across the parts.
 */
package com.message.s.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SmartMessengerPieView extends View {

    private int width, height;
    private int diameter;
    private int strokeWidth;
    private float startAngle;
    private float gapAngle = 1;
    /**
     * RGB only. withAlpha supplies the top byte when the color is used.
     */
    private int baseColor = 0x04B9F5;
    private Paint arcPaint, trackPaint;
    private RectF arcBounds;
    private long[] values;
    private float[] angles;

    public SmartMessengerPieView(Context context) {
        this(context, null);
    }

    public SmartMessengerPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartMessengerPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startAngle = -90;
    }

    /**
     * Keeps the low 24 bits and puts 255 × percentage in the top byte. Example: 0x04B9F5 at 0.5
     * gives alpha 127, so 0x7F04B9F5.
     */
    private int withAlpha(int color, float percentage) {
        int base = 0xffffff;
        int pureColor = base & color;
        int alpha = (int) (255 * percentage);

        int translucentColor = pureColor | (alpha << 24);
        return translucentColor;
    }

    private void init() {
        createPaints();
    }

    private void drawTrack(Canvas canvas) {
        canvas.drawArc(arcBounds, startAngle, gapAngle, false, trackPaint);
        startAngle += gapAngle;
    }

    private void drawPart(Canvas canvas, float value, int color) {
        arcPaint.setColor(color);

        // Insetting by the stroke width keeps the thick stroke inside the view.
        arcBounds.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);

        canvas.drawArc(arcBounds, startAngle, value, false, arcPaint);
        startAngle += value;
    }

    private void createPaints() {
        arcBounds = new RectF();

        strokeWidth = (int) (diameter * 1f / 8f);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.WHITE);
    }

    private void computeAngles() {
        angles = new float[values.length];

        long sum = 0;
        for (long value : values) {
            sum += value;
        }

        // Each part is followed by one gap. Example: values 1, 1, 2 leave 357 degrees, giving
        // sweeps of 89.25, 89.25 and 178.5.
        float totalAngle = 360f - values.length*gapAngle;
        for (int i = 0; i < angles.length; i++) {
            // When every value is zero, every sweep is zero and only the gaps are drawn.
            angles[i] = sum == 0 ? 0 : values[i] * 1f / sum * totalAngle;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (values != null) {
            // drawPart and drawTrack advance startAngle, so it is reset to the top at each draw.
            startAngle = -90;

            float currentAlpha = 1f;
            // Alpha drops by 1/(n+1), so the last part keeps one step instead of zero. Example: 4
            // parts use 1, 0.75, 0.5 and 0.25.
            float stepAlpha = 1f / (angles.length + 1);
            for (float angle : angles) {
                drawPart(canvas, angle, withAlpha(baseColor, currentAlpha));
                drawTrack(canvas);
                currentAlpha -= stepAlpha;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        width = w;
        height = h;

        diameter = Math.min(width, height);
        init();
    }

    public void setParts(long[] values) {
        if (values.length == 0) {
            // An empty array becomes four equal parts, so the ring is not blank.
            this.values = new long[]{1, 1, 1, 1};
        } else {
            this.values = values;
        }

        computeAngles();
        invalidate();
    }
}
