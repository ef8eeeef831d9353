/*
 * Builds a ground block entity from slices of one "land" atlas region: nine-patch left and right
 * edges, a top strip and a grid of tiled body pieces. All of these live in an internal group that
 * is drawn at the entity's position. getRoundWidth snaps a width to whole pieces plus edges.
 * create lays the group out around the origin, sizes the entity smaller by the pads and sizes the
 * attached Roof. Body pieces are pooled and reused across create calls.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.chickenrun.media.Media;
import com.melvevio.games.platformerLib.Entity;

public class Land extends Entity {
	private int left = 36;
	private int right = 36;
	private int pieceW = 180;
	private int pieceH = 165;
	private int top = 60;
	private Array<Image> pieces = new Array<Image>();
	
	private float leftPad = 14;
	private float rightPad = 18;
	
	public float topPad = 46;
	
	private TextureRegion pieceReg;
	private Image leftImg;
	private Image rightImg;
	private Image topImg;
	private Group group;
	public Roof roof;
	
	private Image warning;
	
	
	public Land(TextureAtlas atlas,Media media) {
		noGravity  = true;
		TextureAtlas.AtlasRegion ar = atlas.findRegion("land");
		
		// Cuts the region into a 36-wide left column, a 36-wide right column, a 180x60 top strip
		// just after the left edge and a 180x165 body tile below that strip.
		TextureRegion lReg = new TextureRegion(ar,0,0,left,ar.getRegionHeight());
		TextureRegion rReg = new TextureRegion(ar,ar.getRegionWidth() - right,0,right,ar.getRegionHeight());
		TextureRegion tReg = new TextureRegion(ar,left,0,pieceW,top);
		

		pieceReg = new TextureRegion(ar,left,top,pieceW,pieceH);
		

		// With these margins, the top 128 and bottom 2 pixels of the edge stay unstretched when it
		// is set to the block height.
		NinePatch leftPatch = new NinePatch(lReg,23,3,128,2);
		NinePatchDrawable leftPatchDrawable = new NinePatchDrawable(leftPatch);
		leftImg = new Image(leftPatchDrawable);
		
		NinePatch rightPatch = new NinePatch(rReg,3,23,70,2);
		NinePatchDrawable rightPatchDrawable = new NinePatchDrawable(rightPatch);
		rightImg = new Image(rightPatchDrawable);
		
		NinePatch topPatch = new NinePatch(tReg,2,2,2,2);
		NinePatchDrawable topPatchDrawable = new NinePatchDrawable(topPatch);
		topImg = new Image(topPatchDrawable);
		
		group = new Group();
		group.addActor(leftImg);
		group.addActor(rightImg);
		group.addActor(topImg);
		
		roof = new Roof(this);
		
		warning = new Image(atlas.findRegion("warning"));
	}


	/**
	 * Returns the first pooled piece that has no parent, or else creates and stores a new one, so
	 * the pool grows only to the largest layout built.
	 */
	private Image getPiece(){
		int num = pieces.size;
		for (int i = 0; i < num; i++){
			if (pieces.get(i).hasParent() == false){
				return pieces.get(i);
			}
		}
		Image pc = new Image(pieceReg);
		pieces.add(pc);
		return pc;
		
	}
	
	/**
	 * Rounds up to whole pieces. For example, 500 minus 72 gives 428, and the loop runs three
	 * times (428, 248, 68), so the result is 3*180+72=612. Exactly 432 stays 432, and any width up
	 * to 72 returns 72.
	 */
	public int getRoundWidth(float fw){
		int w = (int)fw;
		w -= left;
		w -= right;
		int numPieces = 0;
		while (w > 0){
			w -= pieceW;
			numPieces++;
		}
		
		return numPieces * pieceW + left + right; 
	}
	
	public void create(int width,float height){
		
		int num = pieces.size;
		for (int i= 0 ; i < num; i++){
			// All pieces are detached first so that getPiece can hand them out again for this
			// layout.
			if (pieces.get(i).hasParent()) pieces.get(i).remove();
		}
		

		// The layout is centered on the origin, running from -width/2 to width/2, and shifted up
		// by topPad/2.
		leftImg.setX(-width/2);
		leftImg.setHeight(height);
		leftImg.setY(-height/2 + topPad/2);
		
		topImg.setWidth(width - left - right);
		topImg.setY(height/2 - top + topPad/2);
		topImg.setX(leftImg.getX() + left);
		
		

		// Integer division counts whole pieces only, so widths from getRoundWidth are filled
		// exactly.
		num = (width - left - right) / pieceW;
		for (int i=0; i<num; i++){
			int j = 0;
			// Rows stack downward beneath the top strip until the covered height reaches height,
			// so the last row can extend below the bottom edge.
			for (float cHeight = top; cHeight < height;cHeight+=pieceH){
				Image pc = getPiece();
				pc.setX(-width/2 + left + pieceW * i );
				pc.setY(height/2 - pieceH - top - pieceH * j + topPad/2);
				group.addActor(pc);
				j++;
			}
		}
		
		rightImg.setX(width/2 - right);
		rightImg.setHeight(height);
		rightImg.setY(-height/2 + topPad/2);
		
		// The entity size leaves out the side pads and topPad. For example, width 612 and height
		// 400 give 580 by 354.
		setSize(width - leftPad - rightPad,height - topPad);
		
		roof.setSize(width,topPad); 
		
		
		warning.remove();
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// The group is never added as a child, so it is positioned and drawn here before the
		// entity's own drawing.
		group.setPosition(getX(),getY());
		group.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}
	
	public void dieAnimation(Chicken chicken){
		int num = pieces.size;
		float shortest = 999999;
		for (int i=0; i<num;i++){
			Actor window = pieces.get(i);
			if (window.getParent()==null) continue;
			float dist2 = chicken.pos.dst2(window.getX() + this.getX(),window.getY() + this.getY());
			if (dist2 < shortest){
				shortest = dist2;
			}
		}

	}
	
	public void addWarning(){
		group.addActor(warning);
		
		// The warning sits on the top edge of the left edge image, which spans the full block
		// height.
		warning.setY(leftImg.getTop());
		warning.setX(w/2 - 90);
	}
}
