/*
 * Callback that receives the result string when an OK click is reported.
 */
package fr.tallano.nobile.listeners;

public interface CustomDialogListener {
	public void okButtonClicked(String result);
}
