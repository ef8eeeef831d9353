/*
 * Draws an energy gauge whose allowed maximum grows over time toward full. updateBar raises
 * curMaxFactor from 0.5 and moves a cursor to mark it. Once the maximum reaches 1, a "full" image
 * replaces the cursor and fullTime accumulates. setFactor sets the visible fill, which is capped
 * by the current maximum.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class Gauge extends Group{
		private Image full;
		private Image gaugeBg;
		/**
		 * Seconds spent at full maximum; it drops back to 0 whenever the maximum is below 1 and is
		 * also cleared by reset.
		 */
		public float fullTime;
		private Image gauge;
		private float gFullWidth;
		private Image cursor;
		private float decTime;
		private float minFactor = .5f;
		/**
		 * Fraction from 0.5 to 1 that caps the fill; curFactor is the fill fraction set last.
		 */
		private float curMaxFactor;
		private float curFactor;
		private float speed = .03f;
		private float consumeFactor = .2f;
		/**
		 * Pixel width of the fill bar at a fraction of 1.
		 */
		private float gWidth = 213;
		
		public Gauge(TextureAtlas atlas) {
			Image img = new Image(atlas.findRegion("energy"));
			setSize( img.getWidth(), img.getHeight());
			addActor(img);
			
			gaugeBg = new Image(atlas.findRegion("gauge_bg"));
			addActor(gaugeBg);			
			gaugeBg.setPosition(11,7.6f);
			gFullWidth =gaugeBg.getWidth();
			
			// Uses 6-pixel borders so the ends keep their shape when the bar is stretched.
			NinePatch gaugePatch = new NinePatch(atlas.findRegion("gauge"),6,6,6,6);
			NinePatchDrawable gaugePatchDrawable = new NinePatchDrawable(gaugePatch);
			
			gauge = new Image(gaugePatchDrawable);
			addActor(gauge);
			
			gauge.setX( gaugeBg.getX() + 5);
			gauge.setY( gaugeBg.getY() + 5);
			
			cursor = new Image(atlas.findRegion("gauge_max_cursor"));
			addActor(cursor);	
			cursor.setY(-12);
			
			full = new Image( atlas.findRegion("full_energy") );
			addActor(full);
			full.setY(4);
			full.setX(  (getWidth() - full.getWidth() )/2);
			full.setVisible(false);
			
			setMaxPower(minFactor);
		}
		
		public void reset() {
			setMaxPower(minFactor);
			fullTime = 0;
		}
		
		private void setMaxPower(float maxFactor) {						
			curMaxFactor = maxFactor;	
			if (decTime > 0) return;			
			
			// Centres the cursor on the point at curMaxFactor of the background width; at 0.5 it
			// sits at the middle.
			cursor.setX( gaugeBg.getX() + gFullWidth * curMaxFactor - cursor.getWidth() / 2);	
		}
		
		public void updateBar(float delta, float factor) {		
			if ( curMaxFactor < 1f ) { 
				// With factor 1, the maximum grows at 0.03 per second, so going from 0.5 to 1
				// takes about 16.7 seconds.
				if ( decTime <= 0) curMaxFactor += speed * delta * factor;
				setMaxPower(curMaxFactor);
				full.setVisible(false);
				cursor.setVisible(true);
				fullTime = 0;
			}
			else {
				// Clamps any overshoot from the last growth step to exactly 1.
				curMaxFactor = 1;
				full.setVisible(true);
				cursor.setVisible(false);
				fullTime += delta;			
			}
			
			if ( decTime > 0) {
				decTime -= delta;
			}
			
		}
		
		public float getFactor() {
			return curFactor;
		}
		
		/**
		 * Clamps the value first to 1 and then to the current maximum; with a maximum of 0.6, a
		 * value of 0.9 becomes 0.6 and the bar width becomes 127.8.
		 */
		public void setFactor(float value) {						
			if (value > 1) value = 1;
			if (value > curMaxFactor) value = curMaxFactor;
			
			curFactor = value;			
			
			gauge.setWidth( value * gWidth);
			
			// Bars under 8 pixels are hidden, which is any fraction below about 0.0376 (8 / 213).
			if ( gauge.getWidth() < 8) gauge.setVisible(false); else gauge.setVisible(true);
		}
}
