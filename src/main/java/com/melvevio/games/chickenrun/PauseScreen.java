/*
 * A pause overlay built as a scene2d group that draws a background image with resume and quit
 * image buttons near its bottom edge. Clicking a button fires a ChickenRunEvent named "resume" or
 * "quit" from the group, so an ancestor listener decides what happens. The background sets the
 * group's size, and both buttons are positioned from the background's width.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class PauseScreen extends Group {

	private Image bg;
	private ImageButton resumeBtn;
	private ImageButton quitBtn;
	
	public PauseScreen(TextureAtlas atlas){
		 bg = new Image(atlas.findRegion("pause"));
		 addActor(bg);
		 // The group takes the background's size so a parent can position or center the whole
		 // overlay by its bounds.
		 setSize(bg.getWidth(),bg.getHeight());
		 
		 
		 resumeBtn = new ImageButton(new TextureRegionDrawable(atlas.findRegion("resume")),
				 		             new TextureRegionDrawable(atlas.findRegion("resume_down")));
		 
		 // The buttons sit 30 units either side of the centre line. With a background 400 wide and
		 // a button 100 wide, resume spans 70 to 170 and quit starts at 230.
		 resumeBtn.setX(bg.getWidth()/2 - resumeBtn.getWidth() - 30);
		 resumeBtn.setY(20);
		 addActor(resumeBtn);
		 
		 quitBtn = new ImageButton(new TextureRegionDrawable(atlas.findRegion("quit")),
	             new TextureRegionDrawable(atlas.findRegion("quit_down")));
		 
		 quitBtn.setX(bg.getWidth()/2 + 30);
		 quitBtn.setY(resumeBtn.getY());
		 addActor(quitBtn);
		 
		 resumeBtn.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChickenRunEvent evt = new ChickenRunEvent("resume");
				// Fired from the group, not the button, so listeners on the group and its
				// ancestors see the event.
				fire(evt);
			}});
		 
		 quitBtn.addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					ChickenRunEvent evt = new ChickenRunEvent("quit");
					fire(evt);
				}});
		 
		
	}
	
}
