/*
 * A display-only score label over a background image, where each setText resizes the text field to
 * the text's width and centers it horizontally in the group.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class BoxScore extends Group {
    private TextField.TextFieldStyle style;
    private TextField tf;

    public BoxScore(TextureAtlas atlas){
        Image bg = new Image(atlas.findRegion("score_bg"));
        addActor(bg);

        setSize(bg.getWidth(), bg.getHeight());

        style = new TextField.TextFieldStyle();
        style.font = ChickenRun.font32;
        style.fontColor = new Color(0x164460FF);

        // The field starts empty and is only placed horizontally once setText is called.
        tf = new TextField("",style);
        tf.setWidth(bg.getWidth());
        tf.setY(((getHeight()-tf.getHeight())/2)+5);
        addActor(tf);
        tf.setTouchable(Touchable.disabled);
    }

    public void setText(String text){
        tf.setText(text);
        // The field is shrunk to the rendered text width so it can be centered: a 200-wide
        // background with text 60 wide gives x = (200 - 60) / 2 = 70.
        tf.setWidth(style.font.getBounds(text).width);
        tf.setX((getWidth()-tf.getWidth())/2f);
    }
}
