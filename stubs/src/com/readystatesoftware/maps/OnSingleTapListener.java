// Stand-in for the map-balloon library (com.readystatesoftware.maps), which no registry serves:
// told of a tap on the map itself.
package com.readystatesoftware.maps;

import android.view.MotionEvent;

public interface OnSingleTapListener {

    boolean onSingleTap(MotionEvent e);
}
