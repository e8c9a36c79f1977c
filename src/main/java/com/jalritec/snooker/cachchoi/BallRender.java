/*
 * Holds parallel arrays of one, two or three textures with matching colours for drawing a ball,
 * where texture k pairs with colour k. The constructor chosen fixes the length of both arrays.
 * Balls builds only one-texture instances and shares one instance across balls that look alike.
 */
package com.jalritec.snooker.cachchoi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

// Ball renderer container, holds one to three textures/colours
public class BallRender
{
  /**
   * Stores the given Texture and Color objects themselves, so changing a shared Color changes
   * every renderer that holds it.
   */
  public Texture[] textures;
  public Color[] colours;

  public BallRender(Texture texture, Color colour)  //plain colour ball
  {
    textures= new Texture[1];
    colours= new Color[1];
    textures[0]= texture;
    colours[0]= colour;
  }

  public BallRender(Texture texture1, Color colour1, Texture texture2, Color colour2)  //two textures/colours
  {
    textures= new Texture[2];
    colours= new Color[2];

    textures[0]= texture1;
    colours[0]= colour1;
    textures[1]= texture2;
    colours[1]= colour2;
  }

  public BallRender(Texture texture1, Color colour1, Texture texture2, Color colour2, Texture texture3, Color colour3)
  {  // three textures/colours
    textures= new Texture[3];
    colours= new Color[3];

    textures[0]= texture1;
    colours[0]= colour1;
    textures[1]= texture2;
    colours[1]= colour2;
    textures[2]= texture3;
    colours[2]= colour3;
  }
}
