/*
 * Floating coin pickup, a 36x36 atlas clip with an 18 radius and no gravity or terrain collision;
 * one reference coin runs the animation and every other coin copies its current frame each update.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Coin extends Entity{
	
	private Clip clip;
	private boolean isRef;
	private static Coin coinRef;
	
	public Coin(TextureAtlas atlas, boolean ref) {
		this(atlas);
		isRef = ref;
		if (ref) {
			clip.setFPS(20);
			clip.playFrames(0,5,true);
			// Non-reference coins read this static in update, so a reference coin must exist
			// before others update; the newest one becomes the frame source.
			coinRef = this;
		}
		
	}
	
	public Coin(TextureAtlas atlas) {		
		super();
		
		noGravity = true;
		noLandCollision = true;
		
		clip = new Clip(atlas.findRegion("coin"), 36,36);
		setClip(clip);
		setRadius(18);	
	}
	
	public void update(float delta) {
		super.update(delta);
		// other coins show the same frame as the animated reference coin
		if (!isRef) {
			clip.singleFrame( coinRef.clip.getCurFrameId() );
		}
	}

}
