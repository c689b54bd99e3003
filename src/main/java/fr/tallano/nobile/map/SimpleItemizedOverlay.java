/*
 * Holds map pins in a list and shows them as a balloon overlay. addOverlay appends an item and
 * calls populate, and the base overlay then reads the items back through size and createItem. A
 * tap on a balloon is passed by its index to an optional DistributeurListener.
 */
package fr.tallano.nobile.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import java.util.ArrayList;

public class SimpleItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {

    private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
    private Context c;

    DistributeurListener	mListener;
    
    public SimpleItemizedOverlay(Drawable defaultMarker, MapView mapView, DistributeurListener listener) {
        // boundCenter anchors the marker image at its centre on the point.
        super(boundCenter(defaultMarker), mapView);
        c = mapView.getContext();
        mListener = listener;
    }

    public void addOverlay(OverlayItem overlay) {
        m_overlays.add(overlay);
        // populate must follow each add so the base class rebuilds its item cache from size and
        // createItem.
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return m_overlays.get(i);
    }

    @Override
    public int size() {
        return m_overlays.size();
    }

    @Override
    protected boolean onBalloonTap(int index, OverlayItem item) {
        // The listener may be null; the tap is still consumed in that case.
        if(mListener != null)
        	mListener.openDistributeur(index);
        
        return true;
    }
    
    public interface DistributeurListener{
        
        public void openDistributeur(int index);
    }
}
