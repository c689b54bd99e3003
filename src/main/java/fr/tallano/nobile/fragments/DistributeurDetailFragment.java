/*
 * Supplies MapSoloDistActivity as the activity class that ActivityHostFragment asks for through
 * getActivityClass.
 */
package fr.tallano.nobile.fragments;

import android.app.Activity;

import fr.tallano.nobile.map.ActivityHostFragment;
import fr.tallano.nobile.map.MapSoloDistActivity;

public class DistributeurDetailFragment extends ActivityHostFragment {

	@Override
	protected Class<? extends Activity> getActivityClass() {
		return MapSoloDistActivity.class;
	}

}
