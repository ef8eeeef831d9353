/*
 * Runs the start menu: a background, best-score text, and play, share, exit and mute buttons. Each
 * button raises a named call ("level_start", "share", "back_key", "mute") for the owning game to
 * handle. The mute state is stored through ChickenRun.dataManager under MUTE_KEY. reset reads it
 * back, sets the button's checked state, applies it to Media and refreshes the best-score text.
 * The back and escape keys raise the same "back_key" as the exit button.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.StageGame;
import com.melvevio.games.chickenrun.media.Media;

public class LevelStart extends StageGame {
	
	
	public int purchasedItemId;
	private Image bg;
	private TextField.TextFieldStyle style;
	private TextField bestDist;
	private Media media;
	private ImageButton play;
	private ImageButton mute;
	private ImageButton share;
	private ImageButton exit;

	public LevelStart(TextureAtlas atlas,Media media) {
		this.media = media;
		bg = new Image(atlas.findRegion("start_bg"));
		fitSize(bg,getWidth(),getHeight(),true,false);
		addChild(bg);
		
		style = new TextField.TextFieldStyle();
		style.font = ChickenRun.font72b;
		style.fontColor = new Color(0xF6FF84FF);
		
		
		bestDist = new TextField("",style);
		addChild(bestDist);
		// Touch is disabled so the text field only displays the score and cannot be clicked into.
		bestDist.setTouchable(Touchable.disabled);
		
	    
		TextureRegionDrawable up = new TextureRegionDrawable(atlas.findRegion("play"));
	    TextureRegionDrawable down = new TextureRegionDrawable(atlas.findRegion("play_down"));
	    play = new ImageButton(up,down);
	    addChild(play);
	    centerActorX(play);
	    play.setY(20);
	    
	    
	    play.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				LevelStart.this.media.playBtnClick();
				call("level_start");
			}
		});
	    
        TextureRegionDrawable shareUp = new TextureRegionDrawable(atlas.findRegion("share"));
        TextureRegionDrawable shareDown = new TextureRegionDrawable(atlas.findRegion("share_down"));
        share = new ImageButton(shareUp,shareDown);
        addChild(share);
        // The share button sits 40 units from the right edge, on the same row as play.
        share.setPosition(getWidth() - share.getWidth() - 40,play.getY());
        share.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				media.playBtnClick();
				call("share");
			}});

       TextureRegionDrawable exitUp = new TextureRegionDrawable(atlas.findRegion("exit"));
       TextureRegionDrawable exitDown = new TextureRegionDrawable(atlas.findRegion("exit_down"));
       exit = new ImageButton(exitUp,exitDown);
       exit.setPosition(20,20);
       addChild(exit);
       exit.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				call("back_key");

			}});

	    
	    TextureRegionDrawable muteUp = new TextureRegionDrawable(atlas.findRegion("sound_on"));
	    // Up and down both use sound_on, and only the checked state switches to sound_off, so the
	    // picture follows the checked flag.
	    TextureRegionDrawable muteDown = new TextureRegionDrawable(atlas.findRegion("sound_on"));
	    TextureRegionDrawable checked = new TextureRegionDrawable(atlas.findRegion("sound_off"));
	    
	    mute = new ImageButton(muteUp,muteDown,checked);
	    addChild(mute);
	    mute.setPosition(getWidth() - mute.getWidth() - 40,getHeight() - mute.getHeight() - 30);
	    
	    mute.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Button's own click handling toggles checked before this later-added listener
				// runs, so isChecked is already the new value, with checked meaning muted.
				ChickenRun.dataManager.setBoolean(ChickenRun.MUTE_KEY,mute.isChecked());
				setMute(mute.isChecked());
				call("mute");
			}});
		
	}
	
	private void setMute(boolean isMute){
		media.setMute(isMute);
	}
	
	@Override
	public boolean keyUp(int keycode) {
		if (keycode== Keys.BACK || keycode==Keys.ESCAPE){
			call("back_key");
		}
		// Raises the call and then still returns whatever the base keyUp returns.
		return super.keyUp(keycode);
		
	}
	
	public void reset(){
		updateBestResult();
		
		
		
		// A missing key defaults to false, so sound starts unmuted when nothing is stored.
		if (ChickenRun.dataManager.getBoolean(ChickenRun.MUTE_KEY,false)){
			mute.setChecked(true);
		}else{
			mute.setChecked(false);
		}
		// setChecked does not fire this ClickListener, so the stored state is pushed to Media
		// directly here.
		setMute(mute.isChecked());
	}
	
	private void updateBestResult(){
        int best = ChickenRun.getBestScore();
        // When best is 0 or less the text is left as it was, which is empty until a positive best
        // exists.
        if (best > 0){
        	String text = "Best : " + best;
        	bestDist.setText(text);
        	// The width is set to the rendered text width so that centerActorX centers the text
        	// itself rather than a default-width field.
        	bestDist.setWidth(style.font.getBounds(text).width);
        	centerActorX(bestDist);
			bestDist.setY(getHeight() - bestDist.getHeight() - 15);    
        }
	}
	

}
