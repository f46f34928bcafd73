/*
 * Draws everything in onDraw from the single progress field, using one shared Paint whose colour
 * and text settings are reset on each pass.
 */
package com.meizu.gamesdk.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A horizontal bar filled to the progress, with the percentage written in its middle.
 */
final class ProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    ProgressView(Context context) {
        super(context);
    }

    // Called from the download thread, so the redraw is posted to the UI thread.
    void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        // Float division keeps the fill exact: a progress of 37 on a 300-pixel bar fills 111
        // pixels.
        canvas.drawRect(0, 0, width * progress / 100f, height, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height / 2f);
        // The text is half the bar's height, with its baseline at 68% of the height, which roughly
        // centres the digits vertically.
        canvas.drawText(progress + "%", width / 2f, height * 0.68f, paint);
    }
}
