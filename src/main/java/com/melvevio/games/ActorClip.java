/*
 * Actor that advances its Clip on each act and draws the current frame centred in its bounds,
 * turned by its rotation; without a clip it draws nothing.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** An actor that plays a Clip, drawn centred in its bounds. */
public class ActorClip extends Actor {
	private Clip clip;

	public void setClip(Clip clip) {
		this.clip = clip;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (clip != null) clip.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (clip == null) return;
		// Alpha is multiplied by the parent's, so fading a group fades the clip too.
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		clip.draw(batch, getX() + getWidth() / 2, getY() + getHeight() / 2, getRotation());
	}
}
