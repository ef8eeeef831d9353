/*
 * A display-only coin counter that stacks a background image, a coin icon and a text field into
 * one group sized to the background; setText replaces the shown value.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class BoxCoin extends Group {
    private TextField.TextFieldStyle style;
    private TextField tf;

    public BoxCoin(TextureAtlas atlas){
        Image bg = new Image(atlas.findRegion("score_bg"));
        addActor(bg);

        // The group takes the background's size so that the vertical centering below uses the
        // background height.
        setSize(bg.getWidth(), bg.getHeight());

        Image coin = new Image(atlas.findRegion("store_coin"));
        addActor(coin);

        coin.setPosition(10,((getHeight()-coin.getHeight())/2));

        style = new TextField.TextFieldStyle();
        style.font = ChickenRun.font32;
        style.fontColor = new Color(0x164460FF);

        tf = new TextField("0",style);
        tf.setWidth(bg.getWidth());
        tf.setY(((getHeight()-tf.getHeight())/2)+5);
        // The text starts 60 units to the right of the coin's left edge, which sits 10 units in.
        tf.setX(coin.getX()+60);
        addActor(tf);
        // Disabling touch keeps the field from taking clicks or keyboard focus, so it only
        // displays text.
        tf.setTouchable(Touchable.disabled);
    }

    public void setText(String text){
        tf.setText(text);
    }
}
