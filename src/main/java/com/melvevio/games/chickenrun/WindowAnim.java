/*
 * Actor showing a window animation from the atlas, hidden for one second after setType, with type
 * 2 also triggering one random laugh sound two seconds later. draw counts both timers down by the
 * frame delta.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.melvevio.games.ActorClip;
import com.melvevio.games.Clip;
import com.melvevio.games.chickenrun.media.Media;

public class WindowAnim extends ActorClip {

    private Clip clip;
    private float time;
    private Media media;

    private float laughTime;

    public WindowAnim(TextureAtlas atlas, Media media) {


        this.media = media;

        clip = new Clip(atlas.findRegion("window_anim"),100,60);
        clip.setFPS(12);

        setClip(clip);


    }

    public void setType(int type) {
        time = 1;

        // Types other than 1 and 2 keep the current frames but still hide the clip for a second.
        if (type == 1) {
            clip.playFrames(new int[]{0, 1, 2, 3, 3, 3, 3, 4, 4, 4, 5, 5, 6, 6, 5, 5, 4, 4, 4, 4, 3, 3, 4, 4, 4, 3, 3, 3, 3, 4, 4, 4, 7, 7, 8, 8, 8, 7, 7, 4, 4, 4}, false);
        }

        if (type == 2) {
            laughTime = 2;
            clip.playFrames(new int[]{0,1, 2, 3, 3, 3, 3, 4, 4, 4,20,21,22,23,24,25,23,24,25,24,23,24,25,24,23,24,25,24,23,24,25,24,23,24,25,24,23,24,25,24    }, false);

        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float dt = Gdx.graphics.getDeltaTime();

        if (laughTime > 0) {
            laughTime -= dt;
            // Fires once, because laughTime is not reset until setType(2) runs again.
            if (laughTime <= 0) {
                // Roughly even three-way pick among the laugh sounds.
                float r = (float) Math.random();
                if (r < 0.33) media.playSnd("laugh1");
                else if (r < 0.66) media.playSnd("laugh2");
                else media.playSnd("laugh3");
            }
        }

        // Timers advance only while draw is being called.
        if (time > 0) time -= dt;
        else super.draw(batch, parentAlpha);
    }


}
