/*
 * Callback receiving the index of the selected tab bar item.
 */
package fr.tallano.nobile.listeners;

public interface TabBarItemSelectListener {
	public void tabbarSelectedAtIndex(int index);
}
