/*
 * Single-method callback its implementer receives when a back-button click is reported.
 */
package fr.tallano.nobile.listeners;

public interface BackListener {
	public void backButtonClicked();
}
