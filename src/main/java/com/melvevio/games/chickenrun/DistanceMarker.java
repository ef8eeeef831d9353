/*
 * Distance sign group: a marker image sized to the group, with a label that formats metres as m or
 * km and centres itself on the image.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class DistanceMarker extends Group {
	private TextField tf;
	private TextField.TextFieldStyle style;
	
	public DistanceMarker(TextureAtlas atlas) {
		Image img = new Image( atlas.findRegion("dist_marker") );
		addActor(img);
		setSize(img.getWidth(), img.getHeight());
		
		style = new TextField.TextFieldStyle();
		style.font = ChickenRun.font32;		
		style.fontColor = new Color( 0xB87817FF );
		tf = new TextField("", style);
		addActor(tf);
	}
	
	public void setLabel( int dist) {
		String txt = "";
		if (dist < 1000) {
			txt = dist + " m";
		}
		else if (dist < 10000) {
			// Truncates rather than rounds, to two decimals: 1234 becomes 123.4, floored to 123,
			// giving "1.23 km".
			double d = Math.floor(dist/1000f * 100)/100;
			txt = (float) d + " km";
		}
		else {
			// One decimal from ten kilometres on: 12345 becomes 123.45, floored to 123, giving
			// "12.3 km".
			double d = Math.floor(dist/1000f * 10)/10;
			txt = (float) d + " km";
		}
		// The field's width must match the text before the centring below, or the label would sit
		// off-centre.
		tf.setWidth(style.font.getBounds(txt).width);
		tf.setText(txt);
		
		tf.setX( (getWidth() - tf.getWidth())/2 );
		tf.setY( 44);
	}

}
