/*
 * A callback that receives a single int position through onPosition.
 */
package app.callback;

public interface PositionListener {
     void onPosition(int position);
}
