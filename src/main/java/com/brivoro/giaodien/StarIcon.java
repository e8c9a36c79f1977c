/*
 * Icon that draws a star sprite, solid or outlined, tinted with its colour and faded by guiFade,
 * centred on the given point; nothing is drawn when isMenu is true.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalritec.snooker.Assets;

public class StarIcon extends Icon {

	private Color color;
	private boolean isOutline;

	public StarIcon(Color color, boolean isOutline) {
		this.color = color;
		this.isOutline = isOutline;
	}

	@Override
	public void render(SpriteBatch batch, float x, float y, boolean isMenu, float guiFade) {
		// Nothing is drawn in the menu.
		if (!isMenu) {
			if (!isOutline) {
				batch.setColor(color.r, color.g, color.b, color.a * guiFade);
				// Centring uses the solid-ball region's width and height, not the star's, for both
				// the solid and the outline star.
				batch.draw(Assets.textureShotBarStarSolid, (int) (x - Assets.textureShotBarBallSolid.getRegionWidth() / 2),
						(int) (y - Assets.textureShotBarBallSolid.getRegionHeight() / 2));
			} else {
				batch.setColor(color.r, color.g, color.b, color.a * guiFade);
				batch.draw(Assets.textureShotBarStarOutline, (int) (x - Assets.textureShotBarBallSolid.getRegionWidth() / 2),
						(int) (y - Assets.textureShotBarBallSolid.getRegionHeight() / 2));
			}
		}
	}

}
