package fr.tallano.nobile.listeners;

import android.content.Context;

/**
 * Callback whose setImage2 receives an image url and a Context.
 */
public interface ImagesListener {
	public void setImage2(final String url, final Context c);

}
