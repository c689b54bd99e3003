/*
 * Embeds an Activity inside a fragment. onCreateView uses the inherited local activity manager to
 * start the class a subclass returns from getActivityClass, under one fixed tag. It then hands
 * back that activity's decor view as the fragment's view, and getHostedActivity looks the same
 * activity up by that tag.
 */
package fr.tallano.nobile.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

public abstract class ActivityHostFragment extends LocalActivityManagerFragment {
	private static final String ACTIVITY_TAG = "hosted";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Intent intent = new Intent(getActivity(), getActivityClass());

		final Window w = getLocalActivityManager().startActivity(ACTIVITY_TAG,
				intent);
		// A null window yields a null view, so the fragment then shows no UI.
		final View wd = w != null ? w.getDecorView() : null;

		if (wd != null) {
			// Detach the hosted window from any previous parent first
			final ViewParent parent = wd.getParent();
			if (parent != null) {
				final ViewGroup v = ((ViewGroup) parent);
				v.removeView(wd);
			}

			wd.setVisibility(View.VISIBLE);
			wd.setFocusableInTouchMode(true);
			if (wd instanceof ViewGroup) {
				((ViewGroup) wd)
						.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			}
		}

		return wd;
	}

	public Activity getHostedActivity() {
		return getLocalActivityManager().getActivity(ACTIVITY_TAG);
	}

	protected abstract Class<? extends Activity> getActivityClass();
}
