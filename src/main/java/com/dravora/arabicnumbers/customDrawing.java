/*
 * Touch events become short path segments that are painted into a backing bitmap at once. onDraw
 * only copies that bitmap to the screen, so finished strokes need no stored path. Whatever the
 * paint holds when a segment is drawn decides how it looks, so colour, width and eraser changes
 * affect later segments only. The bitmap exists only once onSizeChanged has seen a non-zero size.
 * Touches before that draw nothing, and each size change starts over with a blank bitmap.
 */
package com.dravora.arabicnumbers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent tracing view laid over the number's background. Each finger stroke is drawn, piece
 * by piece as a path, into the view's own bitmap in the current colour and width; in eraser mode
 * strokes clear that bitmap, so the background shows through again.
 */
public class customDrawing extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    public customDrawing(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void eraserMode(boolean erase) {
        // CLEAR makes the touched bitmap pixels transparent; null returns to normal painting.
        paint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap rejects a zero width or height.
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                // A zero-length segment, so a tap alone still draws a dot, which is round because
                // of the round cap.
                path.moveTo(x, y);
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are declined and draw nothing.
                return false;
        }
        if (bitmapCanvas != null) {
            bitmapCanvas.drawPath(path, paint);
        }
        // Only the newest piece of the stroke is drawn each time: the next one starts here.
        path.reset();
        path.moveTo(x, y);
        invalidate();
        return true;
    }
}
