/*
 * Gathers physics values as static final fields that the simulation reads directly. Being
 * compile-time constants, they are inlined, so changing one needs a rebuild of every class using
 * it.
 */
package com.jalritec.snooker.cachchoi;

//put physics constants here
public class Constants
{
  /**
   * Evaluates to 0.0005.
   */
  public static final double ballBreakSeparation= 0.5/ 1000;
  public static final double fBallBall= 0.00;
  public static final double fBallCushion= 0.60;
  public static final double fBallPocket= 0.80;


  public static final double fBallClothSliding= 0.150;
  public static final double fBallClothRolling= 0.009;
  public static final double fBallClothSpin= 112.0;
  public static final double rBallBall= 0.95;
  public static final double rBallCushion= 0.70;
  public static final double rBallPocket= 0.40;
  public static final float shortInterpolateTime= 0.16666667f;
  public static final float longInterpolateTime= 0.50f;

  /**
   * In metres per second squared, matching the metre radius in Balls.
   */
  public static final double gravity = 9.8;
}
