/*
 * Turns raw touch events into an image matrix with a small state machine: a first finger starts
 * DRAG, a second finger more than 10 px away switches to ZOOM, and lifting any finger returns to
 * NONE. savedMatrix holds the matrix at the start of the current drag or zoom, and every move
 * rebuilds matrix from it. Offsets and scales are therefore measured from the gesture's start
 * rather than added up event by event.
 */
package com.draronor.digitalphotoframes.vq2;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the photo with one finger and zooms it with two, through the photo's image matrix. The
 * frame on top is left where it is.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final ImageView touchImage;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Finger spacing when the zoom began; the scale is the current spacing divided by it.
     */
    private float oldDist;
    private int mode = NONE;

    public ImageTouchListener(Context context, ImageView touchImage, ImageView frameImage) {
        this.touchImage = touchImage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start from what is shown now, so switching to MATRIX does not move the photo.
                matrix.set(touchImage.getImageMatrix());
                touchImage.setScaleType(ImageView.ScaleType.MATRIX);
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 px keep DRAG, which also keeps oldDist away from zero for
                // the later division.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && spacing(event) > 10f) {
                    // E.g. fingers 100 px apart at POINTER_DOWN and 150 px apart now give scale
                    // 1.5 around their starting midpoint.
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // After one of two fingers lifts, the other finger's moves are ignored until a
                // fresh ACTION_DOWN.
                mode = NONE;
                break;
        }
        touchImage.setImageMatrix(matrix);
        // Returning true consumes ACTION_DOWN, which keeps the following move and up events coming
        // to this listener.
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
