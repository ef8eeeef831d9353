/*
 * A poolable banana entity that, once thrown, flies off with a fixed velocity and spin and hides
 * itself one second later; reset restores its defaults so a pool can reuse it.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;

public class Banana extends Entity implements Pool.Poolable {
    private float time;

    public boolean throwed;

    public Banana(TextureAtlas atlas){
        Image img = new Image(atlas.findRegion("banana"));
        setImage(img);
        setSize(20,32);
    }

    public void reset(){
        time = 0;
        setVisible(true);
        setV(0,0);
        setASpeed(0);
        throwed = false;
        setRotation(0);
    }

    public void throwAway(){
        // The throwed flag makes repeat throws no-ops until reset clears it.
        if(!throwed) {
            throwed = true;
            time = 1;
            setV(500,400);
            setASpeed(660);
        }
    }

    public void update(float delta){
        super.update(delta);
        // Time is zero until thrown, so an unthrown banana never hides itself.
        if(time>0){
            time -= delta;
            if(time<=0){
                setVisible(false);
            }
        }
    }
}
