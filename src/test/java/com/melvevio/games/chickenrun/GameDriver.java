package com.melvevio.games.chickenrun;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvevio.games.platformerLib.Entity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Runs ChickenRun in the headless backend on the HeadlessPhone, frame by frame, and records what it hands to its Ihandler. */
public class GameDriver implements Ihandler {
	static boolean exited;
	private static HeadlessApplication app;

	final List<String> said = new ArrayList<String>();
	ChickenRun game;

	/** Starts the headless backend on the HeadlessPhone once. */
	public static void boot() {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// The backend's own loop drives only the empty listener below, once a second. Frames
			// of the game come from the render() calls made here.
			config.renderInterval = 1;
			app = new HeadlessApplication(new ApplicationAdapter() {
			}, config) {
				// Exit only records the request, so tests can check it and the backend keeps
				// running for later drivers.
				@Override
				public void exit() {
					exited = true;
				}
			};
			// This must come after the backend is built, because its constructor puts its own
			// graphics, input and audio in Gdx.
			HeadlessPhone.install();
		}
	}

	/** A new game on the saved data as it is; clearData starts from none. */
	GameDriver(boolean clearData) {
		boot();
		if (clearData) {
			Preferences prefs = Gdx.app.getPreferences("chickenRun");
			prefs.clear();
			prefs.flush();
		}
		// The flag is static and shared by every driver, so each new game starts with it cleared.
		exited = false;
		game = new ChickenRun(this);
		// create() alone may leave no screen set. Frames are rendered until one is set, and this
		// loop never ends if none ever is.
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
		// Asked seconds are rounded to whole frames at 60 per second: run(0.5f) renders 30 frames
		// and run(1/60f) renders one.
		for (int i = 0; i < Math.round(seconds * 60); i++) game.render();
	}

	/** Opens the level from the start screen; firstPlay keeps the first-play flag for it. */
	Level toLevel(boolean firstPlay) {
		tap(GameDriver.<Actor>field(game.getScreen(), "tap"));
		run(0.5f);
		if (!firstPlay) ChickenRun.isFirstPlay();
		tap(GameDriver.<Actor>field(game.getScreen(), "play"));
		return (Level) game.getScreen();
	}

	/** Runs with the chicken kept on the highest roof or box beside it or just behind it, so that it neither falls out nor runs into a side; a rising chicken is left alone. */
	void runAlive(float seconds) {
		Chicken chicken = field(game.getScreen(), "chicken");
		for (int i = 0; i < Math.round(seconds * 60); i++) {
			float top = -1000;
			for (Actor a : chicken.getStage().getActors()) {
				// Only lands reaching from 300 behind the chicken's left edge to 10 past its right
				// edge count.
				if ((a instanceof Roof || a instanceof Box) && ((Entity) a).getLeft() < chicken.getRight() + 10 && ((Entity) a).getRight() > chicken.getLeft() - 300) {
					top = Math.max(top, ((Entity) a).getTop());
				}
			}
			// Only a chicken below that top and not moving up is lifted onto it.
			if (chicken.getBottom() < top && chicken.v.y <= 0) {
				chicken.setY(top + chicken.h / 2);
				chicken.setVY(0);
			}
			game.render();
		}
	}

	/** Touches the middle of the actor and lets go. */
	void tap(Actor actor) {
		touch(actor, true);
		touch(actor, false);
	}

	void touch(Actor actor, boolean down) {
		// This takes the actor's centre in stage coordinates, then turns it into screen pixels
		// with y down, as touchDown expects.
		Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		if (down) Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
		else Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
	}

	void key(int keycode) {
		Gdx.input.getInputProcessor().keyDown(keycode);
		Gdx.input.getInputProcessor().keyUp(keycode);
	}

	/**
	 * Reads a field by name, searching from the class up through its superclasses. The nearest
	 * declaration wins, so a field in a subclass hides one of the same name above it. A missing
	 * field fails the test.
	 */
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
