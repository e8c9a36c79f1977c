/*
 * Draws the crown texture tinted with its colour, sized to half the shot bar height and centred on
 * the given point. Its own alpha is multiplied by the caller's, and isMenu is ignored.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.Display;

public class CrownIcon extends Icon {

// 田 1  Fields.

	private Color color;
	
// 田 1  Constructor.

	public CrownIcon (Color color) {
		this.color = color;
	} 

// 田 1  Methods.

	@Override
	public void render (SpriteBatch g, float x, float y, boolean isMenu, float alpha) {
		g.setColor(this.color.r, this.color.g, this.color.b, this.color.a * alpha);
		// Offset by a quarter of the bar height, which is half the drawn size. For example, a
		// height of 80 draws a 40×40 crown starting at x - 20, y - 20.
		g.draw(Assets.textureShotBarCrown,
			x - Display.shotBarHeightPixels / 4, y - Display.shotBarHeightPixels / 4,
			Display.shotBarHeightPixels / 2, Display.shotBarHeightPixels / 2);		//x, y是中心。后面2个是大小（长，高）
	}

}
