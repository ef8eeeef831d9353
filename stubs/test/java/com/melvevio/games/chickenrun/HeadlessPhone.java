/*
 * Stand-in for the phone's screen, GPU, touch and speaker under libGDX's headless backend, which has no GL,
 * a 0x0 screen and an input that drops its processor: a GL20 that hands out ids and reports shaders compiled
 * and programs linked, a 960x540 screen with the frame time of whoever drives the frames, an input that keeps
 * the game's processor, and music and sounds that know whether they play.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class HeadlessPhone {
	public static final Screen screen = new Screen();
	public static final Touch touch = new Touch();
	public static final Speaker speaker = new Speaker();

	/** Puts the phone's parts in place of the headless backend's. */
	public static void install() {
		Gdx.gl = Gdx.gl20 = gpu();
		Gdx.graphics = screen;
		Gdx.input = touch;
		Gdx.audio = speaker;
	}

	private static GL20 gpu() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, new InvocationHandler() {
			private int lastId;

			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				Class<?> type = method.getReturnType();
				if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) return ++lastId;
				if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
					int pname = (Integer) args[1];
					((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				}
				if (type == int.class) return 0;
				if (type == float.class) return 0f;
				if (type == boolean.class) return false;
				if (type == String.class) return "";
				return null;
			}
		});
	}

	public static class Screen extends MockGraphics {
		public float delta = 1 / 60f;

		@Override
		public int getWidth() {
			return 960;
		}

		@Override
		public int getHeight() {
			return 540;
		}

		@Override
		public float getDeltaTime() {
			return delta;
		}
	}

	public static class Touch extends MockInput {
		private InputProcessor processor;

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}
	}

	public static class Speaker extends MockAudio {
		public int soundsPlayed;

		@Override
		public Sound newSound(FileHandle file) {
			return new MockSound() {
				// Only play() with no arguments is counted. It returns the running count as the
				// sound id, where MockSound gives 0.
				@Override
				public long play() {
					soundsPlayed++;
					return soundsPlayed;
				}
			};
		}

		@Override
		public Music newMusic(FileHandle file) {
			return new MockMusic() {
				private boolean playing;
				private float volume = 1;

				@Override
				public void play() {
					playing = true;
				}

				@Override
				public void pause() {
					playing = false;
				}

				@Override
				public void stop() {
					playing = false;
				}

				@Override
				public boolean isPlaying() {
					return playing;
				}

				// Keeps the volume; MockMusic ignores it and returns 0 from getVolume.
				@Override
				public void setVolume(float volume) {
					this.volume = volume;
				}

				@Override
				public float getVolume() {
					return volume;
				}
			};
		}
	}
}
