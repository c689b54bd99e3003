/*
 * Supplies MapAllDistActivity as the activity class that ActivityHostFragment asks for through
 * getActivityClass.
 */
package fr.tallano.nobile.fragments;

import android.app.Activity;

import fr.tallano.nobile.map.ActivityHostFragment;
import fr.tallano.nobile.map.MapAllDistActivity;

public class DistributeurFragment extends ActivityHostFragment {

	@Override
	protected Class<? extends Activity> getActivityClass() {
		return MapAllDistActivity.class;
	}

}
