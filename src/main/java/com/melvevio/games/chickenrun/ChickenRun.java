/*
 * Runs the game as a libGDX Game. create queues every asset on an AssetManager, and render keeps
 * calling manager.update until loading completes. onAssetsLoaded then builds the fonts and Media
 * and opens the intro screen, after which render hands each frame to the current screen. Screens
 * report through Callback string codes: the intro leads to the level start screen, that leads to
 * the level, and a retry returns to level start. The static DataManager and fonts are shared with
 * other classes, and the host Ihandler receives integer message codes and tracking events.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.melvevio.Callback;
import com.melvevio.DataManager;
import com.melvevio.games.StageGame;
import com.melvevio.games.chickenrun.media.Media;

public class ChickenRun extends Game{
	
	public static final String MUTE_KEY = "eragsdfgw";
	private static final String SCORE_KEY = "wer3tdfs";
	
	/**
	 * Integer codes sent to the host through handler.sendMessage.
	 */
	public static final int EXIT_GAME = 1;
	public static final int SHOW_BANNER = 2;
	public static final int HIDE_BANNER = 3;
	public static final int SHARE = 4;
	public static final int INIT = 5;
	public static final int START_LEVEL = 6;
	public static final int STOP_LEVEL = 7;
	public static final int GAME_OVER = 8;
	
	private AssetManager manager;
	private TextureAtlas atlas;
	private Ihandler handler;
	private FPSLogger fpsLogger = new FPSLogger();
	/**
	 * True from create until the first manager.update that returns true; dispose also reads it to
	 * decide whether the fonts exist.
	 */
	private boolean assetLoading;
	/**
	 * Set on resume; while true, render only finishes loading and draws no screen.
	 */
	private boolean assetReloading;
	
	/**
	 * Assigned in onAssetsLoaded, so they stay null while assets are loading.
	 */
	public static BitmapFont font24;
	public static BitmapFont font32;
	public static BitmapFont font32b;
	private Intro intro;
	/**
	 * "intro_play" replaces the intro with the level start screen and "intro_exit" quits.
	 */
	private Callback introCallback = new Callback() {
		
		@Override
		public void onCall(int code) {			
		}
		
		@Override
		public void onCall(String code) {
			if (code == "intro_play") {
				hideIntro();
				showLevelStart();
			}
			if (code == "intro_exit") onExitGame();
		}
	};
	
	private LevelStart levelStart;	
	/**
	 * Receives codes from LevelStart: start the level, exit on back key, share, or track a mute
	 * click.
	 */
	private Callback levelStartCallback = new Callback() {
		
		@Override
		public void onCall(int code) {			
		}
		
		@Override
		public void onCall(String code) {
			if (code == "level_start") {
				showLevel();
				media.stopIntroBgSound();
			}
			else if (code == "back_key") {
				onExitGame();
			}
			else if (code == "share") {
				handler.sendMessage(ChickenRun.SHARE);
				handler.trackEvent("click_button_share");
			}
			else if (code == "mute") {
				// Only records the state media reports; this handler does not change the mute
				// setting itself.
				if (media.isMute())
				handler.trackEvent("click_mute");
				else 					
				handler.trackEvent("click_unmute");
			}
		}
	};
	
	public static BitmapFont font48;
	public static BitmapFont font72b;
	private Level level;
	/**
	 * "level_retry" tears down the level and reopens level start; "game_over" shows the banner and
	 * records the distance bucket.
	 */
	private Callback levelCallback = new Callback() {
		
		@Override
		public void onCall(int code) {			
		}
		
		@Override
		public void onCall(String code) {
			if (code == "level_retry") {
				handler.sendMessage(ChickenRun.HIDE_BANNER);
				hideLevel();
				showLevelStart();
			}else if (code == "game_over") {
				handler.sendMessage(ChickenRun.SHOW_BANNER);
				int score = level.getTotalScore();
				// Buckets are 5 wide below 30 and 10 wide above it; a score of 12 sends
				// "dist_10_15" and 45 sends "dist_40_50".
				if 		(score < 5)  	handler.trackEvent("dist_less_than_5");
				else if (score < 10)  	handler.trackEvent("dist_5_10");
				else if (score < 15)  	handler.trackEvent("dist_10_15");
				else if (score < 20)  	handler.trackEvent("dist_15_20");
				else if (score < 25)  	handler.trackEvent("dist_20_25");
				else if (score < 30)  	handler.trackEvent("dist_25_30");
				else if (score < 40)  	handler.trackEvent("dist_30_40");
				else if (score < 50)  	handler.trackEvent("dist_40_50");
				else if (score < 60)  	handler.trackEvent("dist_50_60");
				else if (score < 70)  	handler.trackEvent("dist_60_70");
				else 					handler.trackEvent("dist_more_than_70");
			}	
		}
	};
	
	private Media media;
	
	public ChickenRun(Ihandler handler){
		// Fixes the logical app size at 960x540 before any screen is built.
		StageGame.setAppSize( 960, 540);
		this.handler = handler;
	}

	/**
	 * Assigned in create, so the static helpers below need create to have run first.
	 */
	public static DataManager dataManager; 
	
	/**
	 * Reads the flag with a default of true and then stores false, so this returns true once and
	 * false afterwards while the stored flag stays false.
	 */
	public static boolean isFirstPlay() {
		boolean result = false;		
		if (dataManager.getBoolean("is_first", true)) {
			dataManager.setBoolean("is_first", false);
			result = true;
		}
		return result;
	}
	
	public static boolean isFirstItem() {
		boolean result = false;		
		if (dataManager.getBoolean("is_first_item", true)) {
			dataManager.setBoolean("is_first_item", false);
			result = true;
		}
		return result;
	}
	
	/**
	 * Read, increment, save; create calls it once per start, so it counts launches.
	 */
	public static void incNumPlayed() {
		int num = getNumPlayed();
		num++;
		dataManager.saveInt("we32rr", num);
	}
	
	public static int getNumPlayed() {
		return dataManager.getInt("we32rr", 0);
	}
	
	/**
	 * Saves only on a strictly greater distance: with a best of 20, a distance of 20 returns false
	 * and a distance of 21 stores 21 and returns true.
	 */
	public static boolean saveScore(int dist) {
		boolean newHigh = false;
		if ( getBestScore() < dist ) {
			dataManager.saveInt(SCORE_KEY, dist);
			newHigh = true;
		}
		return newHigh;
	}
	
	public static int getBestScore() {
		return dataManager.getInt(SCORE_KEY, 0);
	}
	
	@Override
	public void create () {				
		// Keeps the back key inside the app so screens can handle it, for example the "back_key"
		// code from LevelStart.
		Gdx.input.setCatchBackKey(true);		
		dataManager = new DataManager("chickenRun");		

		assetLoading = true;
		assetReloading = false;
		manager = new AssetManager();
		// These calls only queue the assets; none of them can be fetched until manager.update
		// reports completion in render.
		manager.load("images/pack.atlas", TextureAtlas.class);
		manager.load("sounds/click.mp3",Sound.class);
		manager.load("sounds/coin.mp3",Sound.class);
		manager.load("sounds/hit.mp3",Sound.class);
		manager.load("sounds/flying.ogg",Music.class);
		manager.load("sounds/bgsound.ogg",Music.class);
		manager.load("sounds/bgsound2.ogg",Music.class);
		manager.load("sounds/flap.ogg",Sound.class);
		manager.load("sounds/jump.ogg",Sound.class);
		manager.load("sounds/skid.mp3",Sound.class);
		manager.load("sounds/game_over.mp3",Sound.class);
		manager.load("sounds/laugh1.mp3",Sound.class);
		manager.load("sounds/laugh2.mp3",Sound.class);
		manager.load("sounds/laugh3.mp3",Sound.class);
				
		// INIT goes out while assets are still loading.
		handler.sendMessage(ChickenRun.INIT);
		incNumPlayed();
	}
	
	private void onAssetsLoaded() {	
		Gdx.app.log("Main", "assets loaded");
		
		// The atlas can be fetched only now, after the manager has finished loading.
		atlas = manager.get("images/pack.atlas",TextureAtlas.class);
		   
		 FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Timoteo.ttf"));
		 FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		 parameter.size = 24;
		 // Only these characters are rasterized into each font generated below.
		 parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890%,.:";
		 parameter.genMipMaps = true;
		 parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		 parameter.magFilter = Texture.TextureFilter.Linear;
		 
		 font24 = generator.generateFont(parameter);
		 
		 parameter.size = 32;
		 font32 = generator.generateFont(parameter); 
		 parameter.size = 48;
		 font48 = generator.generateFont(parameter);	
		 parameter.size = 72;
		 font72b = generator.generateFont(parameter);
		 // font32b uses the same parameters as font32 but is a separate font; the generator is
		 // disposed only after every size is made, and the fonts remain usable.
		 parameter.size = 32;
		 font32b = generator.generateFont(parameter);	
		 
		 generator.dispose();
		 
		 // showIntro needs both media and atlas, so it must come last.
		 media = new Media(manager);
		 showIntro();
	}
		
	private void showIntro() {
		// The intro is built once and reused, with reset called on every visit.
		if (intro == null) intro = new Intro(atlas, media);
		intro.reset();
		this.setScreen(intro);
		intro.setCallback(introCallback);
		
		handler.trackScreen("intro");
		media.playIntroBgSound();
	}
	
	protected void hideIntro() {	

	}
	
	private void showLevelStart() {
		// Also built once and reset on each visit, including after a retry.
		if (levelStart == null) levelStart = new LevelStart(atlas, media);
		levelStart.reset();
		this.setScreen(levelStart);
		levelStart.setCallback(levelStartCallback);
		
		handler.trackScreen("Level Start");
		media.playIntroBgSound();
	}
	
	private void showLevel() {
		// A fresh Level is created each time, and hideLevel disposes it.
		level = new Level(atlas, media);
		this.setScreen(level);
		level.setCallback(levelCallback);
		handler.sendMessage(START_LEVEL);
		handler.trackScreen("Level");
		media.playLevelBgSound();
	}
	
	private void hideLevel() {
		// The callback is cleared before dispose so the discarded level no longer holds these
		// handlers.
		level.setCallback(null);
		level.dispose();
		level = null;
		handler.sendMessage(STOP_LEVEL);
		System.gc();
	}
	
	private void onExitGame() {
		Gdx.app.exit();
	}
	
	@Override
	public void render () 
	{		
		// While the first load runs, nothing is drawn and the screen is not rendered.
		if (assetLoading ) {			
			if (manager.update()) {
				assetLoading = false;
				onAssetsLoaded(); 
				
			}			
		} 
		else if (assetReloading) {
			Gdx.app.log("Main", "assets re-load ...............");
			
			// After a resume, keeps updating the manager each frame until it reports completion,
			// then resumes normal rendering.
			if (manager.update()) {		
				Gdx.app.log("Main", "assets re-loaded");
				assetReloading = false;				
			}
		} 
		else {			
			super.render();
		}	
	}
	
	public void dispose () 
	{
		Gdx.app.log("Main", "dispose");
		
		manager.dispose();
		// Fonts exist only after loading finished; if the game is disposed mid-load, they are null
		// and skipped.
		if (!assetLoading) {
			font24.dispose();
			font32.dispose();
			font48.dispose();
			font72b.dispose();
			font32b.dispose();
		}
		
		super.dispose();	
	}
	
	@Override
	public void pause(){
		super.pause();
	}
	
	@Override
	public void resume(){
		super.resume();
		
		// render will run manager.update until it completes before drawing screens again.
		assetReloading = true;
		Gdx.app.log("Main", "resume");			
	}
	
}
