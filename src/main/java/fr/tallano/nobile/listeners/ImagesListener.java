package fr.tallano.nobile.listeners;

import android.content.Context;

/**
 * Callback whose setImage receives an image url and a Context.
 */
public interface ImagesListener {
	public void setImage(final String url, final Context c);

}
