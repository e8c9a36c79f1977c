/*
 * Tracks which ball the player is calling, either by touch or automatically, and drives the ring
 * icons that show it. touch picks the eligible ball nearest the first touch point, and drag may
 * cancel that pending pick. calculateAutoCalls writes a steady automatic pick into the current
 * shot's ballCalled, and update turns all this into icon targets. State sits in static fields and
 * is read against Game's current play state, simulated balls and shot. initialize must run before
 * update, and calculateAutoCalls and drag add raw frame time, so each expects one call per frame.
 */
package com.jalritec.snooker.cachchoi;

import com.badlogic.gdx.Gdx;
import com.brivoro.giaodien.CallIcon;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.dieukhien.Controls;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.huongdan.Tutorial;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.toan.Vector3;
import com.jalritec.snooker.trangthai.PlayState;

public class CallingBalls {
  public static Vector3 collisionDirection;
  public static CallIcon ballMoveIcon;    // for moving balls
  public static CallIcon[] ballCallIcon;  // for all balls
  /**
   * A value of -1 means no ball; lastAutoCallBallIndex keeps the previous call's value so that a
   * change of pick can be detected.
   */
  public static int autoCallBallIndex, lastAutoCallBallIndex;
  public static boolean isCalling;
  /**
   * Set to -1 when nothing is pending; otherwise it is the ball under the touch, which may be the
   * cue ball.
   */
  public static int tempBallCalled= -1;
  public static int tempColourNominated= -1;
  public static double timeOnSameAutoCall;
  public static double timeCallingBall;


  // call the auto-selected ball once it has stayed the same for a while
  public static void calculateAutoCalls(PlayState playState, BallState ballState, Shot shot, double magnitude){
    // Acts only while the player has not called a ball and the automatic pick differs from the one
    // already called.
    if( shot.initialShotParameters.ballCalled!= autoCallBallIndex && !shot.initialShotParameters.isBallCalled){
      if( lastAutoCallBallIndex== autoCallBallIndex){
        timeOnSameAutoCall+= Gdx.graphics.getRawDeltaTime();
        // Commits after more than 0.4 s on the same pick, or at once when magnitude is zero.
        if( timeOnSameAutoCall> 0.4 || magnitude== 0.0){
          // A pick of -1 clears the call without consulting isBallCallable, which cannot be
          // indexed with -1.
          if( autoCallBallIndex== -1){
            shot.initialShotParameters.ballCalled= autoCallBallIndex;
            ShotBar.subFrameScores[ playState.playerInControl].startInterpolating(false, false, true);
          }
          else if( !shot.initialShotParameters.isBallCalled && playState.isBallCallable[ autoCallBallIndex]){
            shot.initialShotParameters.ballCalled= autoCallBallIndex;
            ShotBar.subFrameScores[ playState.playerInControl].startInterpolating(false, false, true);
          }
        }
      }
      else
        timeOnSameAutoCall= 0.0;
    }
    // Set on every call, so the next call compares against this one.
    lastAutoCallBallIndex= autoCallBallIndex;
  }

  public static void initialize(){
    collisionDirection= new Vector3();
    ballMoveIcon= new CallIcon( Assets.textureRing);
    ballCallIcon= new CallIcon[ Balls.number];
    for (int i=0; i< ballCallIcon.length; ++i)
      ballCallIcon[i]= new CallIcon( Assets.textureRing);
  }

  public static void touch(){
    // Squared distances are compared, so the limit of 25 r squared means five radii; with r =
    // 0.02625 a touch within 0.13125 m counts.
    double newDistance, minDistance= CallingBalls.CALLDISTANCE* Balls.radiusSquared;
    tempBallCalled= -1;

    // cue ball can be selected when touched
    if( Controls.touchPointsRawScaled[0].dst2( Game.currentBallStateSimulated.physicsBalls[ Game.currentPlayState.currentCueBallIndex].currentState.position) <= minDistance){
      // Narrowing the limit to the cue ball's distance means another ball must be at least as
      // close to replace it; ties go to the later ball because of <=.
      minDistance= Controls.touchPointsRawScaled[0].dst2( Game.currentBallStateSimulated.physicsBalls[ Game.currentPlayState.currentCueBallIndex].currentState.position);
      tempBallCalled= Game.currentPlayState.currentCueBallIndex;
    }

    // In a match whose frame is won, only the cue ball can be picked.
    if( Game.gameType== Game.GameType.MATCH && !Match.isFrameWon){
      for (int i = 0; i< Balls.number; ++i)
        if ( Game.currentPlayState.isBallCallable[ i]==true && Game.currentPlayState.currentCueBallIndex!= i) {
          newDistance= Controls.touchPointsRawScaled[0].dst2( Game.currentBallStateSimulated.physicsBalls[ i].currentState.position);
          if ( newDistance<= minDistance){
            minDistance= newDistance;
            tempBallCalled= i;
          }
        }
    }

    if( Game.gameType== Game.GameType.TUTORIAL) {
      for (int i = 0; i < Balls.number; ++i)
        if (Game.currentBallStateSimulated.physicsBalls[i].currentState.isPotted == false && Tutorial.currentTutorialRuleset.isCalling
                && Game.currentPlayState.currentCueBallIndex != i) {
          newDistance = Controls.touchPointsRawScaled[0].dst2(Game.currentBallStateSimulated.physicsBalls[i].currentState.position);
          if (newDistance <= minDistance) {
            minDistance = newDistance;
            tempBallCalled = i;
          }
        }

      // A pocket nearer than every ball so far resets the pick to -1, so a touch aimed at a pocket
      // calls nothing.
      for (int i = 0; i < Table.pockets.length; ++i)
        if (Tutorial.currentTutorialRuleset.isCalling) {
          newDistance = Controls.touchPointsRawScaled[0].dst2(Table.pockets[i].position);
          if (newDistance <= minDistance) {
            minDistance = newDistance;
            tempBallCalled = -1;
          }
        }
    }

    // The hold timer restarts on each new touch.
    if( tempBallCalled>= 0){
      isCalling= true;
      timeCallingBall=0.0;
    }
    else
      isCalling= false;
  }


