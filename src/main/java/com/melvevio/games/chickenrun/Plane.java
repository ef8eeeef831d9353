/*
 * A plane entity that flies without gravity or land collision and stays still until start sets a
 * fixed leftward speed.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;

public class Plane extends Entity {

	private boolean hasStarted = false;
	
	public Plane(TextureAtlas atlas) {
		setSize(180,120);
		Image img = new Image(atlas.findRegion("plane"));
		setImage(img);
		
		noGravity = true;
		noLandCollision = true;
		airRestriction = 0;
		restriction =0;
		
	}
	
	public void start(){
		// The flag makes repeated calls harmless, so the speed is set only once.
		if (hasStarted == false){
			hasStarted = true;
			setVX(-450);
		}
	}
	
}
