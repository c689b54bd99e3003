// Stand-in for the Google Maps v1 add-on (com.google.android.maps): moves and zooms its MapView
// at once, without animation.
package com.google.android.maps;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.requestLayout();
        mapView.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
        mapView.requestLayout();
        mapView.invalidate();
        return mapView.zoom;
    }

    /** Takes the closest zoom at which both spans, in microdegrees, fit in the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int zoom = MapView.MAX_ZOOM;
        while (zoom > MapView.MIN_ZOOM
                && (latSpanE6 * MapView.scale(zoom) > mapView.viewHeight()
                        || lonSpanE6 * MapView.scale(zoom) > mapView.viewWidth()))
            zoom--;
        setZoom(zoom);
    }
}
