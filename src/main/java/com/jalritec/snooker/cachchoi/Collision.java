/*
 * Holds one collision event: an int type, its time, up to two balls and one reference each for a
 * line cushion, outer arc cushion, inner arc cushion and pocket.
 */
package com.jalritec.snooker.cachchoi;

import com.jalritec.snooker.cachchoi.vatly.InnerArcCushion;
import com.jalritec.snooker.cachchoi.vatly.LineCushion;
import com.jalritec.snooker.cachchoi.vatly.OuterArcCushion;
import com.jalritec.snooker.cachchoi.vatly.PhysicsBall;
import com.jalritec.snooker.cachchoi.vatly.Pocket;

public class Collision
{
  public int type;
  public double time;  // time of collision
  public PhysicsBall ball1, ball2;
  public LineCushion lineCushion;
  public OuterArcCushion outerArcCushion;
  public InnerArcCushion innerArcCushion;
  public Pocket circlePocket;


  /**
   * Copies field by field, so afterwards both Collision objects point at the same balls, cushions
   * and pocket rather than at copies.
   */
  public void set( Collision collision)
  {
    this.type= collision.type;
    this.time= collision.time;
    this.ball1= collision.ball1;
    this.ball2= collision.ball2;
    this.lineCushion= collision.lineCushion;
    this.outerArcCushion= collision.outerArcCushion;
    this.innerArcCushion= collision.innerArcCushion;
    this.circlePocket = collision.circlePocket;
  }
}
