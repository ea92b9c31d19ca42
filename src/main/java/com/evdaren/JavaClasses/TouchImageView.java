/*
 * An AppCompatImageView whose image scales with a pinch gesture. The view draws through its own
 * Matrix, using scale type MATRIX. Each scale step from the ScaleGestureDetector multiplies that
 * matrix by the step's factor around the gesture's focus point and then applies it again.
 */
package com.evdaren.JavaClasses;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView whose picture zooms with a two-finger pinch, about the point between the fingers.
 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                // Scaling compounds, so two steps of 1.1 give 1.21; no bounds are applied, so the
                // zoom can grow or shrink without limit.
                matrix.postScale(gesture.getScaleFactor(), gesture.getScaleFactor(), gesture.getFocusX(), gesture.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Every touch is consumed, so the detector receives the whole gesture.
        return true;
    }
}
