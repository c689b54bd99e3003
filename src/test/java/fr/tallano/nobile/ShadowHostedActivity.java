/*
 * Replaces getParent on every Activity under Robolectric: the result is read by reflection from
 * the real object's private mParent field, and is null where that field was never set.
 */
package fr.tallano.nobile;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host gap of Robolectric: its getParent() answers a field of its own instead of the parent that
 * LocalActivityManager hands the activity.
 */
@Implements(Activity.class)
public class ShadowHostedActivity extends ShadowActivity {

    @RealObject
    Activity realActivity;

    @Implementation
    @Override
    public Activity getParent() {
        return ReflectionHelpers.getField(realActivity, "mParent");
    }
}
