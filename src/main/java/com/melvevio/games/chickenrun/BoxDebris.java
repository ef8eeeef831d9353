/*
 * Holds one reusable set of six debris entities, one per box region; putDebris scatters the whole
 * set around a point with random velocities and spin and adds each entity to the level, while
 * reset zeroes their velocities for pooling.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;

public class BoxDebris implements Pool.Poolable {

    private TextureAtlas atlas;
    private Array<Entity> debris;

    public BoxDebris(TextureAtlas atlas){

        this.atlas = atlas;
        debris = new Array<Entity>();

        debris.add(createEnt("box_d1"));
        debris.add(createEnt("box_d2"));
        debris.add(createEnt("box_d3"));
        debris.add(createEnt("box_d4"));
        debris.add(createEnt("box_d5"));
        debris.add(createEnt("box_d6"));

        // New sets start with zero velocity, just like sets that were reset.
        reset();
    }

    public void putDebris(Level level,float x, float y){
        int num = debris.size;
        for(int i=0;i<num;i++){
            debris.get(i).setV(0,0);
            // Each piece lands within ±20 in x and ±15 in y of the point, e.g. random 0.5 gives px
            // = x.
            float px = (float) Math.random()*40 + x - 20;
            float py = (float) Math.random()*30 + y - 15;
            debris.get(i).setPosition(px,py);

            // These use the same speed and spin ranges as BoxBreak.explode.
            debris.get(i).setVX((float) (500*Math.random()+100));
            debris.get(i).setVY((float) (400*Math.random()));
            debris.get(i).setASpeed((float) (1200*Math.random()-600));

            level.addEntity(debris.get(i));
        }
    }

    /**
     * Builds a 10 by 10 entity from the atlas region; atlas must already be assigned.
     */
    private Entity createEnt(String region){
        Entity ent = new Entity();
        Image img = new Image( atlas.findRegion(region));
        ent.setImage(img);
        ent.setSize(10,10);
        return ent;
    }

    @Override
    public void reset(){
        int num = debris.size;
        for(int i=0;i<num;i++){
            debris.get(i).setV(0,0);
        }
    }
}
