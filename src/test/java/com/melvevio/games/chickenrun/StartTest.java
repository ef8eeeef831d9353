/*
 * Tests the game from loading to the start screen through GameDriver: the intro and its tap, the
 * start-screen buttons, the sound toggle, and saved data across two games. Each test builds its
 * own game, and toStartScreen taps the intro and waits half a second for the start screen.
 * Messages, events and screen names are compared with the driver's said list, and sounds with the
 * headless speaker's counter.
 */
package com.melvevio.games.chickenrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.melvevio.games.chickenrun.media.Media;

import org.junit.Test;

import java.util.Arrays;

/** Loading, the intro, the start screen, saved data and sound (jobs 5, 6, 14 and 16). */
public class StartTest {

	/**
	 * With clearData false, whatever an earlier game saved is kept; savedDataSurvivesARestart
	 * depends on that.
	 */
	private static GameDriver toStartScreen(boolean clearData) {
		GameDriver d = new GameDriver(clearData);
		d.tap(GameDriver.<Actor>field(d.game.getScreen(), "tap"));
		d.run(0.5f);
		return d;
	}

	/**
	 * Right after loading, the intro is shown with message 5 and "screen intro" recorded. Two taps
	 * still give one change: at 0.25 s the cover is part-faded over the intro, and at 0.5 s the
	 * start screen is up with a single "screen Level Start" line.
	 */
	@Test
	public void assetsLoadIntroShowsAndATapOpensTheStartScreen() {
		GameDriver d = new GameDriver(true);
		assertTrue(d.game.getScreen() instanceof Intro);
		assertNotNull(ChickenRun.font72b);
		assertEquals(Arrays.asList("message 5", "screen intro"), d.said);
		d.tap(GameDriver.<Actor>field(d.game.getScreen(), "tap"));
		d.tap(GameDriver.<Actor>field(d.game.getScreen(), "tap"));
		d.run(0.25f);
		Actor cover = GameDriver.field(d.game.getScreen(), "cover");
		assertTrue(cover.getColor().a > 0 && cover.getColor().a < 1);
		assertTrue(d.game.getScreen() instanceof Intro);
		d.run(0.25f);
		assertTrue(d.game.getScreen() instanceof LevelStart);
		assertEquals(Arrays.asList("message 5", "screen intro", "screen Level Start"), d.said);
	}

	@Test
	public void backOnTheIntroExits() {
		// The exit shows as the static exited flag, which is set by the exit override in
		// GameDriver.boot.
		GameDriver d = new GameDriver(true);
		d.key(Keys.BACK);
		assertTrue(GameDriver.exited);
	}

	@Test
	public void startScreenButtons() {
		// Share sends message 4 and then the click_button_share event. Exit and Escape each make
		// the app exit, and Play opens the level with message 6 and "screen Level".
		GameDriver d = toStartScreen(true);
		LevelStart start = (LevelStart) d.game.getScreen();
		d.tap(GameDriver.<Actor>field(start, "share"));
		assertEquals(Arrays.asList("message 4", "event click_button_share"), d.said.subList(d.said.size() - 2, d.said.size()));
		d.tap(GameDriver.<Actor>field(start, "exit"));
		assertTrue(GameDriver.exited);
		// exited is static and stays set, so it is cleared before Escape is checked on its own.
		GameDriver.exited = false;
		d.key(Keys.ESCAPE);
		assertTrue(GameDriver.exited);
		d.tap(GameDriver.<Actor>field(start, "play"));
		assertTrue(d.game.getScreen() instanceof Level);
		assertEquals(Arrays.asList("message 6", "screen Level"), d.said.subList(d.said.size() - 2, d.said.size()));
	}

