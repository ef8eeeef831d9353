/*
 * Builds an instruction overlay: a dimmed backdrop the size of the given area, a content group of
 * atlas images and arrows, and a retry-style button. The backdrop starts hidden, and init fades it
 * in. Clicking the button fires a ChickenRunEvent named "instruction_done" up the actor hierarchy
 * so that an ancestor's listener can react. dispose releases the backdrop texture that the
 * constructor builds itself.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class InstructionItem extends Group {

	private Image bg;
	private Image ins1;
	private Image ins2;
	private Group cont ;
	private ImageButton btn;
	
	public InstructionItem(TextureAtlas atlas,float w,float h) {
		// A 2x2 pixmap filled with black at 0.8 alpha becomes a texture stretched to w by h, which
		// gives a translucent backdrop without needing an atlas region.
		Pixmap px = new Pixmap(2,2,Pixmap.Format.RGBA8888);
		px.setColor(0,0,0,0.8f);
		px.fillRectangle(0,0,2,2);
		bg = new Image(new Texture(px));
		bg.setSize(w,h);
		// The pixmap can go once the Texture is built from it; the texture lives on until dispose.
		px.dispose();
		this.addActor(bg);
		bg.setVisible(false);
		
		cont = new Group();
		this.addActor(cont);
		
		Image arrow = new Image(atlas.findRegion("arrow"));
		cont.addActor(arrow);
		arrow.setPosition(120,200);
		
		ins1 = new Image(atlas.findRegion("item_ins1"));
		ins1.setPosition(236,236);
		cont.addActor(ins1);

		ins2 = new Image(atlas.findRegion("item_ins2"));
		ins2.setPosition(121,153);
		cont.addActor(ins2);

		arrow = new Image(atlas.findRegion("arrow"));
		arrow.setRotation(90);
		arrow.setPosition(w/2+50,43);
		cont.addActor(arrow);
		
		
		TextureRegionDrawable up = new TextureRegionDrawable(atlas.findRegion("retry"));
		TextureRegionDrawable down = new TextureRegionDrawable(atlas.findRegion("retry_down"));
		btn = new ImageButton(up,down);
		this.addActor(btn);
		// Pins the button 70 units in from the right edge, whatever width the button has.
		btn.setX(w - btn.getWidth() - 70);
		btn.setY(20);
		
		
		
		btn.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChickenRunEvent evt = new ChickenRunEvent("instruction_done");
				fire(evt);

			}});
		
	}
	
	public void dispose(){
		((TextureRegionDrawable) bg.getDrawable()).getRegion().getTexture().dispose();
	}
	
	/**
	 * Alpha is set back to 0 before fading to 1 over 0.4 seconds, so every call replays the fade
	 * from fully transparent.
	 */
	public void init(){
		bg.setVisible(true);
		bg.setColor(1,1,1,0);
		bg.addAction(Actions.alpha(1,0.4f));
	}

	

}
