package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;

/** A body of a World. Its position (x, y and pos) is its centre; w and h follow its size. */
public class Entity extends Actor {
	public float w;
	public float h;
	public float r;
	public Vector2 pos = new Vector2();
	public Vector2 v = new Vector2();

	public boolean noGravity;
	public boolean noLandCollision;
	public float restitution = 0;
	/** friction on the ground and in the air: the part of the speed lost each 1/60 s */
	public float restriction = 0.1f;
	public float airRestriction = 0.01f;
	/** the lowest vertical speed, below zero; 0 leaves the fall uncapped */
	public float maxFallSpeed = 0;
	public float clipOffsetY = 0;

	boolean inAir = true;
	private float aSpeed;
	private Image image;
	private Clip clip;

	@Override
	protected void sizeChanged() {
		w = getWidth();
		h = getHeight();
	}

	@Override
	protected void positionChanged() {
		pos.set(getX(), getY());
	}

	public void setRadius(float r) {
		this.r = r;
		setSize(r * 2, r * 2);
	}

	public float getLeft() {
		return getX() - w / 2;
	}

	@Override
	public float getRight() {
		return getX() + w / 2;
	}

	@Override
	public float getTop() {
		return getY() + h / 2;
	}

	public float getBottom() {
		return getY() - h / 2;
	}

	public void setV(float vx, float vy) {
		v.set(vx, vy);
	}

	public void setVX(float vx) {
		v.x = vx;
	}

	public void setVY(float vy) {
		v.y = vy;
	}

	/** Turning speed, degrees per second. */
	public void setASpeed(float aSpeed) {
		this.aSpeed = aSpeed;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setClip(Clip clip) {
		this.clip = clip;
	}

	public boolean isInAir() {
		return inAir;
	}

	/** Called by the World when this entity runs into the side of a land. */
	public void hitWall(Entity land) {
		v.x = 0;
	}

	/** Moves by the velocity; the World calls it each step. */
	public void update(float delta) {
		moveBy(v.x * delta, v.y * delta);
		rotateBy(aSpeed * delta);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (clip != null) clip.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		if (image != null) {
			image.setPosition(getX() - image.getWidth() / 2, getY() - image.getHeight() / 2 + clipOffsetY);
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			image.setRotation(getRotation());
			image.draw(batch, parentAlpha * c.a);
		}
		if (clip != null) {
			batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
			clip.draw(batch, getX(), getY() + clipOffsetY, getRotation());
		}
	}
}
