/*
 * Fly-time gauge: a title panel with a background track and a stretchable bar drawn over it, whose
 * width setRatio sets from a 0 to 1 fraction.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class FlyTimer extends Group{
	private Image title;
	private Image bg;
	private Image timer;
	
	public FlyTimer(TextureAtlas atlas) {
		title = new Image(atlas.findRegion("fly_time"));
		addActor(title);
		
		setSize(title.getWidth(), title.getHeight());
		
		bg = new Image(atlas.findRegion("gauge_bg"));
		addActor(bg);
		bg.setPosition(11,7.6f);
		
		// The 6-pixel borders stay fixed while the middle stretches, keeping the bar's ends intact
		// at any width.
		NinePatch gaugePatch = new NinePatch(atlas.findRegion("gauge"),6,6,6,6);
		NinePatchDrawable gaugePatchDrawable = new NinePatchDrawable(gaugePatch);
		
		timer = new Image(gaugePatchDrawable);
		addActor(timer);		
		timer.setX( bg.getX() + 5);
		timer.setY( bg.getY() + 5);
	}
	
	public void setRatio(float ratio){
		// Full width is 213, so 0.5 gives 106.5; at 10 or less (ratio 0.04 gives 8.52) the bar
		// keeps its previous width.
		float w = 213 * ratio;
		if (w > 10) timer.setWidth(w);
	}
}
