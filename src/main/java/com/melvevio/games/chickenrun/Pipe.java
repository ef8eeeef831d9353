/*
 * A poolable pipe obstacle entity with gravity, land collision and movement restrictions switched
 * off. It holds one nine-patch image for a top pipe and one for a bottom pipe, and it shows one of
 * them depending on which placement method is called. Height changes resize both images together.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;

public class Pipe extends Entity implements Pool.Poolable {

	public boolean isTop;
	
	private TextureAtlas.AtlasRegion regBot;
	private Image imgBot;
	private TextureAtlas.AtlasRegion regTop;
	private Image imgTop;
	

	
	
	public Pipe(TextureAtlas atlas) {
		noGravity = true;
		noLandCollision = true;
		restriction = 0;
		airRestriction = 0;
		
		regBot = atlas.findRegion("pipe_bot");
		// Arguments are left, right, top and bottom insets. The 70-unit top strip of the bottom
		// pipe keeps its size while the middle stretches. The top pipe below swaps this to 70 at
		// the bottom.
		NinePatch patch = new NinePatch(regBot,30,30,70,15);
		NinePatchDrawable patchDraw = new NinePatchDrawable(patch);
		imgBot = new Image(patchDraw);
		
		regTop = atlas.findRegion("pipe_top");
		NinePatch topPatch = new NinePatch(regTop,30,30,15,70);
		NinePatchDrawable topPatchDraw = new NinePatchDrawable(topPatch);
		imgTop = new Image(topPatchDraw);
		
		setWidth(90);
		
	}
	
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		imgTop.setHeight(height);
		imgBot.setHeight(height);
	}

	public void setTop(float yBot){
		// The position uses h as it is when called, so the pipe's height should be set before it
		// is placed.
		setY(h/2 + yBot);
		this.setImage(imgTop);
	}
	
	public void setBottom(float yTop){
		setY(yTop - h/2);
		this.setImage(imgBot);
	}

	@Override
	public void reset() {
		setVX(0);
		
	}
}
