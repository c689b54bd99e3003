/*
 * Shows distributors as map pins with balloons and as a collapsible list, all read from the shared
 * array AppDatas.arrDistributeurs. Once onCreate has wired the views, updateContent takes one of
 * two paths. It either starts DistributeurDatasTask, which posts a TLV-RPC request built from the
 * user location off the UI thread, then stores the returned array and rebuilds list and pins, or
 * it only refits the map to the stored points. List clicks and the overlay listener both go
 * through openDistributeur to the parent HomeActivity.
 */
package fr.tallano.nobile.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import fr.tallano.nobile.utils.AndroidLog;
import fr.tallano.nobile.utils.AndroidUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import tlvrpc.Struct;
import tlvrpc.TlvRpc;

// single map for all distributeurs (all in one shot) with balloons
public class MapAllDistActivity extends MapActivity implements
		AdapterView.OnItemClickListener, SimpleItemizedOverlay.DistributeurListener {
	ListView resultList;
	DistListAdapter adapter;
	Drawable drawable;
	TextView resultTitle;
	ImageButton resultArrow;
	/**
	 * Read by updateContent: true fetches fresh data from the server, false only refits the map to
	 * the stored distributors.
	 */
	public static boolean hasUpdate = false;
	/**
	 * Null until the first refreshMapWithDistributeurs, and replaced by a new overlay on each
	 * later call, which is why the tap listener checks it.
	 */
	SimpleItemizedOverlay itemizedOverlay;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.frag_distributeur);

		mapView = (TapControlledMapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(false);

		// Any single tap on the map closes open balloons, and returning true reports the tap as
		// handled.
		mapView.setOnSingleTapListener(new OnSingleTapListener() {
			@Override
			public boolean onSingleTap(MotionEvent e) {
				if (itemizedOverlay != null) {
					itemizedOverlay.hideAllBalloons();
				}

				return true;
			}
		});

		resultTitle = (TextView) findViewById(R.id.frag_dist_resulttext);
		AndroidUtils.setTextFontTypeface(this, resultTitle,
				"universltstdlight.ttf");

		resultArrow = (ImageButton) findViewById(R.id.frag_dist_resultarrow);

		LinearLayout layout = (LinearLayout) findViewById(R.id.frag_dist_resultlayout);
		// Tapping the result header toggles the list; the arrow's selected state is the only
		// record of whether the list is currently shown.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.frag_dist_listlayout);
				if (resultArrow.isSelected()) {
					layout.setVisibility(View.GONE);
					resultArrow.setSelected(false);
				} else {
					layout.setVisibility(View.VISIBLE);
					resultArrow.setSelected(true);
				}
			}
		});

		resultList = (ListView) findViewById(R.id.frag_dist_list);
	}

	// ================= When press on back button ============================//
	@Override
	public void onBackPressed() {
		// Back is delegated to the parent, so this activity must be hosted by a HomeActivity or
		// the cast fails.
		HomeActivity parent = (HomeActivity) getParent();
		parent.backButtonClicked();
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	public void updateContent() {
		if (hasUpdate) {
			requestDistributeurs();
		} else {
			refreshMap();
		}
	}

	TapControlledMapView mapView;
	List<Overlay> mapOverlays;

	public void requestDistributeurs() {
		DistributeurDatasTask task = new DistributeurDatasTask();
		task.execute();
	}

	/**
	 * Refits the map to the bounding box of the stored distributors without touching pins or list;
	 * coordinates are kept in microdegrees, the unit GeoPoint uses.
	 */
	public void refreshMap() {
		if (AppDatas.arrDistributeurs != null) {
			int minLatitude = Integer.MAX_VALUE;
			int maxLatitude = Integer.MIN_VALUE;
			int minLongitude = Integer.MAX_VALUE;
			int maxLongitude = Integer.MIN_VALUE;

			for (int i = 0; i < AppDatas.arrDistributeurs.length; i++) {
				Struct dist = (Struct) AppDatas.arrDistributeurs[i];
				// Each string is parsed as a float, scaled by a million and truncated, so "2.35"
				// gives about 2350000; a non-numeric value makes parseFloat throw
				// NumberFormatException.
				int longitudeE6 = (int) (Float.parseFloat(dist
						.getString("longitude")) * 1E6);
				int latitudeE6 = (int) (Float.parseFloat(dist
						.getString("latitude")) * 1E6);

				maxLatitude = Math.max(latitudeE6, maxLatitude);
				minLatitude = Math.min(latitudeE6, minLatitude);
				maxLongitude = Math.max(longitudeE6, maxLongitude);
				minLongitude = Math.min(longitudeE6, minLongitude);
			}

			// With an empty array the extremes stay at Integer.MAX_VALUE and MIN_VALUE and their
			// difference would overflow, so the zoom is skipped.
			if (AppDatas.arrDistributeurs.length > 0) {
				MapController mc = mapView.getController();
				// Zoom to the exact span, center on the box midpoint, then zoom to 1.5 times the
				// span for a margin: latitudes 48800000 to 48900000 give center 48850000 and final
				// span 150000.
				mc.zoomToSpan(Math.abs(maxLatitude - minLatitude),
						Math.abs(maxLongitude - minLongitude));
				mc.animateTo(new GeoPoint((maxLatitude + minLatitude) / 2,
						(maxLongitude + minLongitude) / 2));
				double fitFactor = 1.5;
				mc.zoomToSpan(
						(int) (Math.abs(maxLatitude - minLatitude) * fitFactor),
						(int) (Math.abs(maxLongitude - minLongitude) * fitFactor));
			}
		}
	}

	/**
	 * Requires AppDatas.arrDistributeurs to be non-null, since its length is read at once;
	 * rebuilds header text, list and pins from it and refits the map.
	 */
	public void refreshMapWithDistributeurs() {
		resultTitle.setText(getResources().getQuantityString(R.plurals.dist_result,
				AppDatas.arrDistributeurs.length,
				AppDatas.arrDistributeurs.length));

		// The adapter reads the static array directly on every call, so once it exists a
		// data-change notice is enough after the array is replaced.
		if (adapter == null) {
			adapter = new DistListAdapter(this);
			resultList.setAdapter(adapter);
			resultList.setOnItemClickListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}

		List<Overlay> mapOverlays = mapView.getOverlays();
		mapOverlays.clear();

		GeoPoint aPoint = null;
		MapController mc = mapView.getController();

		drawable = getResources().getDrawable(R.drawable.pin);

		itemizedOverlay = new SimpleItemizedOverlay(drawable, mapView, this);
		itemizedOverlay.setShowClose(false);
		itemizedOverlay.setShowDisclosure(true);
		itemizedOverlay.setSnapToCenter(false);

		int minLatitude = Integer.MAX_VALUE;
		int maxLatitude = Integer.MIN_VALUE;
		int minLongitude = Integer.MAX_VALUE;
		int maxLongitude = Integer.MIN_VALUE;

		for (int i = 0; i < AppDatas.arrDistributeurs.length; i++) {
			Struct dist = (Struct) AppDatas.arrDistributeurs[i];
			int longitudeE6 = (int) (Float.parseFloat(dist
					.getString("longitude")) * 1E6);
			int latitudeE6 = (int) (Float.parseFloat(dist
					.getString("latitude")) * 1E6);

			aPoint = new GeoPoint(latitudeE6, longitudeE6);

			OverlayItem aOverlayitem = new OverlayItem(aPoint,
					dist.getString("name"), dist.getString("street") + "\n"
							+ dist.getString("postcode") + " "
							+ dist.getString("city"));
			itemizedOverlay.addOverlay(aOverlayitem);

			maxLatitude = Math.max(latitudeE6, maxLatitude);
			minLatitude = Math.min(latitudeE6, minLatitude);
			maxLongitude = Math.max(longitudeE6, maxLongitude);
			minLongitude = Math.min(longitudeE6, minLongitude);
		}

		// aPoint is set only in the loop, so it is non-null exactly when at least one distributor
		// exists; this guards the same overflow.
		if (aPoint != null) {
			mc.zoomToSpan(Math.abs(maxLatitude - minLatitude),
					Math.abs(maxLongitude - minLongitude));
			mc.animateTo(new GeoPoint((maxLatitude + minLatitude) / 2,
					(maxLongitude + minLongitude) / 2));
			double fitFactor = 1.5;
			mc.zoomToSpan(
					(int) (Math.abs(maxLatitude - minLatitude) * fitFactor),
					(int) (Math.abs(maxLongitude - minLongitude) * fitFactor));
		}

		mapOverlays.add(itemizedOverlay);
		mapView.postInvalidate();
	}

	/**
	 * Starting at level 1 with the constant over 256 meters per pixel, the loop halves that value
	 * until width times it is at most 5000. A 480-pixel width starts near 11959000, needs twelve
	 * halvings, and returns 13.
	 */
	private int calculateZoomLevel() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();

		double equatorLength = 6378140; // in meters
		double widthInPixels = width;
		double metersPerPixel = equatorLength / 256;
		int zoomLevel = 1;
		while ((metersPerPixel * widthInPixels) > 5000) {
			metersPerPixel /= 2;
			++zoomLevel;
		}

		return zoomLevel;
	}

	// ===================== DISTRIBUTEUR LISTENER ===========================//

	@Override
	public void openDistributeur(int index) {
		HomeActivity parent = (HomeActivity) getParent();
		parent.openDistPage(index);
	}

	// ====================== LIST LISTENER =================================//
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		openDistributeur(position);
	}

	// ====================== ADAPTERS ====================================//

	public class DistListAdapter extends BaseAdapter {

		private class ViewHolder {
			public ImageView image;
			public TextView text;
			public TextView subText;
			public View left;
		}

		private LayoutInflater mInflater;

		public DistListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Reads the static array on each call; a null array would throw, which is why the adapter
		 * is only created after data has been loaded.
		 */
		public int getCount() {
			return AppDatas.arrDistributeurs.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cell_distributeur,
						null);

				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.cell_dist_icon);
				holder.text = (TextView) convertView
						.findViewById(R.id.cell_dist_title);
				holder.subText = (TextView) convertView
						.findViewById(R.id.cell_dist_subtitle);
				holder.left = convertView.findViewById(R.id.cell_dist_left);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows alternate: even positions white, odd positions the fixed ARGB color, reapplied
			// on every bind because recycled rows keep their old background.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.WHITE);
			} else {
				convertView.setBackgroundColor(0xFFF3F0EE);
			}

			Struct dist = (Struct) AppDatas.arrDistributeurs[position];

			holder.text.setText(dist.getString("name"));
			holder.subText.setText(dist.getString("street") + "\n"
					+ dist.getString("postcode") + " "
					+ dist.getString("city"));

			// Every row gets the same icon, looked up by name at each bind; getIdentifier returns
			// 0 when no such drawable exists in the given package.
			String imageName = "tree_1.jpg";
			imageName = imageName.replace(".jpg", "");
			int resID = getResources().getIdentifier(imageName.toLowerCase(),
					"drawable", "com.gomesbrothers.nobile");
			holder.image.setImageResource(resID);

			holder.left.setBackgroundColor(getResources().getColor(
					R.color.green_tab));

			return convertView;
		}

	}

	// ===================== ASYNCTASK TO GET DISTRIBUTEUR =======================//

	private class DistributeurDatasTask extends
			AsyncTask<Void, Void, Object[]> {

		@Override
		protected void onPostExecute(Object[] arr) {
			// keep the previous list when the request failed
			if (arr == null) {
				return;
			}
			// The array is replaced before refreshing because the list, pins and header all read
			// AppDatas.arrDistributeurs rather than a parameter.
			AppDatas.arrDistributeurs = arr;
			refreshMapWithDistributeurs();
		}

		/**
		 * Runs on a worker thread and returns the stores array, or null on any failure, for
		 * onPostExecute.
		 */
		@Override
		protected Object[] doInBackground(Void... params) {
			Object[] stores = null;
			String serverUrl = AppDatas.StoreLocatorURL;

			// AppDatas.userLocation must be set before the task runs; these reads sit outside the
			// try blocks, so a null location is not caught.
			String latitude = "" + AppDatas.userLocation.getLatitude();
			String longitude = "" + AppDatas.userLocation.getLongitude();
			String page = "1";
			// Arguments go as strings in the order latitude, longitude, page, page size; only page
			// 1 with a size of 10 is requested.
			String pageSize = "10";
			// Request
			String[] args = { latitude, longitude, page, pageSize };
			Struct result = null;
			try {
				// The call name and arguments are serialized by TlvRpc into the POST body, sent
				// with content type application/tlvrpc.
				byte[] post = TlvRpc.dumpCall("store_locator.find_all", args);
				HttpClient client = new DefaultHttpClient();

				ByteArrayEntity l_post = new ByteArrayEntity(post);
				HttpParams parameters = client.getParams();
				// Disabling Expect: 100-continue makes the client send the body at once instead of
				// waiting for an interim response.
				HttpProtocolParams.setUseExpectContinue(parameters, false);
				l_post.setContentType("application/tlvrpc");
				HttpPost request = new HttpPost(serverUrl);
				String android_id = Settings.Secure.getString(
						MapAllDistActivity.this.getContentResolver(),
						Settings.Secure.ANDROID_ID);

				request.setHeader("user-agent", "Android : " + android_id);
				request.setEntity(l_post);

				HttpResponse httpResponse = null;
				try {
					httpResponse = client.execute(request);
					HttpEntity response = httpResponse.getEntity();

					if (response != null) {
						int status = httpResponse.getStatusLine()
								.getStatusCode();
						// BufferedHttpEntity holds the whole body in memory; the loop then copies
						// it in 500-byte chunks, counting bytes in c.
						InputStream inputStream = new BufferedHttpEntity(
								response).getContent();
						ByteArrayOutputStream content = new ByteArrayOutputStream();
						byte[] sBuffer = new byte[500];

						long size = response.getContentLength();
						int c = 0;
						int readBytes = 0;
						while ((readBytes = inputStream.read(sBuffer)) != -1) {
							content.write(sBuffer, 0, readBytes);
							c += readBytes;
						}
						// A mismatch is only logged and parsing goes ahead; getContentLength
						// returns -1 when the length is unknown, which also triggers the log.
						if (c != size) {
							AndroidLog.log("Wrong size");
						}

						inputStream.close();
						ByteArrayInputStream is = new ByteArrayInputStream(
								content.toByteArray());
						// The collected bytes are decoded by TlvRpc and the result is expected to
						// be a Struct; any exception before stores is assigned leaves it null.
						result = (Struct) TlvRpc.loadResponse(is);
						// Response
						// If the response has no array under "stores", this is null or the cast
						// throws; either way no stores are returned.
						stores = (Object[]) result.get("stores");
						is.close();
					}

					response.consumeContent();
					client.getConnectionManager().shutdown();
				} catch (Exception e) {
					// The connection manager is shut down on success above and on this failure
					// path.
					client.getConnectionManager().shutdown();
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return stores;
		}

	}

}
