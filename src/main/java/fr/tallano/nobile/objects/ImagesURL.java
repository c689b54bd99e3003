package fr.tallano.nobile.objects;

import fr.tallano.nobile.listeners.ImagesListener;

/**
 * Pairs an image URL with the listener to notify about it. Neither field is checked for null.
 */
public class ImagesURL {
	
	String	URL;
	ImagesListener Listener;
	
	public ImagesURL(String uRL, ImagesListener listener) {
		super();
		URL = uRL;
		Listener = listener;
	}
	/**
	 * @return the uRL
	 */
	public String getURL() {
		return URL;
	}
	/**
	 * @param uRL the uRL to set
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}
	/**
	 * @return the listener
	 */
	public ImagesListener getListener() {
		return Listener;
	}
	/**
	 * @param listener the listener to set
	 */
	public void setListener(ImagesListener listener) {
		Listener = listener;
	}
}