	@Test
	public void soundToggleIsSavedAndMutesTheMusic() {
		GameDriver d = toStartScreen(true);
		LevelStart start = (LevelStart) d.game.getScreen();
		Media media = GameDriver.field(start, "media");
		Music intro = media.getMusic("sounds/bgsound.ogg");
		assertTrue(intro.isPlaying());
		// A type 2 WindowAnim on the start screen is expected to play exactly one sound in 2.1 s,
		// which shows sound works before muting.
		WindowAnim window = new WindowAnim(GameDriver.<TextureAtlas>field(d.game, "atlas"), media);
		start.addChild(window);
		window.setType(2);
		int before = HeadlessPhone.speaker.soundsPlayed;
		d.run(2.1f);
		assertEquals(before + 1, HeadlessPhone.speaker.soundsPlayed);
		window.remove();
		// Mute stops the intro music, saves MUTE_KEY as true and records click_mute.
		d.tap(GameDriver.<Actor>field(start, "mute"));
		assertFalse(intro.isPlaying());
		assertTrue(ChickenRun.dataManager.getBoolean(ChickenRun.MUTE_KEY, false));
		assertEquals("event click_mute", d.said.get(d.said.size() - 1));
		int played = HeadlessPhone.speaker.soundsPlayed;
		// Clearing the first-play flag sends Play straight to the level. While muted, no sound
		// plays, the level music stays off and flying starts no flying music.
		ChickenRun.isFirstPlay();
		d.tap(GameDriver.<Actor>field(start, "play"));
		assertEquals(played, HeadlessPhone.speaker.soundsPlayed);
		assertFalse(media.getMusic("sounds/bgsound2.ogg").isPlaying());
		d.run(0.5f);
		Chicken chicken = GameDriver.field(d.game.getScreen(), "chicken");
		chicken.jump(1);
		assertTrue(chicken.isFlying() && !media.getMusic("sounds/flying.ogg").isPlaying());
		// Escape and then quit return to a new start screen, where mute toggles back: the intro
		// music plays, MUTE_KEY is false and click_unmute is recorded. Play then swaps to the
		// level music and plays one sound.
		d.key(Keys.ESCAPE);
		d.tap(GameDriver.<Actor>field(GameDriver.field(d.game.getScreen(), "pauseScreen"), "quitBtn"));
		start = (LevelStart) d.game.getScreen();
		d.tap(GameDriver.<Actor>field(start, "mute"));
		assertTrue(intro.isPlaying());
		assertFalse(ChickenRun.dataManager.getBoolean(ChickenRun.MUTE_KEY, true));
		assertEquals("event click_unmute", d.said.get(d.said.size() - 1));
		d.tap(GameDriver.<Actor>field(start, "play"));
		assertFalse(intro.isPlaying());
		assertTrue(media.getMusic("sounds/bgsound2.ogg").isPlaying());
		assertEquals(played + 1, HeadlessPhone.speaker.soundsPlayed);
	}

	@Test
	public void savedDataSurvivesARestart() {
		// The first game on cleared data shows an empty best and one play, with first play still
		// true; a score of 12 and mute are then saved.
		GameDriver d = toStartScreen(true);
		TextField best = GameDriver.field(d.game.getScreen(), "bestDist");
		assertEquals("", best.getText());
		assertEquals(1, ChickenRun.getNumPlayed());
		assertTrue(ChickenRun.isFirstPlay());
		ChickenRun.saveScore(12);
		d.tap(GameDriver.<Actor>field(d.game.getScreen(), "mute"));

		// A second game on the same data reads them back: "Best : 12", two plays and a checked
		// mute button. saveScore must return false for 11, which is not above 12, and true for 13,
		// the new best.
		d = toStartScreen(false);
		best = GameDriver.field(d.game.getScreen(), "bestDist");
		assertEquals("Best : 12", best.getText());
		assertEquals(2, ChickenRun.getNumPlayed());
		assertFalse(ChickenRun.isFirstPlay());
		assertTrue(GameDriver.<ImageButton>field(d.game.getScreen(), "mute").isChecked());
		assertFalse(ChickenRun.saveScore(11));
		assertTrue(ChickenRun.saveScore(13));
		assertEquals(13, ChickenRun.getBestScore());
	}
}
