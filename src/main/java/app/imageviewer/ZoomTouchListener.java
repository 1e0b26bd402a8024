/*
 * Handles touches on a TouchImageView: each event goes first to the view's scale and gesture
 * detectors, then a small state machine on the view's mode field drives one-finger panning and tap
 * detection. Panning edits the view's shared matrix, which is reapplied and the view redrawn after
 * every event.
 */
package app.imageviewer;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.imageviewer.TouchImageView;

public class ZoomTouchListener implements View.OnTouchListener {


    public final TouchImageView imageView;


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        imageView.scaleDetector.onTouchEvent(motionEvent);
        imageView.gestureDetector.onTouchEvent(motionEvent);
        PointF current = new PointF(motionEvent.getX(), motionEvent.getY());
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                imageView.lastPoint.set(current);
                imageView.startPoint.set(imageView.lastPoint);
                imageView.mode = 1;
                break;
            case MotionEvent.ACTION_UP:
                imageView.mode = 0;
                // Example: touch-down at (100, 100) and release at (102.8, 101) give deltas 2 and
                // 1 after truncation, a click; a release at (104, 100) gives 4, no click.
                int deltaX = (int) Math.abs(current.x - imageView.startPoint.x);
                int deltaY = (int) Math.abs(current.y - imageView.startPoint.y);
                // A release close to the touch-down point counts as a click
                if (deltaX < 3 && deltaY < 3) {
                    imageView.performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (imageView.mode == 1) {
                    // Deltas are taken from the last handled point, not the touch-down point, so
                    // each move pans only by the distance since the previous move.
                    float dragX = current.x - imageView.lastPoint.x;
                    float dragY = current.y - imageView.lastPoint.y;
                    // Pan along an axis only when the scaled image is larger than the view on that axis
                    float translateX = imageView.baseWidth * imageView.currentScale <= imageView.viewWidth ? 0.0F : dragX;
                    float translateY = imageView.baseHeight * imageView.currentScale <= imageView.viewHeight ? 0.0F : dragY;
                    // Example: baseWidth 400 at scale 2 is 800, wider than a viewWidth of 600, so
                    // dragX is applied; at scale 1 it is 400, so translateX stays 0.
                    imageView.matrix.postTranslate(translateX, translateY);
                    imageView.fixTranslation();
                    imageView.lastPoint.set(current.x, current.y);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // ACTION_POINTER_UP resets mode to 0, so moves stop panning until the next
                // ACTION_DOWN.
                imageView.mode = 0;
        }

        imageView.setImageMatrix(imageView.matrix);
        imageView.invalidate();
        // Returning true for every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    public ZoomTouchListener(TouchImageView imageView) {
        this.imageView = imageView;
    }
}
