/*
 * Host callbacks the game calls: numeric commands and tracking of events and screens.
 */
package com.melvevio.games.chickenrun;

public interface Ihandler {
	public void sendMessage(int cmd);
	public void trackEvent(String name);
	public void trackScreen(String name);
}
