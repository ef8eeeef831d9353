/*
 * Shows a result panel: a background, a retry button below it, and text fields for score, coin
 * count, coin bonus and total, plus a hidden "new record" image. setData fills in the fields and
 * right-aligns the numbers, and newRecord shows or hides the badge. Clicking retry fires a
 * ChickenRunEvent named "level_completed" up the hierarchy and plays the click sound.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.chickenrun.media.Media;

public class Result extends Group {

	private TextField scoreTF;
	private TextField.TextFieldStyle style;
	private int tfWidth = 200;
	private TextField coinTF;
	private TextField coinScore;
	private int totalScore;
	private TextField totalTF;
	private Image newRecordImg;
	private Media media;

	
	public Result(TextureAtlas atlas,Media media){
		this.media = media;
		Image bg = new Image(atlas.findRegion("result"));
        TextureRegionDrawable up = new TextureRegionDrawable(atlas.findRegion("retry"));
        TextureRegionDrawable down = new TextureRegionDrawable(atlas.findRegion("retry_down"));
        ImageButton retry = new ImageButton(up,down);
		addActor(bg);
		addActor(retry);
		// The group takes the background's size so that retry can be centered on its width.
		this.setSize(bg.getWidth(),bg.getHeight());
		retry.setX((getWidth() - retry.getWidth())/2);
		// A negative y places the retry button below the panel's bottom edge.
		retry.setY(-70);
		
		//score
		style = new TextField.TextFieldStyle();
		style.fontColor = new Color(0x7B5918FF);
		style.font = ChickenRun.font48;
		
		scoreTF = new TextField("",style);
		addActor(scoreTF);
		scoreTF.setY(217);
		scoreTF.setX(462);
		scoreTF.setWidth(this.tfWidth);
		
		//coin
		coinTF = new TextField("",style);
		addActor(coinTF);
		// The coin count sits left of the coin bonus, on the same row 73 units below the score.
		coinTF.setPosition(331,scoreTF.getY() - 73);
		coinTF.setWidth(this.tfWidth);
		
		//coin score
		coinScore = new TextField("",style);
		addActor(coinScore);
		coinScore.setPosition(scoreTF.getX(),scoreTF.getY() - 73);
		coinScore.setWidth(this.tfWidth);
		
		//total
		totalTF = new TextField("",style);
		addActor(totalTF);
		totalTF.setPosition(scoreTF.getX(),coinScore.getY() - 93);
		totalTF.setWidth(this.tfWidth);
		
		//new record
		newRecordImg = new Image(atlas.findRegion("new_record"));
		addActor(newRecordImg);
		newRecordImg.setPosition(-18,216);
		newRecordImg.setVisible(false);
		
		
		retry.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChickenRunEvent evt = new ChickenRunEvent("level_completed");
				fire(evt);
				Result.this.media.playBtnClick();
			}
		});
		
	}
	
	public void setData(int score,int numCoins){
		scoreTF.setText("" + score);
		
		coinTF.setText("" + numCoins);
		// The bonus uses integer division by ten, so 47 coins give 4.
		coinScore.setText("" + (numCoins/10));
		
		// right-align the numbers inside their fields
		int mx = (int) (this.tfWidth - style.font.getBounds(scoreTF.getText()).width);
		// The shift is the field width minus the text width. For example, text 80 wide in the
		// 200-wide field moves 120 to the right, and moveBy adds to the current x.
		scoreTF.moveBy(mx, 0);
		
		mx = (int) (this.tfWidth - style.font.getBounds(coinScore.getText()).width);
		coinScore.moveBy(mx, 0);
		
		// The total is score plus the coin bonus, so a score of 350 with 47 coins gives 354.
		this.totalScore = numCoins/10 + score;
		totalTF.setText("" + totalScore);

		mx = (int) (this.tfWidth - style.font.getBounds(totalTF.getText()).width);
		totalTF.moveBy(mx, 0);
		
	}
	
	/**
	 * Only changes visibility; the badge starts hidden.
	 */
	public void newRecord(boolean isNew){
		newRecordImg.setVisible(isNew);
	}
}
