/*
 * Hosts a scene2d Stage sized by the static app size and stretched to the window, and becomes the
 * input processor once shown. Each render clears the screen, runs the update hook, lets the stage
 * act, pins an overlay group to the camera and draws. Plain children are inserted beneath the
 * overlay, so overlay actors are drawn above them. Subclasses override update, onDelayCall and the
 * key handlers.
 */
package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.melvevio.Callback;

/** A screen around a Stage of the app's size: touches go to the stage, keys to keyDown / keyUp. */
public class StageGame implements Screen, InputProcessor {
	/**
	 * Read when a StageGame is built, so setAppSize must come before construction to size its
	 * viewport; later changes affect getWidth and the overlay but not an existing viewport.
	 */
	private static float appWidth = 800;
	private static float appHeight = 480;

	protected Stage stage;
	private Group overlay = new Group();
	private Callback callback;

	public static void setAppSize(float width, float height) {
		appWidth = width;
		appHeight = height;
	}

	public StageGame() {
		stage = new Stage(new StretchViewport(appWidth, appHeight));
		// childrenOnly lets touches reach overlay actors without the full-screen group catching
		// them itself.
		overlay.setTouchable(Touchable.childrenOnly);
		stage.addActor(overlay);
	}

	public float getWidth() {
		return appWidth;
	}

	public float getHeight() {
		return appHeight;
	}

	/** Adds the actor on top of the others, under the overlay. */
	public void addChild(Actor actor) {
		// Inserting before the overlay keeps it last among the root's children, so it draws on
		// top.
		stage.getRoot().addActorBefore(overlay, actor);
	}

	public void removeChild(Actor actor) {
		actor.remove();
	}

	/** Adds the actor to a layer that stays on screen wherever the camera looks. */
	public void addOverlayChild(Actor actor) {
		overlay.addActor(actor);
	}

	public void removeOverlayChild(Actor actor) {
		overlay.removeActor(actor);
	}

	/**
	 * Converts stage coordinates into the overlay's own: with the overlay at x 200, stage x 250
	 * becomes 50.
	 */
	public float getStageToOverlayX(float x) {
		return x - overlay.getX();
	}

	public float getStageToOverlayY(float y) {
		return y - overlay.getY();
	}

	public void centerActorX(Actor actor) {
		actor.setX((getWidth() - actor.getWidth()) / 2);
	}

	public void centerActorX(Actor actor, boolean round) {
		centerActorX(actor);
		if (round) actor.setX((int) actor.getX());
	}

	public void centerActorXY(Actor actor) {
		centerActorX(actor);
		actor.setY((getHeight() - actor.getHeight()) / 2);
	}

	/** Sizes the actor to width x height; keepRatio scales it evenly to cover that area, center centres it. */
	public void fitSize(Actor actor, float width, float height, boolean keepRatio, boolean center) {
		if (keepRatio) {
			// The larger ratio makes the actor cover the area: 100x50 into 800x480 uses 9.6,
			// giving 960x480, and centring puts it at x -80, y 0.
			float scale = Math.max(width / actor.getWidth(), height / actor.getHeight());
			actor.setSize(actor.getWidth() * scale, actor.getHeight() * scale);
		} else {
			actor.setSize(width, height);
		}
		if (center) actor.setPosition((width - actor.getWidth()) / 2, (height - actor.getHeight()) / 2);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	protected void call(String code) {
		if (callback != null) callback.onCall(code);
	}

	/** Calls onDelayCall(code) after the given seconds. */
	public void delayCall(final String code, float seconds) {
		// Runs as a stage action, so the call fires inside stage.act of a later render.
		stage.addAction(Actions.delay(seconds, Actions.run(new Runnable() {
			@Override
			public void run() {
				onDelayCall(code);
			}
		})));
	}

	protected void onDelayCall(String code) {
	}

	/** Called each frame before the stage acts. */
	protected void update(float delta) {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// update runs first so the positions and camera it moves are final before actions run and
		// the overlay is placed.
		update(delta);
		stage.act(delta);
		Camera cam = stage.getCamera();
		// Moves the overlay to the camera's bottom-left after the camera has moved this frame, so
		// overlay actors hold still on screen.
		overlay.setPosition(cam.position.x - appWidth / 2, cam.position.y - appHeight / 2);
		stage.draw();
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void resize(int width, int height) {
		// false keeps the camera where the game put it instead of recentring it.
		stage.getViewport().update(width, height, false);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return stage.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return stage.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return stage.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return stage.mouseMoved(screenX, screenY);
	}

	@Override
	public boolean scrolled(int amount) {
		return stage.scrolled(amount);
	}
}
