/*
 * Adds platformer physics to StageGame. Each update, unless paused, steps every entity through
 * gravity, fall cap, friction, movement and collision with lands, then reports each overlapping
 * entity pair to onCollide; the camera still follows while paused. Lands are boxes that are never
 * stepped. All bodies are centre-positioned, so box tests use their edges.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.StageGame;

/** A StageGame with gravity: entities move, land on the tops of lands, run into their sides and meet each other. */
public class World extends StageGame {
	public Vector2 gravity = new Vector2(0, -1000);
	public CamController camController;

	private Array<Entity> entities = new Array<Entity>();
	private Array<Entity> lands = new Array<Entity>();
	private boolean paused;

	public World() {
		camController = new CamController(stage.getCamera(), getWidth(), getHeight());
	}

	public void addEntity(Entity entity) {
		entities.add(entity);
		addChild(entity);
	}

	public void removeEntity(Entity entity) {
		entities.removeValue(entity, true);
		entity.remove();
	}

	/** Adds a body that does not move and that entities stand on; onStage also draws it. */
	public void addLand(Entity land, boolean onStage) {
		lands.add(land);
		if (onStage) addChild(land);
	}

	public void removeLand(Entity land) {
		lands.removeValue(land, true);
		land.remove();
	}

	public void pauseWorld() {
		paused = true;
	}

	public void resumeWorld() {
		paused = false;
	}

	/** True where no land holds the point. */
	public boolean isHole(Vector2 point) {
		for (Entity land : lands) {
			if (point.x >= land.getLeft() && point.x <= land.getRight() && point.y >= land.getBottom() && point.y <= land.getTop()) return false;
		}
		return true;
	}

	/** Called for each pair of entities that overlap in a step. */
	protected void onCollide(Entity entA, Entity entB, float delta) {
	}

	@Override
	protected void update(float delta) {
		if (!paused) {
			// Works on a copy and re-checks membership, so an entity removed during a step or in
			// onCollide is skipped.
			Entity[] list = entities.toArray(Entity.class);
			for (Entity ent : list) {
				if (entities.contains(ent, true)) step(ent, delta);
			}
			for (int i = 0; i < list.length; i++) {
				// j starts past i, so each pair is reported once.
				for (int j = i + 1; j < list.length; j++) {
					if (overlaps(list[i], list[j]) && entities.contains(list[i], true) && entities.contains(list[j], true)) {
						onCollide(list[i], list[j], delta);
					}
				}
			}
		}
		camController.update(delta);
	}

	private void step(Entity ent, float delta) {
		if (!ent.noGravity) ent.v.mulAdd(gravity, delta);
		if (ent.maxFallSpeed < 0 && ent.v.y < ent.maxFallSpeed) ent.v.y = ent.maxFallSpeed;
		float friction = ent.inAir ? ent.airRestriction : ent.restriction;
		// Friction is scaled to 60 steps a second: 0.1 keeps 90% of vx at delta 1/60 and 80% at
		// 1/30, never below zero.
		ent.v.x *= Math.max(0, 1 - friction * delta * 60);

		float oldBottom = ent.getBottom();
		float oldTop = ent.getTop();
		ent.update(delta);
		// Friction above used last step's ground state; only a landing below sets inAir false
		// again.
		ent.inAir = true;
		if (ent.noLandCollision) return;

		Entity[] list = lands.toArray(Entity.class);
		for (Entity land : list) {
			// overlaps is strict, so a body resting exactly on a top stops touching; gravity sinks
			// it next step and the landing branch lifts it back.
			if (!overlaps(ent, land)) continue;
			float depthTop = land.getTop() - ent.getBottom();
			float depthSide = Math.min(ent.getRight() - land.getLeft(), land.getRight() - ent.getLeft());
			// Lands if it was above the top last step, within 1 unit, or sinks less from the top
			// than from a side: bottom 95 under top 100 snaps to 100, and restitution 0.5 turns vy
			// -400 into 200.
			if (ent.v.y <= 0 && (oldBottom >= land.getTop() - 1 || depthTop <= depthSide)) {
				ent.setY(land.getTop() + ent.h / 2);
				ent.v.y = -ent.v.y * ent.restitution;
				ent.inAir = false;
			} else if (ent.v.y > 0 && oldTop <= land.getBottom() + 1) {
				ent.setY(land.getBottom() - ent.h / 2);
				ent.v.y = 0;
			} else {
				if (ent.getX() < land.getX()) ent.setX(land.getLeft() - ent.w / 2);
				else ent.setX(land.getRight() + ent.w / 2);
				ent.hitWall(land);
			}
		}
	}

	private boolean overlaps(Entity a, Entity b) {
		return a.getLeft() < b.getRight() && a.getRight() > b.getLeft() && a.getBottom() < b.getTop() && a.getTop() > b.getBottom();
	}
}
