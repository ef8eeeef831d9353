/*
 * Tests World, Entity, the camera controller, Clip and StageGame delayed calls directly, without a
 * ChickenRun game. GameDriver.boot starts the headless backend once for the class. A World is
 * stepped by hand in frames of 1/60 s, and seen collects what the overridden callbacks report.
 * JUnit makes a new instance for each test, so seen starts empty every time.
 */
package com.melvevio.games.platformerLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvevio.games.Clip;
import com.melvevio.games.StageGame;
import com.melvevio.games.chickenrun.GameDriver;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules the level rests on: bodies, lands, meetings, the camera, clips and delayed calls. */
public class WorldTest {
	private final List<String> seen = new ArrayList<String>();

	@BeforeClass
	public static void boot() {
		GameDriver.boot();
	}

	/**
	 * Entity takes its position as its centre, so body(0, 0, 400, 100) spans x -200 to 200 and y
	 * -50 to 50.
	 */
	private static Entity body(float x, float y, float w, float h) {
		Entity e = new Entity();
		e.setSize(w, h);
		e.setPosition(x, y);
		return e;
	}

	/**
	 * Math.round keeps the step count exact: 1 s gives 60 steps and 0.5 s gives 30.
	 */
	private static void steps(World world, float seconds) {
		for (int i = 0; i < Math.round(seconds * 60); i++) world.update(1 / 60f);
	}

	/**
	 * The ground's top is at 50, so the 20-high faller must come to rest with its centre at 60.
	 * The ghost ignores lands and falls below -50. The runner moves at 200 per second with no
	 * friction and meets the block spanning x 100 to 200. It must stop at 90 with its right edge
	 * against the block, v.x at 0 and hitWall called.
	 */
	@Test
	public void bodiesLandOnTopsAndRunIntoSides() {
		World world = new World();
		Entity ground = body(0, 0, 400, 100);
		world.addLand(ground, false);
		world.addLand(body(150, 100, 100, 100), false);
		Entity faller = body(-100, 120, 20, 20);
		world.addEntity(faller);
		Entity ghost = body(-150, 120, 20, 20);
		ghost.noLandCollision = true;
		world.addEntity(ghost);
		Entity runner = new Entity() {
			@Override
			public void hitWall(Entity land) {
				super.hitWall(land);
				seen.add("wall");
			}
		};
		runner.setSize(20, 20);
		runner.setPosition(50, 60);
		runner.restriction = 0;
		runner.setVX(200);
		world.addEntity(runner);

		assertTrue(faller.isInAir());
		steps(world, 1);
		assertEquals(60, faller.getY(), 0.01f);
		assertFalse(faller.isInAir());
		assertTrue(ghost.getTop() < -50);
		assertEquals(90, runner.getX(), 0.01f);
		assertEquals(0, runner.v.x, 0);
		assertTrue(seen.contains("wall"));
		// x 0 lies over the ground, while x 300 is past the ground's right edge at 200.
		assertFalse(world.isHole(new Vector2(0, 40)));
		assertTrue(world.isHole(new Vector2(300, 40)));
	}

	@Test
	public void overlapsAreReportedAndAPausedWorldStandsStill() {
		World world = new World() {
			@Override
			protected void onCollide(Entity a, Entity b, float delta) {
				seen.add("meet");
				removeEntity(b);
			}
		};
		world.gravity.set(0, 0);
		Entity a = body(0, 0, 20, 20);
		Entity b = body(10, 0, 20, 20);
		Entity c = body(100, 0, 20, 20);
		c.setVX(60);
		c.airRestriction = 0;
		world.addEntity(a);
		world.addEntity(b);
		world.addEntity(c);
		world.pauseWorld();
		steps(world, 0.5f);
		assertEquals(100, c.getX(), 0);
		assertTrue(seen.isEmpty());
		world.resumeWorld();
		steps(world, 0.5f);
		assertEquals(130, c.getX(), 0.01f);
		assertEquals(1, seen.size());
	}

	/**
	 * The target is at x 1000 with an offset of 200, so within 2 s at speed scale 12 the camera's
	 * left should settle at 1200 minus half the world width. After followObject(null), moving the
	 * target must leave the camera there.
	 */
	@Test
	public void cameraFollowsWithItsOffsetUntilLetGo() {
		World world = new World();
		Actor target = new Actor();
		target.setPosition(1000, 270);
		world.camController.setSpeedScale(12);
		world.camController.followObject(target, 200, 0);
		steps(world, 2);
		float left = 1200 - world.getWidth() / 2;
		assertEquals(left, world.camController.getLeft(), 1);
		world.camController.followObject(null);
		target.setX(5000);
		steps(world, 1);
		assertEquals(left, world.camController.getLeft(), 1);
	}

	/**
	 * At 10 fps on frames 15 to 18 without looping, 0.25 s passes 2.5 frames and shows 17, and a
	 * further second stops on the last frame, 18. Looping the eight-frame list for 1.05 s passes
	 * 10.5 frames, giving index 10 mod 8 = 2, which holds frame 2.
	 */
	@Test
	public void clipsShowTheFramesAsked() {
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("images/pack.atlas"));
		Clip clip = new Clip(atlas.findRegion("chicken_anim"), 120, 120);
		assertEquals(0, clip.getCurFrameId());
		clip.setFPS(10);
		clip.playFrames(15, 18, false);
		clip.update(0.25f);
		assertEquals(17, clip.getCurFrameId());
		clip.update(1);
		assertEquals(18, clip.getCurFrameId());
		clip.playFrames(new int[]{0, 1, 2, 3, 4, 3, 2, 1}, true);
		clip.update(1.05f);
		assertEquals(2, clip.getCurFrameId());
		clip.singleFrame(19);
		clip.update(1);
		assertEquals(19, clip.getCurFrameId());
		// The region of the frame shown is expected 360 rows (480 - 120) below the top of the
		// atlas region.
		assertEquals(480 - 120, clip.getRegion().getRegionY() - atlas.findRegion("chicken_anim").getRegionY());
	}

	/**
	 * Calls must come in time order, not in the order they were made. After 29 frames nothing has
	 * fired; by frame 60 only "early" (0.5 s) has; "late" (1 s) comes on frame 61.
	 */
	@Test
	public void delayedCallsComeAfterTheirTime() {
		StageGame screen = new StageGame() {
			@Override
			protected void onDelayCall(String code) {
				seen.add(code);
			}
		};
		screen.delayCall("late", 1);
		screen.delayCall("early", 0.5f);
		for (int i = 0; i < 29; i++) screen.render(1 / 60f);
		assertTrue(seen.isEmpty());
		for (int i = 0; i < 31; i++) screen.render(1 / 60f);
		assertEquals("[early]", seen.toString());
		screen.render(1 / 60f);
		assertEquals("[early, late]", seen.toString());
	}
}
