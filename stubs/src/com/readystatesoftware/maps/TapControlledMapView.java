// Stand-in for the map-balloon library (com.readystatesoftware.maps): a MapView that tells its
// OnSingleTapListener of a tap that no overlay took.
package com.readystatesoftware.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

public class TapControlledMapView extends MapView {

    private OnSingleTapListener singleTapListener;

    public TapControlledMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    /**
     * Only single taps are handled here; the library's view also zooms in on a double tap.
     */
    @Override
    protected boolean onMapTap(MotionEvent event) {
        return singleTapListener != null && singleTapListener.onSingleTap(event);
    }
}
