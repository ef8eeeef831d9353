/*
 * Screen with the start background and a large white "Exiting......" label centred horizontally;
 * it holds the game reference passed in.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.melvevio.games.StageGame;

public class ExitScreen extends StageGame {
	private ChickenRun main;
	
	public ExitScreen(TextureAtlas atlas, ChickenRun main) {
		this.main = main;
		
		Image bg = new Image( atlas.findRegion("start_bg"));
		addChild(bg);
		
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = ChickenRun.font72b;
		style.fontColor = new Color( 0xFFFFFFFF );
		String s = "Exiting......";
		
		TextField tf = new TextField(s, style);
		// Sizing the field to the text makes the centring below act on the visible text, not the
		// field's default width.
		tf.setWidth( style.font.getBounds(s).width);
		addChild(tf);
		
		centerActorX( tf, true);
	}
	
	private void adsClosed() {
	}
		
}
