/*
 * Plays the game's music and sound effects from assets already loaded in a shared libGDX
 * AssetManager, and holds a mute flag that every play method except playSndFile checks first. The
 * constructor reads the saved mute setting and applies it through setMute, which at once starts or
 * stops the looping intro music. So the intro music asset must already be loaded, and
 * ChickenRun.dataManager ready, before a Media is built. Muting stops only the intro track, so
 * callers stop the level track themselves.
 */
package com.melvevio.games.chickenrun.media;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.melvevio.games.chickenrun.ChickenRun;

public class Media {

    /**
     * Shared with the rest of the game; every lookup uses get, so each path named here must have
     * been loaded before it is played.
     */
    private AssetManager manager;

    private boolean mute;

    public Media( AssetManager manager) {
        this.manager = manager;

        setMute(ChickenRun.dataManager.getBoolean(ChickenRun.MUTE_KEY, false));
    }

    public Music getMusic(String file) {
        return manager.get(file, Music.class);
    }

    /**
     * Skips the mute check, so it plays even while muted.
     */
    public void playSndFile(String name) {
        Sound snd = manager.get(name, Sound.class);
        snd.play();
    }

    public void playIntroBgSound() {
        if (mute) return;

        Music m = getMusic("sounds/bgsound.ogg");
        // Only starts the track when it is not already playing, so repeated calls do not restart
        // it from the beginning.
        if (!m.isPlaying()) {
            m.setLooping(true);
            m.play();
        }
    }

    public void stopIntroBgSound() {
        Music m = getMusic("sounds/bgsound.ogg");
        m.stop();

    }

    public void playLevelBgSound() {
        if (mute) return;

        Music m = getMusic("sounds/bgsound2.ogg");

        if (!m.isPlaying()) {
            // The level track plays at 70% volume, while the intro track keeps its default.
            m.setVolume(0.7f);
            m.setLooping(true);
            m.play();
        }
    }

    public void stopLevelBgSound() {
        Music m = getMusic("sounds/bgsound2.ogg");
        m.stop();
    }

    public void playBtnClick() {
        if (mute) return;

        Sound snd = manager.get("sounds/click.mp3", Sound.class);
        snd.play();
    }

    public void playSnd(String snd ) {
        if (mute) return;

        // Maps short names to sound files, with "ting" playing game_over.mp3 and "wheee" playing
        // skid.mp3; any other name plays nothing.
        if (snd.equals("coin")) manager.get("sounds/coin.mp3", Sound.class).play();
        else if (snd.equals("hit")) manager.get("sounds/hit.mp3", Sound.class).play();
        else if (snd.equals("flap")) manager.get("sounds/flap.ogg", Sound.class).play();
        else if (snd.equals("ting")) manager.get("sounds/game_over.mp3", Sound.class).play();
        else if (snd.equals("wheee")) manager.get("sounds/skid.mp3", Sound.class).play();
        else if (snd.equals("jump")) manager.get("sounds/jump.ogg", Sound.class).play();
        else if (snd.equals("laugh1")) manager.get("sounds/laugh1.mp3", Sound.class).play();
        else if (snd.equals("laugh2")) manager.get("sounds/laugh2.mp3", Sound.class).play();
        else if (snd.equals("laugh3")) manager.get("sounds/laugh3.mp3", Sound.class).play();
    }

    public void setMute(boolean value) {
        this.mute = value;

        // Only the intro track responds here, so unmuting during a level starts the intro music
        // rather than the level music.
        if (value) {
            stopIntroBgSound();
        } else {
            playIntroBgSound();
        }

    }

    public boolean isMute() {
        return mute;
    }


}
