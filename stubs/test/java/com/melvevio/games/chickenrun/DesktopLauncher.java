/*
 * Starts Chicken Run in libGDX's headless backend on the HeadlessPhone stand-ins (not part of the game).
 * It prints each message, event and screen that the game hands to its Ihandler, and runs until the game
 * exits or it is stopped. Lines on standard input touch and press keys: "tap X Y" (screen pixels, top left
 * 0 0), "down X Y", "up X Y", "key NAME" (a libGDX key name such as Space, Escape or P).
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DesktopLauncher {
	public static void main(String[] args) throws Exception {
		final ChickenRun game = new ChickenRun(new Ihandler() {
			@Override
			public void sendMessage(int cmd) {
				System.out.println("message " + cmd);
			}

			@Override
			public void trackEvent(String name) {
				System.out.println("event " + name);
			}

			@Override
			public void trackScreen(String name) {
				System.out.println("screen " + name);
			}
		});
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.renderInterval = 1 / 60f;
		new HeadlessApplication(new ApplicationListener() {
			public void create() {
				HeadlessPhone.install();
				game.create();
			}

			public void resize(int width, int height) {
				game.resize(width, height);
			}

			public void render() {
				game.render();
			}

			public void pause() {
				game.pause();
			}

			public void resume() {
				game.resume();
			}

			public void dispose() {
				System.out.println("exit");
				game.dispose();
				System.exit(0);
			}
		}, config);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			final String[] word = line.trim().split("\\s+");
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					InputProcessor input = Gdx.input.getInputProcessor();
					if (input == null) return;
					if (word[0].equals("key") && word.length > 1) {
						input.keyDown(Keys.valueOf(word[1]));
						input.keyUp(Keys.valueOf(word[1]));
					} else if (word.length > 2) {
						int x = Integer.parseInt(word[1]), y = Integer.parseInt(word[2]);
						if (!word[0].equals("up")) input.touchDown(x, y, 0, 0);
						if (!word[0].equals("down")) input.touchUp(x, y, 0, 0);
					}
				}
			});
		}
	}
}
