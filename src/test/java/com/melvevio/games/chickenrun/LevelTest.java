/*
 * Tests a running Level through GameDriver. Each test calls start to build a fresh game on cleared
 * saved data, open the level and run half a second. It then drives the level with taps, keys and
 * frames of 1/60 s, and reads private fields by reflection. The driver, level, chicken and atlas
 * fields are set by start, so start must come first in every test. Messages and events the game
 * hands over are checked in the driver's said list, usually by their place from its end.
 */
package com.melvevio.games.chickenrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.Clip;

import org.junit.Test;

import java.util.List;

/** The level (jobs 7 to 13 and 15). */
public class LevelTest {
	private GameDriver d;
	private Level level;
	private Chicken chicken;
	private TextureAtlas atlas;

	/** A new level, half a second in. */
	private void start(boolean firstPlay) {
		// true clears the saved preferences, so best score, play count and mute all begin from
		// nothing.
		d = new GameDriver(true);
		// With firstPlay false, toLevel reads the first-play flag once before Play, so the level
		// opens as a repeat play; only firstLevelShowsTheInstruction uses true.
		level = d.toLevel(firstPlay);
		chicken = GameDriver.field(level, "chicken");
		atlas = GameDriver.field(level, "atlas");
		// Thirty frames let the level settle; the first test expects the chicken on the ground
		// right after this.
		d.run(0.5f);
	}

	/**
	 * A missing field fails with the AssertionError from GameDriver.field rather than returning
	 * null.
	 */
	private static String text(Object box, String name) {
		return GameDriver.<TextField>field(box, name).getText();
	}

	/**
	 * A prefix such as "event dist_" matches any distance event, whatever its suffix.
	 */
	private static int count(List<String> said, String prefix) {
		int n = 0;
		for (String s : said) if (s.startsWith(prefix)) n++;
		return n;
	}

	/**
	 * Ten seconds of runAlive, which holds the chicken on the roofs, must carry it more than 2000
	 * units right. The camera must stay at or above the origin, no building may lie wholly left of
	 * the camera, and some building must reach past its right edge.
	 */
	@Test
	public void chickenRunsOverBuildingsAndTheScoreCounts() {
		start(false);
		Group buildings = GameDriver.field(level, "buildingCont");
		assertFalse(chicken.isInAir());
		float x = chicken.getX();
		d.runAlive(10);
		assertTrue(chicken.getX() > x + 2000);
		assertTrue(level.camController.getLeft() >= 0 && level.camController.getBottom() >= 0);
		float ahead = 0;
		for (Actor building : buildings.getChildren()) {
			assertTrue(((Land) building).getRight() >= level.camController.getLeft());
			ahead = Math.max(ahead, ((Land) building).getRight());
		}
		assertTrue(ahead > level.camController.getRight());
		// Up to 40 half-seconds (20 s) until the score reaches 5; then the distance box must read
		// 5 and difficulty must have risen to 1.
		for (int i = 0; i < 40 && GameDriver.<Integer>field(level, "score") < 5; i++) d.runAlive(0.5f);
		assertEquals("5", text(GameDriver.field(level, "boxDist"), "tf"));
		assertEquals(1, (int) GameDriver.<Integer>field(level, "difficulty"));
	}

	/**
	 * A touch held 0.2 s (12 frames) on the background should launch at about 400 upward, within
	 * 10. After 1.2 s the chicken is down and the gauge's curMaxFactor has grown past 0.55.
	 */
	@Test
	public void heldTouchOrSpaceChargesTheJumpAndAFullGaugeFlies() {
		start(false);
		Gauge gauge = GameDriver.field(level, "gauge");
		Actor bg = GameDriver.field(level, "bg");
		d.touch(bg, true);
		d.run(0.2f);
		d.touch(bg, false);
		assertEquals(400, chicken.v.y, 10);
		d.run(1.2f);
		assertFalse(chicken.isInAir());
		assertTrue(GameDriver.<Float>field(gauge, "curMaxFactor") > 0.55f);

		// updateBar(17, 1) and then 0.6 s of held space must fill the gauge to 1. Letting go on a
		// full gauge makes the chicken fly, swaps the gauge for the fly timer, and brings fogs,
		// planes and coins above 800.
		gauge.updateBar(17, 1);
		Gdx.input.getInputProcessor().keyDown(Keys.SPACE);
		d.run(0.6f);
		assertEquals(1, gauge.getFactor(), 0.01f);
		Gdx.input.getInputProcessor().keyUp(Keys.SPACE);
		assertTrue(chicken.isFlying());
		FlyTimer flyTimer = GameDriver.field(level, "flyTimer");
		assertTrue(flyTimer.isVisible() && !gauge.isVisible());
		assertTrue(GameDriver.<Array<?>>field(level, "fogs").size > 0);
		Array<Plane> planes = GameDriver.field(level, "planes");
		assertTrue(planes.size > 0);
		// The planes are sent far below so that none can end the flight during the rest of the
		// test.
		for (Plane plane : planes) plane.setY(-5000);
		int coinsInAir = 0;
		for (Object item : GameDriver.<Array<?>>field(level, "items")) if (item instanceof Coin && ((Coin) item).getY() > 800) coinsInAir++;
		assertTrue(coinsInAir > 0);

		while (chicken.v.y >= 0) d.run(0.1f);
		// Once the chicken is falling, a tap in flight must give it the 400 upward speed again,
		// within 1.
		d.tap(bg);
		assertEquals(400, chicken.v.y, 1);
		// Up to 150 tenths (15 s) of runAlive for the flight to end, after which the gauge must be
		// back.
		for (int i = 0; i < 150 && chicken.isFlying(); i++) d.runAlive(0.1f);
		assertFalse(chicken.isFlying());
		assertTrue(!flyTimer.isVisible() && gauge.isVisible());
	}

