package com.melvevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** Saved game data, kept in the libGDX Preferences of the given name and flushed on each write. */
public class DataManager {
	private Preferences prefs;

	public DataManager(String name) {
		prefs = Gdx.app.getPreferences(name);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
		prefs.flush();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInteger(key, defValue);
	}

	public void saveInt(String key, int value) {
		prefs.putInteger(key, value);
		prefs.flush();
	}
}
