/*
 * Turns a standard seek bar upright: measure and size callbacks swap width and height, drawing is
 * rotated a quarter turn, and touches become progress from the vertical position, with the top
 * meaning the maximum. The change listener is kept in this class and called only from
 * onTouchEvent.
 */
package com.eltato;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar
{
    private SeekBar.OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees lays the bar's length along the view's height; the translate
        // shifts the rotated drawing back into the visible area.
        c.rotate(-90);
        // align
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with swapped specs and then swaps the result, so the base bar is sized
        // lengthwise along the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled bar returns false so the touch goes elsewhere; an enabled one returns true
        // for every action.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(null != changeListener)changeListener.onStartTrackingTouch(this);
                break;
            case MotionEvent.ACTION_MOVE:
                // Maps touch Y to progress with the top high: max 100, height 400 and y 100 give
                // 100 - 25 = 75.
                setProgress(getMax()
                        - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if(null != changeListener)changeListener.onProgressChanged(this,getMax()
                                - (int) (getMax() * event.getY() / getHeight())
                        ,true);
                break;
            case MotionEvent.ACTION_UP:
                if(null != changeListener)changeListener.onStopTrackingTouch(this);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
        changeListener = listener;
    }

}
