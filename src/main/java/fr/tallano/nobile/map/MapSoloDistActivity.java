/*
 * Shows one distributor from the shared AppDatas.arrDistributeurs array on a detail screen: name
 * and address as text, phone and description in a WebView, and a single pin on a map.
 * updateContent picks the entry by index, and refresh rebuilds every view and the map overlay from
 * it. showLeftDistributeur and showRightDistributeur move the index within the array bounds and
 * then notify the parent activity through DistributeurDetailListener. The parent activity must be
 * a HomeActivity that implements that listener. updateContent must run before getFragTitle,
 * refresh or any button, because curDist starts null.
 */
package fr.tallano.nobile.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.maps.OnSingleTapListener;
import com.readystatesoftware.maps.TapControlledMapView;

import fr.tallano.nobile.HomeActivity;
import fr.tallano.nobile.R;
import fr.tallano.nobile.datas.AppDatas;
import fr.tallano.nobile.utils.AndroidDialog;
import fr.tallano.nobile.utils.AndroidLog;
import fr.tallano.nobile.utils.AndroidUtils;
import fr.tallano.nobile.views.ComTab;

import java.util.List;

import tlvrpc.Struct;

public class MapSoloDistActivity extends MapActivity {

	TapControlledMapView mapView;
    List<Overlay> mapOverlays;
    Drawable drawable;
    SimpleItemizedOverlay itemizedOverlay;
    /**
     * Position of curDist in AppDatas.arrDistributeurs; the arrow methods keep it between 0 and
     * length - 1.
     */
    int curIndex;
    /**
     * Null until updateContent runs; every action method reads fields from it.
     */
    Struct curDist;
    DistributeurDetailListener	mListener;
    
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.frag_distributeur_detail);
		
		mapView = (TapControlledMapView) findViewById(R.id.frag_dist_detail_mapview);
        mapView.setBuiltInZoomControls(false);        
        mapView.setOnSingleTapListener(new OnSingleTapListener() {
			
			@Override
			public boolean onSingleTap(MotionEvent e) {
				// The overlay only exists after the first refresh, so a tap before that would
				// otherwise throw.
				if(itemizedOverlay != null)
					itemizedOverlay.hideAllBalloons();
		        // Returning true consumes the tap, so the map does not handle it further.
		        return true;
			}
		});
        
        LinearLayout title = (LinearLayout) findViewById(R.id.frag_distributeur_deail_titlelayout);
        AndroidUtils.setTextFontTypeface(this, title, "universltstdlight.ttf");        
        
        final ComTab item0 = (ComTab) findViewById(R.id.frag_dist_detail_item_0);
    	item0.setImageAndTexte(R.drawable.ic_iteraire, getString(R.string.itineraire), getResources().getColor(R.color.grey_text), getResources().getColor(R.color.grey_text));
    	final ComTab item1 = (ComTab) findViewById(R.id.frag_dist_detail_item_1);
    	item1.setImageAndTexte(R.drawable.ic_telephone, getString(R.string.call), getResources().getColor(R.color.grey_text), getResources().getColor(R.color.grey_text));
    	final ComTab item2 = (ComTab) findViewById(R.id.frag_dist_detail_item_2);
    	item2.setImageAndTexte(R.drawable.ic_email, getString(R.string.email), getResources().getColor(R.color.grey_text), getResources().getColor(R.color.grey_text));
    	
    	View.OnClickListener listener = new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The clicked view is matched by identity; any view that is neither item0 nor
				// item1 falls through to sendEmail.
				if(v == item0)
					showItineraire();
				else{
					if(v == item1)
						makePhoneCall();
					else
						sendEmail();
				}
			}
		};
    	item0.setOnClickListener(listener);
    	item1.setOnClickListener(listener);
    	item2.setOnClickListener(listener);
    	// The parent activity must implement DistributeurDetailListener, or this cast throws while
    	// the activity is being created.
    	mListener = (DistributeurDetailListener) getParent();
    	
	}

	/**
	 * Back is handed to the parent HomeActivity instead of finishing this activity; a parent of
	 * any other type makes the cast throw.
	 */
	@Override
	public void onBackPressed() {
		((HomeActivity)getParent()).backButtonClicked();
	}

	public String getFragTitle() {
		return curDist.getString("name");
	}
	
    public void showItineraire(){
    	
    	// The placeholders are replaced as plain text. The start point comes from
    	// AppDatas.userLocation, which must be non-null. The destination is street, city and
    	// postcode joined by spaces and URI-encoded, so "1 rue X", "Lyon", "69001" becomes
    	// "1%20rue%20X%20Lyon%2069001".
    	String url = "http://maps.google.com/maps?saddr=[start_latitude],[start_longitude]&daddr=[end_adresse]";
    	
    	url = url.replace("[start_latitude]", AppDatas.userLocation.getLatitude() + "");
    	url = url.replace("[start_longitude]", AppDatas.userLocation.getLongitude() + "");
    	url = url.replace("[end_adresse]", Uri.encode(curDist.getString("street") + " " + curDist.getString("city") + " " + curDist.getString("postcode")));
    	
    	AndroidLog.log("open map: " + url);
    	
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    public void makePhoneCall(){
        
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int type = telephonyManager.getPhoneType();
		// A device without a telephony radio gets a message dialog instead of the dialer.
		if (type==TelephonyManager.PHONE_TYPE_NONE)
			AndroidDialog.create(this, null, getString(R.string.msg_nophone));
		else{
	
			String number = curDist.getString("phone");
			// Intent dial with number to dial entered
			Intent dial = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			dial.setAction(Intent.ACTION_DIAL);
			dial.setData(Uri.parse("tel:" + number ));
			startActivity(dial);
		}
	}    
	
    public void sendEmail(){
    	
    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    	emailIntent.setType("plain/text");
    	// The recipient list is empty, so the user types the address in the mail app picked from
    	// the chooser.
    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);
    	startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
    	
    }
    
    public void showLeftDistributeur(){
    	// At index 0 nothing changes and the listener is not notified.
    	if(curIndex - 1 >= 0){
    		curIndex--;
    		updateContent(curIndex);
    		mListener.nextDistributeurShowed();
    	}
    }
    
    public void showRightDistributeur(){
    	// At the last index nothing changes and the listener is not notified.
    	if(curIndex + 1 < AppDatas.arrDistributeurs.length){
    		curIndex++;
    		updateContent(curIndex);
    		mListener.nextDistributeurShowed();
    	}
    }    
    
	@Override
	protected boolean isRouteDisplayed() {
		// The map never shows a route, so the method reports false.
		return false;
	}
	
    public void updateContent(int index){
    	
    	curIndex = index;
    	// An index outside the array throws here, before any view changes; the element must be a
    	// Struct.
    	curDist = (Struct) AppDatas.arrDistributeurs[curIndex];
    	
    	refresh();
    }
    
    public void refresh(){
        TextView text = (TextView) findViewById(R.id.frag_dist_detail_title);
        text.setText(curDist.getString("name"));
        TextView text1 = (TextView) findViewById(R.id.frag_dist_detail_title_2);
        text1.setText(curDist.getString("street"));
        TextView text2 = (TextView) findViewById(R.id.frag_dist_detail_title_3);
        text2.setText(curDist.getString("postcode") + " " + curDist.getString("city"));
        // The template holds four placeholders: a title and a content slot for the phone and for
        // the description, styled inline.
        String webTemplate = "<html> <head> <style type=\"text/css\">body{background-color:transparent;font-family:arial;font-size:12px;text-align:left;vertical-align:middle;text-shadow:0px 1px 1px #ffffff}</style> </head> <body><p><font face=\"helvetica, arial\" color=\"#d15a30\">[title_0]</font><font face=\"helvetica, arial\" color=\"#7a491d\" >[content_0]</font></p><p><font face=\"helvetica, arial\" color=\"#d15a30\">[title_1]</font><font face=\"helvetica, arial\" color=\"#7a491d\" >[content_1]</font></p></body> </html>";
		webTemplate = webTemplate.replace("[title_0]", getString(R.string.telephone) + " : ");
		// The phone is HTML-escaped so characters such as & or < show literally.
		webTemplate = webTemplate.replace("[content_0]", TextUtils.htmlEncode(curDist.getString("phone")));
		webTemplate = webTemplate.replace("[title_1]", "");
		// The description is parsed as HTML and written back out through Html, so only markup that
		// Html understands survives.
		webTemplate = webTemplate.replace("[content_1]", Html.toHtml(Html.fromHtml(curDist.getString("description"))));
		WebView web = (WebView)findViewById(R.id.frag_dist_detail_info);
		// There is no base URL, so relative links or images in the description cannot resolve.
		web.loadDataWithBaseURL( null, webTemplate, "text/html", "utf-8", null );        
        
        List<Overlay> mapOverlays = mapView.getOverlays();
        // Clearing the overlays removes the previous distributor's pin, leaving only the one added
        // below.
        mapOverlays.clear();
        
        MapController mc = mapView.getController();
        
        drawable = this.getResources().getDrawable(R.drawable.pin);
        // A new overlay is built on each refresh with a null listener, so balloon taps open
        // nothing.
        itemizedOverlay = new SimpleItemizedOverlay(drawable, mapView, null);
        itemizedOverlay.setShowClose(true);
        itemizedOverlay.setShowDisclosure(false);
        itemizedOverlay.setSnapToCenter(false);
   	
        // Degrees become microdegrees for GeoPoint, e.g. "2.35" gives about 2350000. A non-numeric
        // string makes parseFloat throw.
        int longitudeE6 = (int) (Float.parseFloat(curDist.getString("longitude")) * 1E6);
        int latitudeE6  = (int) (Float.parseFloat(curDist.getString("latitude")) * 1E6);
        		
		// GeoPoint takes latitude first, then longitude.
		GeoPoint aPoint = new GeoPoint(latitudeE6, longitudeE6);
		
		// The balloon title is the name, and the snippet is the street with postcode and city on a
		// second line.
		OverlayItem aOverlayitem = new OverlayItem(aPoint,
				curDist.getString("name"),
				curDist.getString("street") + "\n" + curDist.getString("postcode") + " " + curDist.getString("city"));
		
		itemizedOverlay.addOverlay(aOverlayitem);
		
		// The map is centred on the pin, then zoomed to a fixed level of 17.
		mc.setCenter(aPoint);
		mapOverlays.add(itemizedOverlay);
		mc.setZoom(17);
        // postInvalidate schedules a redraw so the replaced overlay appears.
        mapView.postInvalidate();
        
    }	
	
    /**
     * Called after an arrow moves to another distributor.
     */
    public interface DistributeurDetailListener{
        
        public void nextDistributeurShowed();
    }	
}
