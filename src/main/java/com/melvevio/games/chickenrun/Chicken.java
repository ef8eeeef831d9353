/*
 * A player character whose state machine (run, jump, fly, flap, slip and four death states) picks
 * animation frames and sounds, and fires events when flight starts or stops and when it dies.
 * update runs the entity physics first, then counts down the flight, flap, slip and lock timers
 * and picks a state from vertical velocity. State changes go through chState, which skips requests
 * while a lock timer runs or once a death state is set. The forced form of chState bypasses both
 * checks. getSpeed gives the horizontal speed, which drops to zero after lost or die.
 */
package com.melvevio.games.chickenrun;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.melvevio.games.Clip;
import com.melvevio.games.chickenrun.media.Media;
import com.melvevio.games.platformerLib.Entity;

public class Chicken extends Entity {

    private final int RUN = 1;
    private final int JUMP_UP = 2;
    private final int JUMP_DOWN = 3;
    private final int DIE = 4;
    private final int DIE2 = 5;
    private final int FLAP = 6;
    private final int SLIP = 7;
    private final int DIE3 = 8;
    private final int DIE4 = 9;


    /**
     * Zero matches no named state, so the first chState call always takes effect.
     */
    private int state = 0;

    private float jumpSpeed = 1000;
    private float jumpFlySpeed = 1500;
    private float minJumpSpeed = 200;
    private float flyTimeFull = 10;

    private float normalSpeed = 240;
    private float flySpeed = 320;

    private float slipTime;
    private float slipTimeFull = 1f;
    private float flyTime;

    public float speedR = 1f;

    private boolean isFly;
    /**
     * True from takeoff until vertical velocity turns negative; the flight timer does not run and
     * taps are ignored meanwhile.
     */
    private boolean isFirstJump;
    private float flapTime;

    /**
     * While positive, a non-forced chState call does nothing.
     */
    private float lockStateTime;

    private Clip clip;

    private Media media;

    /**
     * Set by hitWall and read by die to pick the death animation.
     */
    public Entity justHit;

    public boolean isFlying(){
        return isFly;
    }

    public float getFlyTime(){
        return flyTimeFull;
    }

    /**
     * Goes from 1 at takeoff down to 0; with 5 seconds left of 10 it returns 0.5.
     */
    public float getFlyTimeRatio(){
        return flyTime/flyTimeFull;
    }

    public Chicken(TextureAtlas atlas,Media media){
        setSize(60,100);
        this.media = media;

        clip = new Clip(atlas.findRegion("chicken_anim"),120,120);
        clip.setFPS(20);
        setClip(clip);
        restitution = 0;
        restriction = 0;

        airRestriction = 0;

        chState(RUN);
    }

    public void lost(){
        ChickenRunEvent evt = new ChickenRunEvent("chicken_die");
        fire(evt);
        if(isFly){
            stopFly();
        }
        // Once the flight has been stopped, getSpeed returns 0.
        normalSpeed = 0f;
    }

    public void hitWall(Entity ent){
        super.hitWall(ent);

        justHit = ent;
        ChickenRunEvent evt = new ChickenRunEvent("chicken_die");
        fire(evt);
        media.playSnd("hit");
    }

    /**
     * Does nothing beyond ending flight unless hitWall recorded an obstacle. If that obstacle's
     * top is more than 10 below the chicken's y, or it is neither Land nor Roof, the chicken
     * bounces forward at 400 and up at 120. Hitting Land or Roof instead freezes it in DIE.
     */
    public void die(){
        if(isFly){
            stopFly();
        }
        if(justHit!=null) {

            if(justHit.getTop()<getY()-10){
                chState(DIE2,true);
                setVX(400);
                setVY(120);
                setY(getY()+10);
                restriction = 0.1f;
            }else if(justHit instanceof Land || justHit instanceof Roof){
                noLandCollision = true;
                chState(DIE, true);
                setV(0, 0);
            }
            else{
                chState(DIE2,true);
                setVX(400);
                setVY(120);
                setY(getY()+10);
                restriction = 0.1f;
            }

            normalSpeed = 0f;
        }
    }

    private void fly(){
        setSize(100,40);
        isFly = true;
        isFirstJump = true;
        flyTime = flyTimeFull;
        setVY(jumpFlySpeed);
        // This is restored to 0 in stopFly.
        maxFallSpeed = -200;
        ChickenRunEvent evt = new ChickenRunEvent("chicken_fly");
        fire(evt);
    }

    public void stopFly(){
        setSize(60,100);

        isFly = false;
        isFirstJump = false;
        maxFallSpeed = 0f ;
        ChickenRunEvent evt = new ChickenRunEvent("chicken_stop_fly");
        fire(evt);
        flyTime = 0;
        chState(JUMP_DOWN,true);
    }

    /**
     * Only works on the ground and when not slipping. Power 0.1 gives 100, which is raised to the
     * 200 floor. Power 1 or more starts flight, whose 1500 replaces the 1000 jump speed. The
     * forced JUMP_UP comes after fly so isFirstJump is already set and frame 7 is shown.
     */
    public void jump(float power){
        if(!isInAir() && slipTime<=0) {

            float sp = power * jumpSpeed;
            if(sp<minJumpSpeed) sp = minJumpSpeed;

            setVY(sp);

            if(power>=1){
                fly();
            }

            chState(JUMP_UP,true);
            media.playSnd("jump");
        }
    }

