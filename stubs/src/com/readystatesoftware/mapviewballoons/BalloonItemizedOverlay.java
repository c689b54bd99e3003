// Stand-in for the map-balloon library (com.readystatesoftware.mapviewballoons), which no
// registry serves: a tapped item's title and snippet show in a balloon (layout balloon_overlay)
// over the map; a tap on the balloon goes to onBalloonTap, its close button hides it.
package com.readystatesoftware.mapviewballoons;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import fr.tallano.nobile.R;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

    private final MapView mapView;
    private View balloonView;
    private boolean showClose = true;
    private boolean showDisclosure = false;
    private boolean snapToCenter = true;

    public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        super(defaultMarker);
        this.mapView = mapView;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setShowDisclosure(boolean showDisclosure) {
        this.showDisclosure = showDisclosure;
    }

    public void setSnapToCenter(boolean snapToCenter) {
        this.snapToCenter = snapToCenter;
    }

    /** @return true when the tap on the balloon was taken. */
    protected boolean onBalloonTap(int index, Item item) {
        return false;
    }

    @Override
    protected final boolean onTap(final int index) {
        final Item item = getItem(index);
        hideAllBalloons();
        balloonView = LayoutInflater.from(mapView.getContext()).inflate(R.layout.balloon_overlay, mapView, false);
        ((TextView) balloonView.findViewById(R.id.balloon_item_title)).setText(item.getTitle());
        ((TextView) balloonView.findViewById(R.id.balloon_item_snippet)).setText(item.getSnippet());
        View close = balloonView.findViewById(R.id.balloon_close);
        close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllBalloons();
            }
        });
        balloonView.findViewById(R.id.balloon_disclosure).setVisibility(showDisclosure ? View.VISIBLE : View.GONE);
        balloonView.findViewById(R.id.balloon_inner_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBalloonTap(index, item);
            }
        });
        // The balloon is anchored right at the item's point with no bottom offset; the library
        // lets setBalloonBottomOffset lift it above the marker, which this stub has no counterpart
        // for.
        mapView.addView(balloonView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint()));
        if (snapToCenter)
            mapView.getController().animateTo(item.getPoint());
        return true;
    }

    public void hideAllBalloons() {
        if (balloonView != null) {
            mapView.removeView(balloonView);
            balloonView = null;
        }
    }
}
