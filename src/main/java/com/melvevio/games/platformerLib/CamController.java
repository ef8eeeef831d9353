/*
 * Moves a camera either directly, through lookAt, moveBy and the edge setters, or gradually toward
 * a followed actor on each update. Edge getters and setters use half the width and height given at
 * construction. While a target is set, update keeps pulling the camera back toward it, so a direct
 * move lasts only until then.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Moves a World's camera: follows an actor smoothly or looks where it is told. */
public class CamController {
	private Camera cam;
	private float halfWidth;
	private float halfHeight;
	private Actor target;
	private float offsetX;
	private float offsetY;
	private float speedScale = 1;

	public CamController(Camera cam, float width, float height) {
		this.cam = cam;
		halfWidth = width / 2;
		halfHeight = height / 2;
	}

	public void setSpeedScale(float speedScale) {
		this.speedScale = speedScale;
	}

	public void followObject(Actor target) {
		followObject(target, 0, 0);
	}

	/** Keeps the camera's centre at the actor's position plus the offsets. */
	public void followObject(Actor target, float offsetX, float offsetY) {
		this.target = target;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void lookAt(float x, float y) {
		cam.position.set(x, y, 0);
	}

	public void moveBy(float x, float y) {
		cam.position.add(x, y, 0);
	}

	public void update(float delta) {
		if (target == null) return;
		// Eases a fraction t of the gap each call: speedScale 3 at delta 1/60 moves 5% of the way,
		// and the cap at 1 snaps onto the target instead of overshooting.
		float t = Math.min(1, speedScale * delta);
		cam.position.x += (target.getX() + offsetX - cam.position.x) * t;
		cam.position.y += (target.getY() + offsetY - cam.position.y) * t;
	}

	public float getLeft() {
		return cam.position.x - halfWidth;
	}

	public float getRight() {
		return cam.position.x + halfWidth;
	}

	public float getBottom() {
		return cam.position.y - halfHeight;
	}

	public float getTop() {
		return cam.position.y + halfHeight;
	}

	/**
	 * Puts the left edge at left: 0 with width 800 centres the camera at x 400.
	 */
	public void setLeft(float left) {
		cam.position.x = left + halfWidth;
	}

	public void setBottom(float bottom) {
		cam.position.y = bottom + halfHeight;
	}

	public void setTop(float top) {
		cam.position.y = top - halfHeight;
	}
}