    public void update(float delta){

        super.update(delta);


        if(lockStateTime>0)
            lockStateTime -= delta;


        if(isFly){

            // The flight timer only starts after the first climb peaks.
            if(isFirstJump){
                if(v.y<0){
                    isFirstJump = false;
                }
            }else if(flyTime>0){
                flyTime -= delta;
                if(flyTime<0){
                    stopFly();
                }
            }

            if(flapTime>0)flapTime-=delta;

            // Landing while falling ends the flight early.
            if(v.y<0 && !isInAir()){
                stopFly();
            }
        }


        // At zero vertical speed the state is left as it is, so slip or flap animations keep
        // running.
        if(v.y>0){
            chState(JUMP_UP);
        }else if(v.y<0){
            if(!isInAir())
                chState(RUN);
            else chState(JUMP_DOWN);
        }

        if(slipTime>0){
            slipTime -= delta;

            if(slipTime<=0){

                // Clears the long lock set by slip so velocity-driven states can resume.
                lockStateTime = 0;
            }
        }

        // Spins at 660 degrees per second until the rotation reaches 160.
        if(state==DIE3 && getRotation()<160){
            rotateBy(660f*delta);
        }
    }

    /**
     * Setting state to 0 makes any newState count as a change, and clearing the lock lets it
     * through, even out of a death state.
     */
    private void chState(int newState,boolean force){
        if(force){
            state = 0;
            lockStateTime = 0;
        }
        chState(newState);
    }

    private void chState(int newState){
        if(lockStateTime>0) return;
        // Death states are final for non-forced calls.
        if(state==DIE || state==DIE2 ||  state==DIE3 || state==DIE4)return;

        if(newState!=state){
            if(state == JUMP_DOWN){

            }
            state = newState;
            if(state == RUN){
                clip.playFrames(new int[]{0,1,2,3,4,3,2,1},true);
            }
            else if(state == JUMP_UP){

                if(isFirstJump) clip.singleFrame(7);
                // When flying past the first climb neither frame is set, so the current frame
                // stays.
                if(!isFly)  clip.singleFrame(5);
            }
            else if(state == FLAP){
                clip.playFrames(new int[]{11, 11, 12, 12, 11, 11, 10}, false);
            }
            else if(state == JUMP_DOWN ){

                if(isFly) clip.singleFrame(10);
                else  clip.singleFrame(6);
            }
            else if(state == SLIP){
                clip.playFrames(new int[]{9,13,14,13},true);
                media.playSnd("wheee");
            }
            else if(state == DIE){
                setWidth(10);
                clip.singleFrame(8);
            }else if(state == DIE2){
                setSize(60, 30);
                clipOffsetY = 0f;
                clip.playFrames(15,18,false);
            }
            else if(state == DIE3){
                clip.singleFrame(8);
            }
            else if(state == DIE4){
                clip.singleFrame(8);
            }
        }
    }

    /**
     * Works only in flight after the first climb has peaked. It kicks upward at 400 and locks the
     * state for 0.3 seconds so update does not replace the flap animation.
     */
    public void onScreenTouch(){
        if(!isFly || isFirstJump)return;
        if(flapTime>0)return;

        flapTime = 0.5f;
        flapTime = 0;
        setVY(400);
        chState(FLAP);
        lockStateTime = 0.3f;

        media.playSnd("flap");
    }

    public void slip(){
        slipTime = slipTimeFull;
        chState(SLIP);
        // The 10-second lock outlasts the 1-second slip and is cleared in update when the slip
        // ends.
        lockStateTime = 10;
    }

    public void hitPlane(){
        // The guard keeps repeated plane hits from firing the die event again.
        if(state==DIE3)return;
        ChickenRunEvent evt = new ChickenRunEvent("chicken_die");
        fire(evt);
        if(isFly) stopFly();
        chState(DIE3,true);
        setV(0,-300);
        media.playSnd("hit");
    }


    public void hitPipe(Pipe pipe) {
        if(state==DIE4)return;
        ChickenRunEvent evt = new ChickenRunEvent("chicken_die");
        fire(evt);
        if(isFly) stopFly();
        chState(DIE4,true);

        // The push-back depends on where the chicken is relative to the pipe: left of it, below
        // its bottom or above its top. If none of these holds, the velocity is left unchanged.
        if(getX()<pipe.getLeft()){
            setVX(-200);
            setASpeed(500);
        }
        else if(getY()<pipe.getBottom()){
            setVY(-300);
            setASpeed(-500);
        }
        else if(getY()>pipe.getTop()){
            setVY(300);
            setASpeed(-500);
        }
        media.playSnd("hit2");
    }

    public float getSpeed(){
        // With speedR 1.5 this is 480 in flight and 360 on foot.
        return isFly?flySpeed *speedR:normalSpeed *speedR;
    }
}
