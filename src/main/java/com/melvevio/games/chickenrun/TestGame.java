/*
 * Empty libGDX Game whose create callback sets up nothing.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.Game;

public class TestGame extends Game {

    @Override
    public void create () {
    }

}
