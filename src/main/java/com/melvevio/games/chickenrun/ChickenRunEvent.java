/*
 * Scene2d event that carries one free-form text message to listeners.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.scenes.scene2d.Event;

public class ChickenRunEvent extends Event{
	public String message;
	public ChickenRunEvent(String message) {
		this.message = message;
	}
}
