/*
 * A single poolable debris fragment showing one of six randomly chosen box regions; explode gives
 * it random velocity, spin and lifetime, and update counts that lifetime down and then asks the
 * owning Level to remove it.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;

public class BoxBreak extends Entity implements Pool.Poolable {

    private Level level;
    private float time;

    public BoxBreak(TextureAtlas atlas,Level level){

        this.level = level;
        setSize(10, 10);

        String reg = "box_d1";
        // Math.random() is in [0,1), so the cast yields 0 to 5, e.g. 0.7*6 = 4.2 gives 4 and picks
        // box_d5.
        int type = (int) (Math.random()*6);
        switch (type){
            case 0:reg = "box_d1";break;
            case 1:reg = "box_d2";break;
            case 2:reg = "box_d3";break;
            case 3:reg = "box_d4";break;
            case 4:reg = "box_d5";break;
            case 5:reg = "box_d6";break;
        }
        Image img = new Image(atlas.findRegion(reg));
        setImage(img);
    }

    @Override
    public void reset() {

    }

    public void explode(){
        // VX falls in [100,600), VY in [0,400) and angular speed in [-600,600).
        setVX((float) (500*Math.random()+100));
        setVY((float) (400*Math.random()));
        setASpeed((float) (Math.random()*1200-600));

        // Lifetime is between 0.5 and just under 1 second.
        time = (float) (Math.random()*0.5+0.5);
    }

    public void update(float delta){
        super.update(delta);

        // Before explode, time is zero, so the fragment never removes itself.
        if(time>0) {
            time -= delta;
            if (time <= 0) {
                level.removeDebris(this);
            }
        }
    }
}