  /**
   * Cancels the pick when the touch leaves the five-radius circle around it. For ball index 0 it
   * also cancels after 0.2 s of holding, or once touchMagnitudesSmoothed[1] exceeds 0.1.
   */
  public static void drag(){
    // stop calling ball if player drags finger away from it
    if ( tempBallCalled>= 0 && Controls.touchPointsRawScaled[0].dst2( Game.currentBallStateSimulated.physicsBalls[tempBallCalled].currentState.position ) > CALLDISTANCE* Balls.radiusSquared) {
      tempBallCalled= -1;
      isCalling= false;
    }

    if (isCalling) {
      timeCallingBall+= Gdx.graphics.getRawDeltaTime();
      if (tempBallCalled== 0 &&
              (timeCallingBall> 0.2 || Controls.touchMagnitudesSmoothed[1]> 0.1)) {
        tempBallCalled= -1;
        isCalling= false;
      }
    }
  }

  /**
   * Gives every icon a new target and then calls its update. The move icon's size comes from
   * screen density and the game-to-pixel width ratio, not from Balls.radius.
   */
  public static void update(){
    if (MovingBalls.isMovingBall == true)
      ballMoveIcon.startInterpolating( Display.screenDensity* 75.0f* Display.gameWidthReal/ Display.screenWidthPixels, 0.0f, 0, 0, 0.5f);
    else
      ballMoveIcon.startInterpolating(0.0f, 0.0f, 0, 0, 0.0f );
    ballMoveIcon.update();

    for (int i = 0; i < CallingBalls.ballCallIcon.length; ++i) {
      // The cue ball's icon is always set to zero size.
      if( i!= Game.currentPlayState.currentCueBallIndex) {
        // A pending touch on a ball takes precedence over any call already made for it.
        if (CallingBalls.isCalling == true && CallingBalls.tempBallCalled == i) {
          if( CallingBalls.tempBallCalled== Game.currentShot.initialShotParameters.ballCalled)    // flash to show already called
            ballCallIcon[i].startInterpolating( Display.screenDensity* 75.0f* Display.gameWidthReal/ Display.screenWidthPixels, 1.0f, 0, 0, 0.5f);
          else
            ballCallIcon[i].startInterpolating( Display.screenDensity* 75.0f* Display.gameWidthReal/ Display.screenWidthPixels, 0.0f, 0, 0, 0.5f);
        }
        else if ( Game.currentShot.initialShotParameters.ballCalled == i){
          // In game types other than MATCH and TUTORIAL, a called ball's icon gets no new target
          // and keeps its previous interpolation.
          if( Game.gameType== Game.GameType.MATCH) {
            if (Game.currentBallStateSimulated.physicsBalls[i].currentState.isPotted)  // called ball potted, fade out
              ballCallIcon[i].startInterpolating(0.0f, 0.0f, 0, 0, 0.25f);
            else if ( Game.currentPlayState.isOnAnyColour)  // on any colour, fade out
              ballCallIcon[i].startInterpolating(0.0f, 0.0f, 0, 0, 0.25f);
            else if ( Game.currentShot.initialShotParameters.isBallCalled)  // called by player
              ballCallIcon[i].startInterpolating((float) Balls.radius* 2.25f, 0.0f, 0, 0, 0.5f);
            else   // auto called, faster
              ballCallIcon[i].startInterpolating( 2.25f* (float) Balls.radius, 0.0f, 0, 0, 0.25f);
          }

          if( Game.gameType== Game.GameType.TUTORIAL) {
            if (Game.currentBallStateSimulated.physicsBalls[i].currentState.isPotted)  // called ball potted, fade out
              ballCallIcon[i].startInterpolating(0.0f, 0.0f, 0, 0, 0.25f);
            else if ( Game.currentShot.initialShotParameters.isBallCalled)  // called by player
              ballCallIcon[i].startInterpolating((float) Balls.radius* 2.25f, 0.0f, 0, 0, 0.5f);
            else   // auto called, faster
              ballCallIcon[i].startInterpolating( 2.25f* (float) Balls.radius, 0.0f, 0, 0, 0.25f);
          }
        }
        else
          ballCallIcon[i].startInterpolating(0.0f, 0.0f, 0, 0, 0.0f );

      }
      else           // cueBallIndex
        ballCallIcon[i].startInterpolating(0.0f, 0.0f, 0, 0, 0.0f );
      ballCallIcon[i].update();
    }
  }


  /**
   * Used against squared distances in units of r squared, so 25 means five radii: 0.13125 m at
   * table size and 0.8 at the menu radius of 0.16.
   */
  static final int CALLDISTANCE= 25;
}
