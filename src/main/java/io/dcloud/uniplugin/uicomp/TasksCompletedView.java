/*
 * Draws a filled disc, a ring sweeping clockwise from the top in proportion to progress over
 * total, and the count left, total minus progress and never below 0, as centred text. Both values
 * are volatile and setProgress repaints through postInvalidate, so a timer thread can drive it
 * while the UI thread draws.
 */
package io.dcloud.uniplugin.uicomp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The countdown circle of a full-screen ad: a ring that fills as the seconds pass, with the
 * seconds left in the middle.
 */
public class TasksCompletedView extends View {
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private volatile int mTotalProgress = 1;
    private volatile int mProgress;

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint.setColor(0xB0000000);
        mRingPaint.setColor(0xFFFF9800);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTotalProgress(int totalProgress) {
        // Floors the total at 1 so onDraw never divides by zero: 0 and -3 both become 1.
        mTotalProgress = Math.max(1, totalProgress);
    }

    /**
     * May be called from a worker thread.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke width keeps the ring's full stroke inside the view.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(mOval, mCirclePaint);
        // Capping progress at the total keeps the sweep within 360 degrees: total 5 and progress 2
        // give 144.
        canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mTotalProgress) / mTotalProgress, false, mRingPaint);
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(Math.max(0, mTotalProgress - mProgress)), getWidth() / 2f, baseline, mTextPaint);
    }
}
