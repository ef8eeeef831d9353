package com.melvevio.games.chickenrun;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Runs ChickenRun in the headless backend on the HeadlessPhone, frame by frame, and records what it hands to its Ihandler. */
public class GameDriver implements Ihandler {
	static boolean exited;
	private static HeadlessApplication app;

	final List<String> said = new ArrayList<String>();
	ChickenRun game;

	/** A new game on the saved data as it is; clearData starts from none. */
	GameDriver(boolean clearData) {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.renderInterval = 1;
			app = new HeadlessApplication(new ApplicationAdapter() {
			}, config) {
				@Override
				public void exit() {
					exited = true;
				}
			};
			HeadlessPhone.install();
		}
		if (clearData) {
			Preferences prefs = Gdx.app.getPreferences("chickenRun");
			prefs.clear();
			prefs.flush();
		}
		exited = false;
		game = new ChickenRun(this);
		game.create();
		while (game.getScreen() == null) game.render();
	}

	public void sendMessage(int cmd) {
		said.add("message " + cmd);
	}

	public void trackEvent(String name) {
		said.add("event " + name);
	}

	public void trackScreen(String name) {
		said.add("screen " + name);
	}

	void run(float seconds) {
		for (int i = 0; i < Math.round(seconds * 60); i++) game.render();
	}

	/** Touches the middle of the actor and lets go. */
	void tap(Actor actor) {
		Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
	}

	void key(int keycode) {
		Gdx.input.getInputProcessor().keyDown(keycode);
		Gdx.input.getInputProcessor().keyUp(keycode);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
