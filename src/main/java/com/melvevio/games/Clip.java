/*
 * Cuts a sheet into equal frames and steps through a chosen list of frame ids at a fixed rate.
 * playFrames sets and restarts the list, update advances it by elapsed time, and a non-looping
 * list stops on its last id.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/** Frames cut row by row from a region, played at a frame rate. */
public class Clip {
	private Array<TextureRegion> regions = new Array<TextureRegion>();
	private int[] frames = {0};
	private int index;
	private boolean loop;
	private float frameTime = 1 / 30f;
	private float time;

	/**
	 * Frame ids run left to right along each row, then row by row: with 4 columns, id 5 is row 1,
	 * column 1.
	 */
	public Clip(TextureRegion region, int frameWidth, int frameHeight) {
		for (TextureRegion[] row : region.split(frameWidth, frameHeight)) {
			regions.addAll(row);
		}
	}

	public void setFPS(float fps) {
		frameTime = 1 / fps;
	}

	public void playFrames(int first, int last, boolean loop) {
		// Builds first..last inclusive, so (2, 5) gives {2, 3, 4, 5}; last must not be below
		// first.
		int[] list = new int[last - first + 1];
		for (int i = 0; i < list.length; i++) list[i] = first + i;
		playFrames(list, loop);
	}

	public void playFrames(int[] frames, boolean loop) {
		this.frames = frames;
		this.loop = loop;
		index = 0;
		time = 0;
	}

	public void singleFrame(int id) {
		playFrames(new int[]{id}, false);
	}

	public int getCurFrameId() {
		return frames[index];
	}

	public TextureRegion getRegion() {
		return regions.get(getCurFrameId());
	}

	public void update(float delta) {
		time += delta;
		// Loops so a long delta skips frames: at 30 fps a 0.1 s delta advances three.
		while (time >= frameTime) {
			time -= frameTime;
			if (index < frames.length - 1) index++;
			else if (loop) index = 0;
		}
	}

	/** Draws the frame shown, centred on x, y and turned by rotation degrees. */
	public void draw(Batch batch, float x, float y, float rotation) {
		TextureRegion reg = getRegion();
		float w = reg.getRegionWidth();
		float h = reg.getRegionHeight();
		batch.draw(reg, x - w / 2, y - h / 2, w / 2, h / 2, w, h, 1, 1, rotation);
	}
}
