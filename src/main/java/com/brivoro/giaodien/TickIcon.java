package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalritec.snooker.Assets;

public class TickIcon extends Icon {

	private Color color;

	public TickIcon(Color color) {

		this.color = color;

	}

	@Override
	public void render(SpriteBatch batch, float x, float y, boolean isMenu, float guiFade) {
		// isMenu is ignored. The tick is centred on (x, y) using the solid-ball region's size.
		batch.setColor(color.r, color.g, color.b, color.a * guiFade);
		batch.draw(Assets.textureShotBarTick, (int) (x - Assets.textureShotBarBallSolid.getRegionWidth() / 2),
				(int) (y - Assets.textureShotBarBallSolid.getRegionHeight() / 2));

	}

}
