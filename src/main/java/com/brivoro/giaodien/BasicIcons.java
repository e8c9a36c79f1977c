/*
 * Holds shared icon instances, a star, a crown and a tick, each at full opacity plus a half-alpha
 * copy. They are built by initialize, and every field is null until it has run.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.Color;

public class BasicIcons {

// 田 6  Fields.
	
	public static Icon greenTick;
	public static Icon yellowStar;
	public static Icon silverCrown;
	public static Icon greenTickFade;
	public static Icon yellowStarFade;
	public static Icon silverCrownFade;
	
// 田 1  Methods.

	public static void initialize () {
		// Channels are 0–255 values divided by 255; for example, 218f / 255f ≈ 0.855 for the
		// star's green channel.
		yellowStar = new StarIcon(new Color(1, 218f / 255f, 0, 1), false);		//记得这些是静态的
		silverCrown = new CrownIcon(new Color(192f / 255f, 192f / 255f, 192f / 255f, 1));
		greenTick = new TickIcon(new Color(100f / 255f, 192f / 255f, 25f / 255f, 1));
		yellowStarFade = new StarIcon(new Color(1, 218f / 255f, 0, 0.5f), false);
		silverCrownFade = new CrownIcon(new Color(192f / 255f, 192f / 255f, 192f / 255f, 0.5f));
		greenTickFade = new TickIcon(new Color(100f / 255f, 192f / 255f, 25f / 255f, 0.5f));		//这些是淡化的
	}
	
}