	@Test
	public void coinsBananasAndBoxes() {
		start(false);
		Coin coin = new Coin(atlas);
		coin.setPosition(chicken.getX() + 500, chicken.getY() + 300);
		level.addEntity(coin);
		Coin ref = null;
		// The coin with isRef set is taken as the reference, and its clip gives the frame the
		// other coins should show.
		for (Actor a : chicken.getStage().getActors()) if (a instanceof Coin && GameDriver.<Boolean>field(a, "isRef")) ref = (Coin) a;
		int frame = -1;
		// Runs twice: after 0.1 s the reference frame must have moved on, and one frame later the
		// new coin must show that same frame.
		for (int i = 0; i < 2; i++) {
			d.run(0.1f);
			int refFrame = GameDriver.<Clip>field(ref, "clip").getCurFrameId();
			assertTrue(refFrame != frame);
			frame = refFrame;
			d.run(1 / 60f);
			assertEquals(frame, GameDriver.<Clip>field(coin, "clip").getCurFrameId());
		}
		// Putting the coin on the chicken collects it: the coin box reads 1 and the coin leaves
		// the stage.
		coin.setPosition(chicken.getX(), chicken.getY());
		d.run(0.1f);
		assertEquals("1", text(GameDriver.field(level, "boxCoin"), "tf"));
		assertNull(coin.getStage());

		Banana banana = new Banana(atlas);
		// The banana sits 10 ahead of the chicken and 16 above its bottom, so it is met within 0.2
		// s. A met banana is thrown, and a jump(1) right after must give no upward speed.
		banana.setPosition(chicken.getRight() + 10, chicken.getBottom() + 16);
		level.addEntity(banana);
		d.run(0.2f);
		assertTrue(banana.throwed);
		chicken.jump(1);
		assertTrue(chicken.v.y <= 0);

		// A box 30 ahead and 20 above the chicken's bottom is run into within half a second, which
		// must end the game; message 2 is expected second to last in said.
		Box box = new Box(atlas);
		box.setPosition(chicken.getRight() + 30, chicken.getBottom() + 20);
		level.addLand(box, true);
		d.run(0.5f);
		assertEquals(Level.GAME_OVER, level.state);
		assertEquals("message 2", d.said.get(d.said.size() - 2));
	}

	/**
	 * The plane must be added to planes as well as to the world; placed 100 ahead at the chicken's
	 * height, it must end the game within 0.3 s.
	 */
	@Test
	public void hittingAPlaneKills() {
		start(false);
		Plane plane = new Plane(atlas);
		GameDriver.<Array<Plane>>field(level, "planes").add(plane);
		plane.setPosition(chicken.getX() + 100, chicken.getY());
		level.addEntity(plane);
		d.run(0.3f);
		assertEquals(Level.GAME_OVER, level.state);
	}

