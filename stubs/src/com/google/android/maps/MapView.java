// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves: a
// plain map view with no tiles. It keeps its centre, zoom and overlays, draws a plain ground with
// the overlays on it, lays out child views (balloons) over their points, and hands a tap to the
// overlays, topmost first, then to onMapTap.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 21;
    /** Size used before the view is laid out. */
    static final int DEFAULT_SIZE = 320;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = MIN_ZOOM;

    /**
     * The real MapView throws unless its context is a MapActivity; this one accepts any context.
     */
    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Pixels per microdegree at a zoom level: 256 pixels span the world at zoom 0. */
    static double scale(int zoom) {
        return 256.0 * Math.pow(2, zoom) / 360e6;
    }

    int viewWidth() {
        return getWidth() > 0 ? getWidth() : DEFAULT_SIZE;
    }

    int viewHeight() {
        return getHeight() > 0 ? getHeight() : DEFAULT_SIZE;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    /** The stand-in has no zoom buttons. */
    public void setBuiltInZoomControls(boolean on) {
    }

    /** Where a point stands in this view, in pixels. */
    public Point toPixels(GeoPoint point) {
        double s = scale(zoom);
        return new Point((int) Math.round(viewWidth() / 2.0 + (point.getLongitudeE6() - center.getLongitudeE6()) * s),
                (int) Math.round(viewHeight() / 2.0 - (point.getLatitudeE6() - center.getLatitudeE6()) * s));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE6E2D3);
        for (Overlay overlay : new ArrayList<Overlay>(overlays))
            overlay.draw(canvas, this, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(event, this))
                return true;
        }
        return onMapTap(event);
    }

    /** A tap that no overlay took. */
    protected boolean onMapTap(MotionEvent event) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    /** Each child stands centred above its point, its bottom on the point. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Point p = toPixels(((LayoutParams) child.getLayoutParams()).point);
            int left = p.x - child.getMeasuredWidth() / 2;
            int top = p.y - child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public GeoPoint point;

        public LayoutParams(int width, int height, GeoPoint point) {
            super(width, height);
            this.point = point;
        }
    }
}
