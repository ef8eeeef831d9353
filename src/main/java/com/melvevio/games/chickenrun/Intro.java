/*
 * Runs the title screen: a scaled background, a centered title and a "tap" image. A click anywhere
 * on the stage schedules add_cover after 0.1 seconds. addCover fades a black cover in over 0.3
 * seconds and schedules "play", which raises "intro_play" through call. reset removes the cover
 * and restores the positions, and back or escape raises "intro_exit".
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.StageGame;
import com.melvevio.games.chickenrun.media.Media;

public class Intro extends StageGame {

	private Image cover;
	private TextureAtlas atlas;
	private Media media;
	private Image title;
	private Image tap;

	
	public Intro(TextureAtlas atlas,Media media) {
		this.atlas = atlas;
		this.media = media;
		Image bg = new Image(atlas.findRegion("intro_bg"));
		addChild(bg);
		
		title = new Image(atlas.findRegion("title"));
		addChild(title);
		centerActorX(title);
		title.setY(getHeight() - title.getHeight() - 20);
		
		
		fitSize(bg,getWidth(),getHeight(),false,false);
		
		
		tap = new Image(atlas.findRegion("tap"));
		centerActorX(tap);
		addChild(tap);
	
		stage.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				delayCall("add_cover",0.1f);
				media.playBtnClick();

			}});
	}

	@Override
	protected void onDelayCall(String code) {
		if (code.equals("add_cover")){
			addCover();
		}
		if (code.equals("play")) call("intro_play");
	}
	
	private void addCover(){
		// This guard stops repeated clicks from stacking covers or scheduling extra "play" calls
		// while a cover is already on stage.
		if (cover != null && cover.getStage() != null) return;
		
		Pixmap px = new Pixmap(2,2,Pixmap.Format.RGBA8888);
		px.setColor(0,0,0,1);
		px.fillRectangle(0,0,2,2);
		
		cover = new Image(new Texture(px));
		cover.setSize(getWidth(),getHeight());
		addChild(cover);
		cover.setColor(1,1,1,0);
		px.dispose();
		
		cover.addAction(Actions.alpha(1,0.3f));
		
		// It uses the same 0.3 seconds as the fade, so "intro_play" arrives once the screen is
		// fully black.
		delayCall("play",0.3f);
		
	}
	
	public void reset(){
		if (cover != null) {
			// The cover's texture was made here from a pixmap, so it is disposed along with
			// removing the cover.
			removeChild(cover);
			((TextureRegionDrawable) cover.getDrawable()).getRegion().getTexture().dispose();
		}
		
		title.setY(getHeight() - title.getHeight() - 20);
		tap.setY(25);
	}
	
	
	@Override
	public boolean keyUp(int keycode) {
		if (keycode== Keys.BACK || keycode==Keys.ESCAPE){
			call("intro_exit");
		}
		// Returns true for every key code, so each key release is reported as handled.
		return true;
		
	}
}
