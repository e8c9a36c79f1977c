package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Base for icons drawn centred at (x, y), with alpha scaling opacity.
 */
public abstract class Icon {
	
// 田 1  Methods.

	//参数：Graphics, 中心, isMenu, alpha
	public abstract void render (SpriteBatch g, float x, float y, boolean isMenu, float alpha);
	
}
