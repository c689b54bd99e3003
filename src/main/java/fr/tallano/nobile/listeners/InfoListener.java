/*
 * Callback with one method, invoked to open an info page.
 */
package fr.tallano.nobile.listeners;

public interface InfoListener {
	void openInfoPage();
}
