// Stand-in for the Google Maps v1 add-on (com.google.android.maps): something drawn over the map
// that may take its touches.
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** @return true when this overlay took the touch. */
    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
        return false;
    }
}
