/*
 * Draws a looping hill backdrop. The "hill" region is tiled, with each tile overlapping the last
 * by 2 pixels, until the strip covers twice the given width. update scrolls the strip left at 0.4
 * times the given speed and jumps it back by one tile step to loop.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Hill extends Group{
	private Group cont = new Group();
	private float imgWidth;
	
	public Hill(TextureAtlas atlas, float width) {
		Image img;
		TextureRegion reg = atlas.findRegion("hill");
		int cWidth = 0;
		int i = 0;
		// Covering twice the width keeps the view filled while the strip drifts up to one tile
		// left before it wraps.
		while ( cWidth < 2*width) {
			img = new Image(reg);
			cont.addActor(img);
			img.setX( cWidth );
			cWidth += img.getWidth() - 2;
			i++;
			imgWidth = img.getWidth();
		}
		
		addActor(cont);
	}
	
	public void update(float speed, float delta) {
		// The 0.4 factor makes the hills move slower than the given speed.
		cont.moveBy( -speed*.4f * delta, 0);
		
		// wrap back by one tile once a full tile has scrolled out
		float dif = imgWidth - 2 + cont.getX();		
		// With a 100-pixel tile, x = -99 gives dif = -1, so x becomes -1 and keeps the overshoot.
		if (dif < 0) cont.setX(dif);
	}
}
