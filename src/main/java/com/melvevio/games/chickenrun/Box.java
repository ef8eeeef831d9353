/*
 * A fixed 40 by 40 box entity drawn from the atlas region named box.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;

public class Box extends Entity {

    /**
     * Public so other code can read the box width.
     */
    public static final int width = 40;

    public Box(TextureAtlas atlas){
        Image img = new Image(atlas.findRegion("box"));
        setImage(img);
        setSize(width,40);
    }
}
