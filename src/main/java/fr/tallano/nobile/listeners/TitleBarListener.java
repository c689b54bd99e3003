/*
 * Callback pair asking the implementer to show its left or right view.
 */
package fr.tallano.nobile.listeners;

public interface TitleBarListener {
	public void showLeftView();

	public void showRightView();

}
