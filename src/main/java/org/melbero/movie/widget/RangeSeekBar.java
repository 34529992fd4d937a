/*
 * Values map linearly onto a track that is inset by a thumb radius at each end. onTouchEvent turns
 * the finger's x back into a value and moves the thumb picked at touch-down, then redraws and
 * tells the listener. The two setters reset their selected end and don't notify, so set the bounds
 * before attaching the listener.
 */
package org.melbero.movie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.melbero.movie.R;

import seekbar.RangeChangeListener;

/**
 * A track with two thumbs that pick a range between minValue and maxValue. Every change is
 * reported as whole numbers.
 */
public class RangeSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten dp in pixels. It sizes the thumbs, sets the measured height and insets both track ends,
     * so the thumbs stay inside the view.
     */
    private final float thumbRadius;

    private float minValue = 0;
    private float maxValue = 100;
    private float selectedMin = minValue;
    private float selectedMax = maxValue;
    /** The thumb being dragged: 0 none, 1 the minimum, 2 the maximum. */
    private int draggedThumb;
    private RangeChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        rangePaint.setStrokeWidth(4 * density);
    }

    /**
     * Also moves the selected minimum onto the new bound, dropping the user's choice, without
     * telling the listener.
     */
    public void setMinValue(float value) {
        minValue = value;
        selectedMin = value;
        invalidate();
    }

    public void setMaxValue(float value) {
        maxValue = value;
        selectedMax = value;
        invalidate();
    }

    /** Also reports the current range at once. */
    public void setOnRangeSeekbarChangeListener(RangeChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for a whole thumb plus padding. resolveSize lets an exact or at-most spec
        // from the parent override it.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        canvas.drawLine(valueToX(minValue), y, valueToX(maxValue), y, trackPaint);
        canvas.drawLine(minX, y, maxX, y, rangePaint);
        canvas.drawCircle(minX, y, thumbRadius, rangePaint);
        canvas.drawCircle(maxX, y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is picked; ties go to the minimum thumb.
                draggedThumb = Math.abs(value - selectedMin) <= Math.abs(value - selectedMax) ? 1 : 2;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through: the touched thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb == 1) {
                    // The thumbs can meet but never cross. For example, with the maximum at 60,
                    // dragging the minimum to 75 leaves it at 60.
                    selectedMin = Math.min(value, selectedMax);
                } else if (draggedThumb == 2) {
                    selectedMax = Math.max(value, selectedMin);
                }
                invalidate();
                notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedThumb = 0;
                return true;
            default:
                return true;
        }
    }

    private void notifyListener() {
        if (listener != null) {
            // Values are rounded, so 12.5 and 12.49 are reported as 13 and 12.
            listener.onValuesChanged(Math.round(selectedMin), Math.round(selectedMax));
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // At least 1, so a view of width 0 that is not yet laid out does not divide by zero.
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - trackLeft());
    }

    private float valueToX(float value) {
        // For a range of 0..100, trackLeft 20 and width 200, the value 25 lands at 20 + 0.25 × 200
        // = 70.
        return trackLeft() + (value - minValue) / (maxValue - minValue) * trackWidth();
    }

    /** The value under x, kept within minValue..maxValue. */
    private float xToValue(float x) {
        // The fraction is clamped to 0..1, so touches in the padding give the bounds. On the track
        // above, x 70 gives 0.25 and the value 25.
        float fraction = Math.max(0, Math.min(1, (x - trackLeft()) / trackWidth()));
        return minValue + fraction * (maxValue - minValue);
    }
}
