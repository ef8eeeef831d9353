/*
 * Shows an instruction overlay. A translucent black background is stretched to w by h, three
 * instruction images are stacked down from the top, and a centred button fires a
 * "instruction_done" ChickenRunEvent. init fades the background in, and dispose frees the
 * background texture created here.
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

public class Instruction extends Group {
	private Image ins1;
	private Image ins2;
	private Image ins3;
	private Image bg;
	private Group cont;
	private ImageButton btn;
	
	public Instruction(TextureAtlas atlas, float w, float h) {
		
		// A 2x2 black fill at 80% alpha that is stretched to cover the overlay; the pixmap is
		// freed once the texture has been made from it.
		Pixmap px = new Pixmap(2,2,Pixmap.Format.RGBA8888);
		px.setColor(0, 0, 0, .8f);
		px.fillRectangle(0, 0, 2, 2);
		
		bg = new Image( new Texture( px ));
		bg.setSize(w,h);
		px.dispose();
		addActor(bg);
		// Stays hidden until init is called.
		bg.setVisible(false);
		
		TextureRegionDrawable up = new TextureRegionDrawable(atlas.findRegion("retry"));
		TextureRegionDrawable down = new TextureRegionDrawable(atlas.findRegion("retry_down"));
		btn = new ImageButton(up,down);
		addActor(btn);
		// The button is centred horizontally, 20 pixels above the bottom.
		btn.setX( (w - btn.getWidth())/2 );
		btn.setY( 20 );
		btn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChickenRunEvent evt = new ChickenRunEvent("instruction_done");
				// Fired on this group, so listeners on it and on its ancestors receive the event.
				fire(evt);
			}
		});
		
		cont = new Group();
		addActor(cont);
		
		ins1 = new Image(atlas.findRegion("ins1"));
		// With h = 540, the images sit at y = 440, 360 and 240.
		ins1.setY( h - 100);
		cont.addActor(ins1);
		
		ins2 = new Image(atlas.findRegion("ins2"));
		ins2.setY( ins1.getY() - 80 );
		cont.addActor(ins2);
		
		ins3 = new Image(atlas.findRegion("ins3"));
		ins3.setY( ins2.getY() - 120 );
		cont.addActor(ins3);
		
		cont.setX( 80 );
	}
	
	/**
	 * Frees only the background texture built in the constructor; the atlas regions belong to the
	 * atlas that was passed in.
	 */
	public void dispose() {
		((TextureRegionDrawable) bg.getDrawable()).getRegion().getTexture().dispose();
	}
	
	public void init() {
		bg.setVisible(true);
		// Starts fully transparent and fades to opaque over 0.4 seconds, so calling init again
		// restarts the fade.
		bg.setColor(1, 1, 1, 0);
		bg.addAction(Actions.alpha(1, .4f));
	}
}