	@Test
	public void pauseResumeAndQuit() {
		start(false);
		PauseScreen pauseScreen = GameDriver.field(level, "pauseScreen");
		// Escape pauses: for 0.5 s the chicken stays still and the pause screen is on the stage.
		// Tapping resume must let it move again within 0.1 s.
		d.key(Keys.ESCAPE);
		float x = chicken.getX();
		d.run(0.5f);
		assertEquals(x, chicken.getX(), 0);
		assertTrue(level.state == Level.PAUSE && pauseScreen.getStage() != null);
		d.tap(GameDriver.<Actor>field(pauseScreen, "resumeBtn"));
		d.run(0.1f);
		assertTrue(level.state == Level.PLAY && pauseScreen.getStage() == null && chicken.getX() > x);
		// P pauses without showing the pause screen, and a second P resumes.
		d.key(Keys.P);
		assertTrue(level.state == Level.PAUSE && pauseScreen.getStage() == null);
		d.key(Keys.P);
		assertEquals(Level.PLAY, level.state);
		// Back must bring the pause screen up, since tapping quitBtn needs it on a stage. Quitting
		// returns to the start screen, with message 3 third from the end.
		d.key(Keys.BACK);
		d.tap(GameDriver.<Actor>field(pauseScreen, "quitBtn"));
		assertTrue(d.game.getScreen() instanceof LevelStart);
		assertEquals("message 3", d.said.get(d.said.size() - 3));
	}

	/**
	 * Only with start(true): the level is still playing at 1.4 s and the instruction is up by 1.6
	 * s. Its button resumes play, and Escape still pauses afterwards.
	 */
	@Test
	public void firstLevelShowsTheInstruction() {
		start(true);
		d.run(1.4f);
		assertEquals(Level.PLAY, level.state);
		Instruction instruction = GameDriver.field(level, "instruction");
		d.run(0.2f);
		assertTrue(level.state == Level.SHOW_INSTRUCTION && instruction.getStage() != null);
		d.tap(GameDriver.<Actor>field(instruction, "btn"));
		assertTrue(level.state == Level.PLAY && instruction.getStage() == null);
		d.key(Keys.ESCAPE);
		assertEquals(Level.PAUSE, level.state);
	}

	@Test
	public void fallingOutEndsTheRunAndShowsTheResult() {
		start(false);
		// Twelve coins placed on the chicken one frame apart are each collected, and the result
		// later reports all 12.
		for (int i = 0; i < 12; i++) {
			Coin coin = new Coin(atlas);
			coin.setPosition(chicken.getX(), chicken.getY());
			level.addEntity(coin);
			d.run(1 / 60f);
		}
		while (GameDriver.<Integer>field(level, "score") < 1) d.runAlive(0.5f);
		int score = GameDriver.field(level, "score");
		// Dropping the chicken to y -100 ends the run in one frame, with exactly one dist_ event
		// and one message 2.
		chicken.setY(-100);
		d.run(1 / 60f);
		assertEquals(Level.GAME_OVER, level.state);
		assertEquals(1, count(d.said, "event dist_"));
		assertEquals(1, count(d.said, "message 2"));
		Result result = GameDriver.field(level, "result");
		// The result is not on the stage at 1.9 s but is by 2.1 s. It shows the score, 12 coins, a
		// coin score of 1 and a total of score + 1 (a score of 3 gives 4). That total is saved as
		// the new best, with the new-record image shown.
		d.run(1.9f);
		assertNull(result.getStage());
		d.run(0.2f);
		assertEquals("" + score, text(result, "scoreTF"));
		assertEquals("12", text(result, "coinTF"));
		assertEquals("1", text(result, "coinScore"));
		assertEquals("" + (score + 1), text(result, "totalTF"));
		assertEquals(score + 1, ChickenRun.getBestScore());
		assertTrue(GameDriver.<Actor>field(result, "newRecordImg").isVisible());
		d.run(1);
		// After one more second, the result's second child is tapped and must lead back to the
		// start screen with message 3.
		d.tap(result.getChildren().get(1));
		assertTrue(d.game.getScreen() instanceof LevelStart);
		assertTrue(d.said.contains("message 3"));
	}

	/**
	 * An app pause shows the pause screen. After resume, the first render must not yet run the
	 * screen's actions, but the second must.
	 */
	@Test
	public void appPauseShowsThePauseScreenAndResumeReloadsFirst() {
		start(false);
		d.game.pause();
		PauseScreen pauseScreen = GameDriver.field(level, "pauseScreen");
		assertTrue(level.state == Level.PAUSE && pauseScreen.getStage() != null);
		d.game.resume();
		// A one-element array lets the anonymous Runnable set a flag that the test reads.
		final boolean[] acted = {false};
		pauseScreen.addAction(Actions.run(new Runnable() {
			public void run() {
				acted[0] = true;
			}
		}));
		d.game.render();
		assertFalse(acted[0]);
		d.game.render();
		assertTrue(acted[0]);
	}
}
