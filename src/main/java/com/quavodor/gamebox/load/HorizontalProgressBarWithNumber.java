/*
 * Draws the normal horizontal bar and then writes the whole-number percentage of progress over max
 * in black text, centred on the bar.
 */
package com.quavodor.gamebox.load;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with its percent written across it.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity turns 10 into 10sp, so the text follows the user's font-size setting.
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer arithmetic truncates: progress 37 of max 200 gives 3700 / 200 = 18, shown as
        // "18%".
        String percent = getProgress() * 100 / getMax() + "%";
        // ascent is negative, so this centres the glyphs vertically: height 40, ascent -9, descent
        // 3 gives (40 + 9 - 3) / 2 = 23.
        float baseline = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
        canvas.drawText(percent, getWidth() / 2f, baseline, mPaint);
    }
}
