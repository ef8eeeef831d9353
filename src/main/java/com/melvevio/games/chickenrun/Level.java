/*
 * Runs one session of an endless runner on top of World. Buildings are generated in batches ahead
 * of the camera, each with a roof, boxes, bananas and coins. Buildings, boxes and items are
 * recycled from pools once they scroll past the camera's left edge. The score counts each building
 * the chicken reaches. The `state` field gates the per-frame work: only PLAY runs generation,
 * cleanup, gauge charging and music fades. Chicken events start and end flight segments, which
 * bring fog, planes and airborne coins. Named delayed calls come back through onDelayCall, and
 * outcomes such as "game_over" and "level_retry" are posted outward with call().
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.chickenrun.media.Media;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;

public class Level extends World {
	/**
	 * Values for `state`; the field starts at -1 so that the first setPlay passes its guard.
	 */
	public static final int PRE = 0;
	public static final int PLAY = 1;
	public static final int PAUSE = 2;
	public static final int GAME_OVER = 3;
	public static final int SHOW_INSTRUCTION = 4;
	
	private InstructionItem instructionItem;
	/**
	 * True only between a press and its release; screenUp ignores a release that had no press.
	 */
	private boolean isPower;
	/**
	 * Seconds the press has been held, reset on each press and advanced in update until it reaches
	 * maxPowerTime.
	 */
	private float powerTime;
	/**
	 * While positive, update charges the gauge with an energy factor of 1.3 instead of 1.
	 */
	private float energyTime;
	
	/**
	 * Building under the chicken on the previous frame, or null over a gap; a null-to-building
	 * change counts as reaching a building. The local of the same name in createBuildings is a
	 * separate variable.
	 */
	private Land lastBuilding;
	private int score;
	private int numCoin;
	
	//Generate Property Start

	private final float minBuildingWidthWithBoxes = 400;
	/**
	 * Horizontal step between neighbouring airborne coins in putCoinsInAir.
	 */
	private final float minCoinSpace = 70;
	
	/**
	 * Generation ranges read by createBuildings; setDifficulty overwrites some of them as the
	 * score climbs.
	 */
	private float maxBuildingHeight = 500;
	private float minBuildingHeight = 155;
	private float maxBuildingWidth = 700;
	private float minBuildingWidth = 300;
	private float maxBuildingSpace = 120;
	private float minBuildingSpace = 50;
	
	/**
	 * Each new building's height differs from the previous one by a value in this range, added or
	 * subtracted at random.
	 */
	private float minBuildingHeightDev = 100;
	private float maxBuildingHeightDev  = 300;

	/**
	 * Each probability is compared with Math.random(), so 0.3 means roughly three buildings in
	 * ten.
	 */
	private float putCoinProb = 0.5f;
	private float putBoxProb = 0.3f;
	private float putBananaProb = 0.3f;
	
	private float minCoinHeight = 100;
	private float maxCoinHeight = 300;
	/**
	 * Ceiling of the play area: the chicken and the camera top are clamped to it, and fog, planes
	 * and air coins are placed just below it.
	 */
	private float maxChickenY = 1200;
	
	//Generate Property end

	
	private int difficulty = 0;
	private Array<Integer> surps = new Array<Integer>();
	
	/**
	 * A hold of this many seconds charges the gauge to a factor of 1.
	 */
	private float maxPowerTime = 0.5f;
	/**
	 * Set at death; in GAME_OVER the camera drifts down until it is near this height.
	 */
	private float chickenDieY;
	
	private Array<Land> buildings = new Array<Land>();
	public int state = -1;
	private Group buildingCont = new Group();
	
	private Array<Plane> planes = new Array<Plane>();
	/**
	 * Scratch list so that planes can be removed from `planes` after the loop that walks it, not
	 * during it.
	 */
	private Array<Plane> tmpPlanes = new Array<Plane>();
	private int numPlanes = 1;
	
	private Music flyMusic;
	/**
	 * 1 means fade the flight music in, -1 means fade it out, and 0 means leave it; update applies
	 * it each PLAY frame.
	 */
	private int flyMusicVolControl = 0;
	
	//Pool
	private Pool<Land> landPool = new Pool<Land>(6) {
		@Override
		protected Land newObject() {
			return new Land(atlas, media);
		}
	};
	private Pool<Banana> bananaPool = new Pool<Banana>(8) {
		@Override
		protected Banana newObject() {
			return new Banana(atlas);
		}
	};
	
	private Pool<Box> boxPool = new Pool<Box>(12) {
		@Override
		protected Box newObject() {
			return new Box(atlas);
		}
	};
	private Pool<Coin> coinPool = new Pool<Coin>(50) {
		@Override
		protected Coin newObject() {
			return new Coin(atlas);
		}
	};
	/**
	 * Each new fog image gets one of five regions at random and keeps it for every reuse from the
	 * pool.
	 */
	private Pool<Image> fogPool = new Pool<Image>(10) {
		@Override
		protected Image newObject() {
			// The cast truncates to 0 to 4, so exactly one branch matches.
			int type = (int)(Math.random() * 5);
			Image img = null;
			if (type == 0) {
				img = new Image(atlas.findRegion("fog1"));
			}
			if (type == 1) {
				img = new Image(atlas.findRegion("fog2"));
			}
			if (type == 2) {
				img = new Image(atlas.findRegion("fog3"));
			}
			if (type == 3) {
				img = new Image(atlas.findRegion("fog4"));
			}
			if (type == 4) {
				img = new Image(atlas.findRegion("fog5"));
			}
			
			return img;
		}
	};
	
	/**
	 * Debris holds this level so that it can hand itself back through removeDebris.
	 */
	private Pool<BoxBreak> boxBreakPool = new Pool<BoxBreak>(32) {
		@Override
		protected BoxBreak newObject() {
			return new BoxBreak(atlas, Level.this);
		}
	};
	
	private Array<Image> fogs = new Array<Image>();
	private Array<Box> boxes = new Array<Box>();
	
	/**
	 * The hill is drawn this far below the camera bottom.
	 */
	private float grassY = -35;
	/**
	 * Coins, bananas and pipes in spawn order; update only checks the front for removal, so the
	 * list must stay ordered by x.
	 */
	private Array<Entity> items = new Array<Entity>();
	private TextureAtlas atlas;
	private Media media;
	private Image bg;
	private Hill hill;
	private Gauge gauge;
	private BoxScore boxDist;
	private BoxCoin boxCoin;
	
	private Chicken chicken;
	private Result result;
	private FlyTimer flyTimer;
	private PauseScreen pauseScreen;
	
	/**
	 * While true, keyboard play input is ignored; hideInstruction clears it.
	 */
	private boolean isFirstPlay;
	private Instruction instruction;
	
	
	/**
	 * The order of addChild calls sets the draw order: background, then hill, then the building
	 * container, then the chicken. The HUD overlays stay hidden until setPlay.
	 */
	public Level(TextureAtlas pAtlas, Media pMedia) {
		atlas = pAtlas;
		media = pMedia;
		
		bg = new Image(atlas.findRegion("level_bg"));
		fitSize(bg,getWidth(),getHeight(),true,false);
		addChild(bg);
		
		hill = new Hill(atlas, getWidth());
		addChild(hill);
		hill.setY(grassY);
		
		// Level 0 matches no branch of setDifficulty, so this only logs and keeps the field
		// defaults. It runs before `chicken` exists, which the higher levels write to.
		setDifficulty(0);
		
		// Downward acceleration in world units per second squared.
		gravity.y = -700;
		
		gauge = new Gauge(atlas);
		addOverlayChild(gauge);
		
		gauge.setVisible(false);

		boxDist = new BoxScore(atlas);
		
		addOverlayChild(boxDist);
		boxDist.setPosition(6, getHeight() - boxDist.getHeight() -6);
		boxDist.setVisible(false);
		
		
		centerActorX(gauge);
		gauge.setY(getHeight() - gauge.getHeight() - 6);
		gauge.setFactor(0);
		
		//Coin Box
		boxCoin = new BoxCoin(atlas);
		addOverlayChild(boxCoin);
		boxCoin.setPosition(getWidth() - boxCoin.getWidth() - 6, getHeight() - boxCoin.getHeight() -6);
		boxCoin.setVisible(false);
		
		// The starting building is 205 high (minimum plus 50) and its centre is set to w/2 - 100,
		// so its left edge sits at -100. With a rounded width of 1000 it spans -100 to 900.
		Land first = landPool.obtain();
		first.create(first.getRoundWidth(1000), minBuildingHeight + 50);
		first.setY(first.h / 2);
		first.setX((int)(first.w / 2) -100);
		
		//Add the start building
		addBuilding(first, true);
		
		addChild(buildingCont);
		
		//Chicken
		chicken = new Chicken(atlas, media);
		addEntity(chicken);
		
		

		// Puts the chicken at x -100, resting on the roof: building centre + half the building
		// height + roof height + half the chicken height.
		chicken.setPosition(- 100, first.getY() + first.getHeight()/2 + chicken.getHeight()/2 + first.roof.getHeight());
		chicken.addListener(chickenListener);
		
		
		result = new Result(atlas, media);
		result.addListener(new EventListener() {

			@Override
			public boolean handle(Event event) {
				if (event instanceof ChickenRunEvent) {
                    if (((ChickenRunEvent)event).message == "level_completed") {
                    	levelRetry();
                    }
				}
				
				return true;
			}
		});
		
		// Listens on the whole stage, so a tap anywhere drives the jump.
		stage.addListener(onScreenTap);
		camController.setSpeedScale(12);
		
		
		// A Coin built with the extra true flag is parked off screen at (-100, -100).
		Coin refCoin = new Coin(atlas, true);
		addChild(refCoin);
		refCoin.setPosition(-100, -100);
		
		flyTimer = new FlyTimer(atlas);
		addOverlayChild(flyTimer);
		flyTimer.setX(6);
		flyTimer.setY(getHeight() - 100);
		flyTimer.setVisible(false);
		
		pauseScreen = new PauseScreen(atlas);
		centerActorXY(pauseScreen);
		pauseScreen.addListener(new EventListener() {
			
			@Override
			public boolean handle(Event event) {
			   if (event instanceof ChickenRunEvent) {
	                if (((ChickenRunEvent)event).message == "resume") {
	                	resumeLevel();
	                }
	                if (((ChickenRunEvent)event).message == "quit") {
	                	quitLevel();
	                }
			   }
				
				return true;
			}
		});

		
		// On a first play the instruction appears after two seconds; setPlay still runs at once,
		// so the world moves until then.
		if (ChickenRun.isFirstPlay()) {
			isFirstPlay = true;
			instruction = new Instruction(atlas, getWidth(), getHeight());
			
			delayCall("show_instruction", 2);
		}
		setPlay();
		
		
		 // Looped so that one play() lasts the whole flight; the fade in update controls its
		 // volume.
		 flyMusic = media.getMusic("sounds/flying.ogg");
		 flyMusic.setLooping(true);
	}
	
	@Override
	public void pause () {
		Gdx.app.log("Level", "Pause");
		pauseLevel();
		super.pause();
	}
	
	/**
	 * Posts the same "level_retry" code as levelRetry, after stopping both the flight music and
	 * the level sound.
	 */
	private void quitLevel() {
		stopFlyingMusic();
		media.stopLevelBgSound();
		
		call("level_retry");
	}
	
	/**
	 * Lays fog images from startX to startX + length at random steps of 100 to 400, each at a
	 * height between maxChickenY - 500 and maxChickenY. For example, 2000 units gives about 5 to
	 * 20 images.
	 */
	private void addFog(float startX, float length) {
		float px = startX;
		float end = startX + length;
		float dev = 500;
		
		while (px < end) {
			Image fog = fogPool.obtain();
			float dist  =  (float) (Math.random() * 300 + 100);
			float py = (float) (maxChickenY - Math.random() * dev);
			fog.setY(py);
			fog.setX(px);
			fogs.add(fog);
			addChild(fog);
			
			px += dist;
		}
	}
	
	private void removeFog(Image fog) {
		fog.remove();
		fogs.removeValue(fog,true);
		
		fogPool.free(fog);
	}
	
	/**
	 * Fog drifts left at 300 units per second on top of the camera scroll. At most one fog is
	 * dropped from the front each frame.
	 */
	private void moveFogs(float delta) {
		int num = fogs.size;
		if (num == 0) return;
		
		for (int i=0; i<num; i++) {
			Image fog = fogs.get(i);
			fog.moveBy(-300 *  delta, 0);
		}
		
		Image last = fogs.get(num - 1);
		// Fog is only extended while the chicken is still flying, so it runs out once the flight
		// ends.
		if (last.getRight() < camController.getRight() && chicken.isFlying()) {
			addFog(last.getRight(), 1000);
		}
		
		Image first = fogs.first();
		if (first.getRight() < camController.getLeft()) {
			removeFog(first);
		}
		
	}

	/**
	 * Adds to both the items list, used for front-first cleanup, and the world's entities, used
	 * for physics and collision.
	 */
	private void addItem(Entity item) {

		items.add(item);
		addEntity(item);
	}
	
	/**
	 * Only coins go back to a pool; other items are simply dropped.
	 */
	private void removeItem(Entity item) {
		items.removeValue(item, true);
		removeEntity(item);
		
		if (item instanceof Coin) {
			coinPool.free((Coin)item);
		}
	}
	
	/**
	 * Returning true from touchDown makes the listener also receive the matching touchUp.
	 */
	private ClickListener onScreenTap = new ClickListener() {
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			if (state == PLAY) {
				getStageToOverlayX(x);
				getStageToOverlayY(y);
				screenDown();
			}
			return true;
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			
			if (state == PLAY) {
				screenUp();
			}
			
		}
	};
	
	private void updateDistanceLabel() {
		boxDist.setText(score + "");
	}
	
	/**
	 * PRE freezes the world and centres the camera on the first screen.
	 */
	private void setPre() {
		if (state != PRE) {
			state = PRE;
			pauseWorld();
			camController.lookAt(getWidth()/2,getHeight()/2);
		}
	}
	
	/**
	 * The guard keeps repeated calls from refreshing the HUD and the camera target. The camera
	 * follows the chicken with an x offset of 200.
	 */
	private void setPlay() {
		if (state != PLAY ) {
			gauge.setVisible(true);
			boxDist.setVisible(true);
			boxCoin.setVisible(true);
			
			updateDistanceLabel();
			
			camController.followObject(chicken, 200, 0);
			
			state = PLAY;
			resumeWorld();
		}
	}
	
	protected void levelRetry() {
		call("level_retry");
	}
	
	/**
	 * Reacts to the chicken's three messages: death, flight start and flight end.
	 */
	private EventListener chickenListener = new EventListener() {
		
		@Override
		public boolean handle(Event event) {
			if (event instanceof ChickenRunEvent) {
				String msg = ((ChickenRunEvent)event).message; 
				
				if (msg.equals("chicken_die")) {
					media.stopLevelBgSound();
					chickenDie();
				}
				
				if (msg.equals("chicken_fly")) {
					gauge.reset();
					gauge.setVisible(false);
					
					flyTimer.setVisible(true);
					// Starts the timer at the screen top and slides it down by twice its height
					// over 0.6 s, so it ends one height below the top.
					flyTimer.setY(getHeight());
					flyTimer.addAction(Actions.moveBy(0, -flyTimer.getHeight() * 2, 0.6f, Interpolation.fade));
					addFog(camController.getRight(),2000);
					addPlanes(camController.getRight(),2000);
					// Coins cover the distance the chicken will fly. At speed 400 for 5 seconds
					// that is 2000 units, about 29 slots at 70 apart.
					putCoinsInAir(chicken.getSpeed() * chicken.getFlyTime());
					media.playSnd("flap");
					playFlyingMusic();
					media.stopLevelBgSound();
				}
				
				if (msg.equals("chicken_stop_fly")) {
					gauge.setVisible(true);
					gauge.reset();
					
					flyTimer.setVisible(false);
					stopFlyingMusic();
					
					// Keeps the level sound off when a flight ends with the chicken already dead.
					if (!chickenHasDie) {
						media.playLevelBgSound();
					}
				}
				
			}
			return true;
		}
	};
	
	
	private boolean chickenHasDie = false;
	
	
	/**
	 * Starts at volume 0.4 and lets update fade it up to 1. When muted, nothing starts and the
	 * fade flag is left unchanged.
	 */
	private void playFlyingMusic() {
		 if (media.isMute()) return;
		 flyMusic.play();
		 flyMusic.setVolume(0.4f);
		 flyMusicVolControl = 1;
	}
	
	/**
	 * Only sets the fade-out flag; update lowers the volume and pauses the music once it reaches
	 * 0.
	 */
	private void stopFlyingMusic() {
		flyMusicVolControl = -1;
	}
	
	@SuppressWarnings("unused")
	private void addPipes(float initX, float length) {
		int num = 7;
		
		int space = 400;
		float px = initX + 400;
		float botArea = maxChickenY - 700;
		float vSpace = 210;
		
		for (int i=0; i<num; i++) {
			Pipe up = new Pipe(atlas);
			up.setX(px);
			float topHeight = (float)(100 + Math.random() * 200);
			up.setHeight(topHeight);
			up.setTop(maxChickenY - topHeight);
			addItem(up);
			
			Pipe lp = new Pipe(atlas);
			lp.setX(px);
			lp.setHeight((maxChickenY - botArea) - topHeight -  vSpace);
			lp.setBottom(maxChickenY - topHeight -  vSpace);
			addItem(lp);
			
			px += space;
		}
	}
	
	/**
	 * Splits the length into numPlanes equal slices, starting 1000 past initX, and puts one plane
	 * at a random x in each slice. For example, 2000 units with two planes gives slices of 1000,
	 * one plane in each.
	 */
	private void addPlanes(float initX, float length) {
		float start = initX + 1000;
		
		int num = numPlanes;
		
		float lengthPiece = length / num;
		System.out.println(num);
		
		for (int i=0; i<num; i++) {
			float px = (float) (start + Math.random() * lengthPiece);
			Plane plane = new Plane(atlas);
			plane.setX(px);
			// Keeps each plane's top within 200 below the ceiling.
			plane.setY((float)(maxChickenY - plane.getHeight() - Math.random() * 200));
			
			addEntity(plane);
			
			planes.add(plane);
			
			start += lengthPiece;
		}
	}
	
	
	@Override
	public void dispose() {
		chicken.removeListener(chickenListener);
		super.dispose();
	}
	
	/**
	 * The flag is set even outside PLAY, but the death sequence runs only once, from PLAY, because
	 * gameOver changes the state.
	 */
	private void chickenDie() {
		chickenHasDie = true;
		if (state == PLAY) {
			media.stopLevelBgSound();
			
			chicken.die();
			chicken.removeListener(chickenListener);
			delayCall("show_result", 2);
			// The camera stops following, so GAME_OVER's slow downward pan can take over.
			camController.followObject(null);
			
			chickenDieY = chicken.getY();
			gameOver();
		}
	}
	
	/**
	 * Walks from the camera's right edge in 70-unit slots, alternating runs of coins with runs of
	 * empty slots. Each new run of coins picks a fresh height between maxChickenY - 250 and
	 * maxChickenY - 50.
	 */
	protected void putCoinsInAir(float length) {
		float px = camController.getRight();
		float end = px + length;
		
		int numBlank = 0;
		
		float maxY = maxChickenY - 50;
		
		float minY = maxY - 200;
		
		float py = (float) (minY + Math.random() * (maxY - minY));
		
		boolean blank = false;
		int numGroup =  (int)(Math.random() * 10 + 1);
		float nonBlankRatio = 0.7f;
		
		while (px < end) {
			
			if (!blank) {
				// The post-decrement test fires only once the counter has gone below zero, and the
				// slot where it fires still belongs to the old run. A count of n therefore covers
				// n + 2 slots; for example, 3 gives five coins across 350 units.
				if (numGroup-- < 0) {
					if (Math.random() < nonBlankRatio) {//Random Go on
						blank = false;
						numGroup =  (int)(Math.random() * 10 + 1);
						py = (float) (minY + Math.random() * (maxY - minY));
					}
					else {//Random Switch to blank
						blank = true;
						numBlank =  (int)(Math.random() * 10 + 1);
					}
				}
				
				//Actual Place
				Coin coin = coinPool.obtain();
				coin.setPosition(px, py);
				addItem(coin);
			}
			else {//blank
				// Blank runs follow the same n + 2 rule. A switch back to coins takes effect on
				// the next slot, so the slot where it fires stays empty.
				if (numBlank-- < 0) {
					if (Math.random() < nonBlankRatio) {//Random Switch to non-blank
						blank = false;
						numGroup =  (int)(Math.random() * 10 + 1);
						py = (float) (minY + Math.random() * (maxY - minY));
					}
					else {//Random Go on
						blank = true;
						numBlank =  (int)(Math.random() * 10 + 1);
					}
				}
				
			}
			
			px += minCoinSpace;
		}
	}

	/**
	 * Integer division: 12 buildings and 27 coins give 12 + 2 = 14.
	 */
	public int getTotalScore() {
		return score + numCoin / 10;
	}
	
	/**
	 * The flight music is paused directly because update's fade only runs in PLAY.
	 */
	private void gameOver() {
		state = GAME_OVER;
		gauge.setVisible(false);
		boxDist.setVisible(false);
		boxCoin.setVisible(false);
		flyTimer.setVisible(false);
		stopFlyingMusic();
		flyMusic.pause();
		
		call("game_over");
	}
	
	/**
	 * Dispatches the codes passed to delayCall.
	 */
	@Override
	protected void onDelayCall(String code) {
		if (code == "show_result" ) {
			showLevelResult();
		}
		else if (code == "show_instruction") {
			showInstruction();
		}
		else if (code == "show_item_instruction") {
			showItemInstruction();
		}
	}
	
	/**
	 * Freezes the world and sound, shows the item instruction, and waits for its
	 * "instruction_done" message to undo both.
	 */
	private void showItemInstruction() {
		pauseWorld();
		state = SHOW_INSTRUCTION;
		addOverlayChild(instructionItem);
		instructionItem.init();
		
		instructionItem.addListener(new EventListener() {
			
			@Override
			public boolean handle(Event event) {
				if (event instanceof ChickenRunEvent) {
					if (((ChickenRunEvent)event).message == "instruction_done") {
						hideItemInstruction();
					}
				}
				
				return false;
			}
		});
		
		pauseAllSounds();
	}
	
	private void hideItemInstruction() {
		resumeWorld();
		removeOverlayChild(instructionItem);
		instructionItem.dispose();
		instructionItem = null;
		state = PLAY;
		resumeAllSounds();
	}
	
	/**
	 * Freezes the world and sound until the instruction reports "instruction_done". The listener
	 * returns false, so the event is not marked handled.
	 */
	private void showInstruction() {
		pauseWorld();
		state = SHOW_INSTRUCTION;
		addOverlayChild(instruction);
		instruction.init();
		
		instruction.addListener(new EventListener() {
			
			@Override
			public boolean handle(Event event) {
				if (event instanceof ChickenRunEvent) {
					if (((ChickenRunEvent)event).message == "instruction_done") {
						hideInstruction();
					}
				}
				
				return false;
			}
		});
		
		pauseAllSounds();
	}
	
	/**
	 * Disposes and drops the instruction, and clears isFirstPlay so that keyboard play input takes
	 * effect.
	 */
	private void hideInstruction() {
		resumeWorld();
		removeOverlayChild(instruction);
		instruction.dispose();
		instruction = null;
		isFirstPlay = false;
		state = PLAY;
		resumeAllSounds();
		
	}
	

	/**
	 * Slides the result panel up from y = -height/2 to y = 100 over 0.8 s while fading it in from
	 * alpha 0 over 0.5 s. It then saves the total score and posts "send_score" only when saveScore
	 * returns true.
	 */
	private void showLevelResult() {
		addOverlayChild(result);
		centerActorX(result);
		result.setY(-result.getHeight()/2);
		
		result.addAction(Actions.moveTo(result.getX(), 100, 0.8f,Interpolation.fade));
		
		result.setColor(1, 1, 1, 0);
		
		result.addAction(Actions.alpha(1.0f, 0.5f));
		
		result.setData(score, numCoin);
		
		boolean isNew = ChickenRun.saveScore(getTotalScore());
		
		result.newRecord(isNew);
		
		if (isNew)
			call("send_score");
		
		
		
		media.playSnd("ting");
		}
	
	/**
	 * Starts a charge: update raises the gauge from powerTime while isPower stays true.
	 */
	private void screenDown() {
		powerTime = 0;
		isPower = true;
		
		chicken.onScreenTouch();
	}
	
	/**
	 * Jumps with whatever factor the gauge reached, then empties the gauge for the next press.
	 */
	private void screenUp() {
		if (isPower) {
			isPower = false;
			chickenJump(gauge.getFactor());
			gauge.setFactor(0);
		}
	}
	
	/**
	 * In PRE any key starts play. In PLAY, SPACE charges, ESCAPE or BACK pauses with the pause
	 * screen, and P pauses without it. In PAUSE, those same keys resume. Every key is still passed
	 * on to World.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (state == PRE) {
			setPlay();
		}
		else if (state == PLAY && !isFirstPlay) {
			
			if (keycode == Keys.SPACE) {
				screenDown();
			}
			
			if ( keycode == Keys.ESCAPE || keycode == Keys.BACK) {
					pauseLevel();
			}
			
			if (keycode == Keys.P) {
				pauseLevelWithoutScreen();
			}
			
		} else if (state == PAUSE) {
			if (keycode == Keys.ESCAPE ||  keycode == Keys.BACK) {
				resumeLevel();
			}
			
			if (keycode == Keys.P) {
				resumeLevel();
			}
		}
		return super.keyDown(keycode);
	}
	
	private void pauseLevel() {
		if (state == PLAY) {
			state = PAUSE;
			pauseWorld();
			addOverlayChild(pauseScreen);
			
			pauseAllSounds();
		}
	}
	
	private void pauseLevelWithoutScreen() {
		if (state == PLAY) {
			state = PAUSE;
			pauseWorld();
			pauseAllSounds();
		}
	}
	
	
	/**
	 * Has no state guard, so it can be called from any state. Removing the pause screen also
	 * covers the screenless pause path.
	 */
	private void resumeLevel() {
		state = PLAY;
		resumeWorld();
		removeOverlayChild(pauseScreen);
		
		resumeAllSounds();
	}
	
	/**
	 * Release is not gated on isFirstPlay, but screenUp does nothing unless a press set isPower.
	 */
	@Override
	public boolean keyUp(int keycode) {
		if (state == PLAY) {
			if (keycode == Keys.SPACE) {
				screenUp();
			}
		}
		return super.keyUp(keycode);
	}
	

	
	private void chickenJump(float factor) {
		chicken.jump(factor);
	}

	
	/**
	 * Adds buildings until their summed widths reach length; the gaps are not counted. Each height
	 * is the previous height ± a random deviation, flipped to the other sign when out of range and
	 * then clamped. For example, 205 - 150 = 55 is below 155, so 205 + 150 = 355 is used; and 450
	 * + 150 = 600 is above 500, so 300 is used.
	 */
	private void createBuildings(float length) {
		
		float cWidth = 0;
		
		Land lastBuilding = buildings.get(buildings.size - 1);
		boolean bigGap = false;
		// After the gauge has been full for more than 5, the second building in this batch is
		// pushed 550 further away and the building before it gets a warning.
		if (gauge.fullTime > 5)
			bigGap = true;
		else bigGap = false;
		int i = 0;
		
		while (cWidth < length) {
			//Determine Building Height
				float hDev = (float) ( Math.random() * (maxBuildingHeightDev - minBuildingHeightDev) + minBuildingHeightDev);
				if (Math.random() < 0.5) //Plus or Minus
					hDev = -hDev;
			
				float h = lastBuilding.getHeight() + hDev;
				
				if (h < minBuildingHeight) {
					h = lastBuilding.getHeight() - hDev;
					if ( h > maxBuildingHeight ) {
						h = maxBuildingHeight;
					}
				}
				
				if (h > maxBuildingHeight ) {
					h = lastBuilding.getHeight() - hDev;
					if (h < minBuildingHeight ) {
						h = minBuildingHeight;
					}
				}
				
				float w = (float) Math.random() * (maxBuildingWidth - minBuildingWidth) + minBuildingWidth;
				
				float space = (float) (Math.random() * (maxBuildingSpace - minBuildingSpace) + minBuildingSpace);
				
				Land building = landPool.obtain();
				
				w = building.getRoundWidth(w);
				
				building.create((int)w,h);
				
				cWidth += w;
				
				// The centre sits half a width plus the gap to the right of the previous right
				// edge, truncated to a whole number.
				float bx =  (int) (lastBuilding.getRight() + building.w/2 + space);
				
				if (i == 1 && bigGap) {
					bx += 550;
					lastBuilding.addWarning();
				}
				
				building.setX(bx);
				building.setY( h/2 - building.topPad) ;
				
				addBuilding(building, false);
				
				putCoinAboveBuilding(building);
				
				lastBuilding = building;
				i ++;
		}
		
		// Runs after the whole batch, once its buildings and items have been added.
		pullChicken();
	}
	
	/**
	 * With probability putCoinProb, places 1 to 5 coins in a row 70 apart, 100 to 300 above the
	 * roof, starting somewhere in the roof's first 80%. On a 400-wide roof starting at 300 with
	 * 40-wide coins, the first fits (340) and the second (410) does not, so that coin goes back to
	 * the pool and the row stops.
	 */
	private void putCoinAboveBuilding(Land building) {
		
		if (Math.random() > putCoinProb) return;
		
		int num = (int)(Math.random() * 5 )  + 1;
		
		float px =  (float) (Math.random() * building.roof.getWidth() * 0.8f);
		float h =  (float)(Math.random() * (maxCoinHeight - minCoinHeight) + minCoinHeight );
		
		for (int i=0; i<num; i++) {
			Coin coin = coinPool.obtain();
			
			if (coin.w + px > building.roof.getWidth()) {
				coinPool.free(coin);
				break;
			}
			else {
			
				coin.setY( building.roof.getY() + building.roof.h / 2 + h);
				coin.setX( building.getX() + px  + coin.r - building.w/2 );
				
				px += 70;
				addItem(coin);
			}
		}
	}
	
	private void pullChicken() {
		addChild(chicken);//put chicken in top of layer
	}
	

	/**
	 * Registers both the building and its roof as land, with the roof resting on the building's
	 * top. Only a non-first building wider than 400 can get boxes, and only a building without
	 * boxes can get bananas.
	 */
	private void addBuilding(Land building, boolean first) {
		buildings.add(building);
		
		addLand(building, true);
		buildingCont.addActor(building);
		
		Entity roof = building.roof;
		
		roof.setX(building.getX());
		roof.setY(building.getY() + building.getHeight()/2 + roof.getHeight()/2);
		
		
		addLand(roof, true);
		
		boolean hasBoxes = false;
		
		if (building.getWidth() > minBuildingWidthWithBoxes && !first) {
			if (Math.random() < putBoxProb) {
				hasBoxes = true;
				
				int numBox = (int)(Math.random() * 4 )+1;
				
				// Boxes are laid side by side from a random offset and stop once the next one
				// would start within 40 of the roof's end.
				float px =  (int)(Math.random() * roof.getWidth());
				
				for (int i=0; i<numBox; i++) {
					
					if (px + 40  >= roof.getWidth()) {
						break;
					}
					
					Box box = boxPool.obtain();
					box.setX(box.w / 2 + px + roof.getX() - roof.w/2);
					box.setY(roof.getY() + roof.h/2 + box.h/2);
					
					px += box.w;
					
					addBox(box);
				}
			}
		}
		
		if (!hasBoxes && !first ) {
			if (Math.random() < putBananaProb) {
				// One banana, or up to two at difficulty 2 and up to three at difficulty 3; every
				// other level uses one. Bananas are spaced 20 to 120 apart, and the loop stops
				// after one is placed past the roof width.
				int num = 1;
				if (difficulty == 2) {
					num = (int) (1 + Math.random() * 2);
				}
				
				if (difficulty == 3) {
					num = (int) (1 + Math.random() * 3);
				}
				
				float px =  (float) (20 + Math.random() * roof.getWidth() * 0.75);
				
				while (num -- > 0) {
				
					Banana banana = bananaPool.obtain();
					
					banana.setPosition(building.getX() - roof.getWidth()/2 + px, building.roof.getTop() + banana.getHeight()/2);
					
					addItem(banana);
				
					px = (float) (px + (20 + Math.random() * 100));
					
					if (px > roof.getWidth()) break;
				
				}
			}
		}
	}
	
	private void addBox(Box box) {
		addLand(box, true);
		
		boxes.add(box);
	}
	
	private void removeBox(Box box) {
		removeLand(box);
		boxes.removeValue(box, true);
		boxPool.free(box);
	}
	
	/**
	 * The roof was registered separately in addBuilding, so it has to be removed separately here.
	 */
	private void removeBuilding(Land building) {
		buildings.removeValue(building, true);
		
		
		//Remove Building and its roof
		removeLand(building.roof);
		removeLand(building);
		
		//Remove Child Too
		buildingCont.removeActor(building);
		landPool.free(building);
	}

	/**
	 * Relies on buildings being in x order. It returns the first building that spans the chicken's
	 * whole width, and null once a building starts right of the chicken or the chicken straddles
	 * an edge.
	 */
	private Land getBelow() {
		Land out = null;
		
		for (int i=0; i<buildings.size; i++) {
			Land building = buildings.get(i);
			if (building.getLeft() > chicken.getRight()) {
				out = null;
				break;
			}
			else if (building.getLeft() < chicken.getLeft() && building.getRight() > chicken.getRight()) {
				out = building;
				break;
			}
		}
		
		return out;
	}
	
	/**
	 * World's own update runs first, and the level logic then corrects the results.
	 */
	@Override
	protected void update(float delta) {
		super.update(delta);
		
		
		if (state == PLAY) {	
			//Bound Camera
			
			if (camController.getBottom() < 0) {
				camController.setBottom(0);
			}
			
			if (camController.getLeft() < 0) {
				camController.setLeft(0);
			}
			
			if (camController.getTop() > maxChickenY) {
				camController.setTop(maxChickenY);
			}
			
			
			if (camController.getLeft() > 0) {
				hill.update(chicken.getSpeed(), delta);
			}
			
			//Update Distance
			Land building = getBelow();
			
			// Scores each change from a gap to a building. The first such change, onto the
			// starting building from the chicken's straddling start at x -100, is skipped.
			if (lastBuilding == null && building != null) {
				if (firstBuilding) 
					firstBuilding = false;
				else {
					score ++;
					updateDistanceLabel();
					
					updateHardness();
				}
			}
			
			lastBuilding = building;
			
			
			// Speed is reapplied each frame, so a change to chicken.speedR from setDifficulty
			// takes effect at once.
			chicken.setVX(chicken.getSpeed());
			
			//Remove Old Building
			Land tmp = buildings.first();
			// At most one building, one box and one item are dropped per frame; because all are
			// spawned in increasing x, checking only the front is enough.
			if (tmp.getRight() < camController.getLeft()) {
				removeBuilding(tmp);
			}
		
			//Add Building
			tmp = buildings.get(buildings.size - 1);
			
			// Once the last building's centre enters the view, another two screen widths are
			// generated.
			if (tmp.getX() < camController.getRight()) {
				createBuildings(getWidth() * 2);
			}
			
			if (boxes.size > 0) {
				Box box = boxes.first();
				if (box.getRight() < camController.getLeft())
					removeBox(box);
			}
			
			if (items.size > 0) {
				Entity item = items.first();
				if (item.getRight() < camController.getLeft()) {
					removeItem(item);
				}
			}
			
			float energyFactor = 1;
			
			if (energyTime > 0) {
				energyFactor = 1.3f;
			}
			gauge.updateBar(delta, energyFactor);
		
			if (isPower) {
				// The check comes before the add, so the last step can pass 1: 0.496 + 0.016 =
				// 0.512 gives a factor of 1.024.
				if (powerTime < maxPowerTime) {
					powerTime += delta;
					updateGauge(powerTime / maxPowerTime);
				}
			}
			
			if (chicken.getY() > maxChickenY) {
				chicken.setY(maxChickenY);
				chicken.setVY(0);
			}

			
			if (chicken.isFlying()) {
				flyTimer.setRatio(chicken.getFlyTimeRatio());
				checkAlmostHitGnd();
			}
			
		
			
			moveFogs(delta);
			
			// Once the chicken's top falls below y 0, the chicken is told it is lost.
			if (chicken.getTop() < 0) {
				chicken.lost();
			}
			
			
			// A plane starts when its left edge enters the view and is removed once it is 100 past
			// the left edge.
			for (int i=0; i<planes.size; i++) {
				Plane plane = planes.get(i);
				
				if (plane.getLeft() < camController.getRight()) {
					plane.start();
				}
				
				if (plane.getRight() + 100 < camController.getLeft()) {
					removeEntity(plane);
					tmpPlanes.add(plane);
				}
			}
			
			for (int i=0; i<tmpPlanes.size; i++) {
				planes.removeValue(tmpPlanes.get(i), true);
			}
			
			tmpPlanes.clear();
			
			// The volume changes by 1 per second, so a fade-in from 0.4 takes 0.6 s. The fade-out
			// pauses the music once the volume is at or below 0.
			if (flyMusicVolControl == 1) {
				float v = flyMusic.getVolume();
				if (v >= 1) {
					flyMusic.setVolume(1);
					flyMusicVolControl = 0;
				}
				else flyMusic.setVolume( v + 1  * delta);
			}
			else if (flyMusicVolControl == -1) {
				float v = flyMusic.getVolume();
				if (v <= 0) {
					flyMusicVolControl = 0;
					flyMusic.pause();
				}
				flyMusic.setVolume( v - 1  * delta);
			}
			
		
		}
		else if (state == GAME_OVER) {
			// After death the camera sinks at 30 per second while the death height is less than
			// 270 above its bottom and the bottom is still above 0.
			if (chickenDieY - camController.getBottom() < 270  && camController.getBottom() > 0) {
				camController.moveBy(0, -30 * delta);
			}
		}
		
		// The background and hill follow the camera in every state, paused ones included.
		bg.setX(camController.getLeft());
		bg.setY(camController.getBottom());
		
		hill.setX(camController.getLeft());
		hill.setY(camController.getBottom() + grassY);
		
	
	}

	
	/**
	 * While falling, probes a point 51 below the chicken's centre; if World reports no hole there,
	 * the flight ends.
	 */
	private void checkAlmostHitGnd() {
		if (chicken.v.y < 0) {
			if (!isHole( new Vector2(chicken.getX(), chicken.getY() - 51))) {
				chicken.stopFly();
			}
		}
	}
	  
	/**
	 * Either entity can be the chicken, so each pair is tested both ways; the first match wins.
	 */
	@Override
	protected void onCollide(Entity entA, Entity entB, float delta) {
		if (entA == chicken && entB instanceof Coin) {
			chickenHitCoin((Coin)entB);
		}
		else if (entB == chicken && entA instanceof Coin) {
			chickenHitCoin((Coin)entA);
		}
		//Banana
		else if (entA == chicken && entB instanceof Banana) {
			chickenHitBanana((Banana)entB);
		}
		else if (entB == chicken && entA instanceof Banana) {
			chickenHitBanana((Banana)entA);
		}
		else if (entA == chicken && isAPlane(entB)) {
			chickenHitPlane();
		}
		else if (entB == chicken && isAPlane(entA)) {
			chickenHitPlane();
		}
		else if (entA == chicken && entB instanceof Pipe) {
			chickenHitPipe((Pipe)entB);
		}
		else if (entB == chicken && entA instanceof Pipe) {
			chickenHitPipe((Pipe)entA);
		}
		
		
	}
	
	/**
	 * Matches by identity against the live list, so a plane removed in update no longer counts.
	 */
	private boolean isAPlane(Entity ent) {
		for (int i=0; i<planes.size; i++) {
			if (planes.get(i) == ent)
				return true;
		}
		
		return false;
	}
	
	private void chickenHitPipe(Pipe pipe) {
		chicken.hitPipe(pipe);
	}
	
	private void chickenHitPlane() {
		chicken.hitPlane();
	}

	
	private void chickenHitBanana(Banana banana) {
		// The throwed flag limits each banana to a single slip.
		if (!banana.throwed) {
			banana.throwAway();
			chicken.slip();
		}
	}

	private void chickenHitCoin(Coin coin) {
		removeItem(coin);
		numCoin ++;
		boxCoin.setText("" + numCoin);
		media.playSnd("coin");
	}
	
	
	private boolean firstBuilding = true;
	
	
	
	/**
	 * Runs only when the score changes, so each threshold raises the difficulty once: scores 5,
	 * 10, 20, 30 and 50 give levels 1 to 5.
	 */
	private void updateHardness() {
		if (score == 5) {
			incDifficulty();
			Gdx.app.log("Level","updateHardness, score = " +score);
		}
		
		if (score == 10) {
			incDifficulty();
			Gdx.app.log("Level","updateHardness, score = " +score);
		}
		
		if (score == 20) {
			incDifficulty();
			Gdx.app.log("Level","updateHardness, score = " +score);
		}
		
		
		if (score == 30) {
			incDifficulty();
			Gdx.app.log("Level","updateHardness, score = " +score);
		}
		
		if (score == 50) {
			incDifficulty();
			Gdx.app.log("Level","updateHardness, score = " +score);
		}
		
	}
	
	
	
	private void incDifficulty() {
		difficulty ++;
		setDifficulty(difficulty);
	}
	
	/**
	 * Levels are cumulative: each one overwrites only some fields and keeps earlier values for the
	 * rest. Values above 5 only log.
	 */
	private void setDifficulty(int difLevel) {
		difficulty = difLevel;
		
		Gdx.app.log("Level", "difficulty=" + difLevel);
		
		if (difLevel == 1) {
			maxBuildingSpace = 200;
			minBuildingSpace = 100;
		}
		else if (difLevel == 2) {
			maxBuildingSpace = 250;
			minBuildingSpace = 160;
			
			minBuildingHeightDev = 200;
			maxBuildingHeightDev = 340;
			putBoxProb = 0.5f;
			putBananaProb = 0.7f;
						
			chicken.speedR = 1.1f;
			numPlanes = 2;
		}
		else if (difLevel == 3) {
			surps.clear();
			
			maxBuildingSpace = 280;
			minBuildingSpace = 200;
			
			minBuildingHeightDev = 240;
			maxBuildingHeightDev = 360;
			
			maxBuildingWidth = 600;
			minBuildingWidth = 300;
			
			putBoxProb = 0.5f;
			putBananaProb = 0.7f;
			
			chicken.speedR = 1.2f;
			numPlanes = 3;
		}
		else if (difLevel == 4) {
			
			chicken.speedR = 1.3f;
			maxBuildingWidth = 500;
			minBuildingWidth = 300;
			numPlanes = 3;
		}
		
		else if (difLevel == 5) {
			
			chicken.speedR = 1.5f;
			numPlanes = 4;
		}
	}
	
	private void updateGauge(float factor) {
		gauge.setFactor(factor);
	}

	public void removeDebris(BoxBreak debris) {
		removeEntity(debris);
		boxBreakPool.free(debris);
	}
	
	/**
	 * Chooses the flight music or the level sound depending on whether the chicken is flying.
	 */
	private void pauseAllSounds() {
		if (chicken.isFlying()) {
			flyMusic.pause();
		}
		else {
			media.stopLevelBgSound();
		}
	}
	
	private void resumeAllSounds() {
		if (chicken.isFlying()) {
			// Muting only blocks restarting the flight music; the level sound is resumed through
			// media in either case.
			if (!media.isMute()) flyMusic.play();
		}
		else {
			media.playLevelBgSound();
		}
	}
}
