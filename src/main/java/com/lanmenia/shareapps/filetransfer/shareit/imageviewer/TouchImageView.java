package com.lanmenia.shareapps.filetransfer.shareit.imageviewer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import app.imageviewer.ZoomTouchListener;

/**
 * Image view of one viewer page. The image is fitted into the view through the image matrix,
 * pinching zooms it between minScale and maxScale, and ZoomTouchListener pans it. fixTranslation
 * keeps the image inside the view's bounds.
 */
public class TouchImageView extends AppCompatImageView {
    // Mode: 0 = none, 1 = drag (set by ZoomTouchListener), 2 = zoom.
    public static final int NONE = 0;
    public static final int ZOOM = 2;

    public Matrix matrix = new Matrix();
    public int mode = NONE;
    public PointF lastPoint = new PointF();
    public PointF startPoint = new PointF();
    public float minScale = 1f;
    public float maxScale = 3f;
    public float currentScale = 1f;
    public float viewWidth, viewHeight;
    // Size of the fitted image at scale 1.
    public float baseWidth, baseHeight;
    public float[] values = new float[9];
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts fitted at scale 1.
        currentScale = 1f;
        fitImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        boolean changed = width != viewWidth || height != viewHeight;
        viewWidth = width;
        viewHeight = height;
        if (changed || currentScale == 1f) {
            currentScale = 1f;
            fitImage();
        }
    }

    /**
     * Scales the drawable to fit the view and centres it.
     */
    public void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        matrix.setScale(scale, scale);
        float spaceX = (viewWidth - scale * drawableWidth) / 2f;
        float spaceY = (viewHeight - scale * drawableHeight) / 2f;
        matrix.postTranslate(spaceX, spaceY);
        baseWidth = viewWidth - 2 * spaceX;
        baseHeight = viewHeight - 2 * spaceY;
        setImageMatrix(matrix);
    }

    /**
     * Moves the image back so that it never leaves a gap at an edge the scaled image covers,
     * and stays centred on an axis where it is smaller than the view.
     */
    public void fixTranslation() {
        matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float fixX = getFixTranslation(transX, viewWidth, baseWidth * currentScale);
        float fixY = getFixTranslation(transY, viewHeight, baseHeight * currentScale);
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    /**
     * Tells the ViewPager that a sideways drag pans the zoomed image while the image reaches past
     * the view's edge in that direction, so that only a drag at the image's edge turns the page.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        matrix.getValues(values);
        float left = values[Matrix.MTRANS_X];
        // An image up to one pixel past the view's edge counts as at the edge.
        if (direction < 0) {
            return left < -1;
        }
        return direction > 0 && left + baseWidth * currentScale > viewWidth + 1;
    }

    public float getFixTranslation(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float previousScale = currentScale;
            currentScale *= scaleFactor;
            if (currentScale > maxScale) {
                currentScale = maxScale;
                scaleFactor = maxScale / previousScale;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                scaleFactor = minScale / previousScale;
            }
            // Zoom about the centre while the image fits the view, about the fingers after that.
            if (baseWidth * currentScale <= viewWidth || baseHeight * currentScale <= viewHeight) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }
            fixTranslation();
            setImageMatrix(matrix);
            invalidate();
            return true;
        }
    }
}
