/*
 * Draws a ball icon centred on a point, choosing between a menu-sized and a shot-bar-sized set of
 * textures from Assets. A solid ball is one tinted texture. A striped ball is drawn in two passes:
 * the inner texture tinted with color, then the stripe texture tinted with backgroundColor. Every
 * pass uses the caller's alpha instead of the colours' own alpha.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalritec.snooker.Assets;

public class BallIcon extends Icon {

// 田 3  Fields.

	public Color color;
	private boolean isStripe;
	/**
	 * Set only by the two-colour constructor; it stays null for solid balls, which never read it.
	 */
	private Color backgroundColor;

// 田 2  Constructor.

	public BallIcon (Color color) {
		this.color = color;
		isStripe = false;
	}	//用于实色球的Constructor
	public BallIcon (Color backgroundColor, Color color) {
		this.backgroundColor = backgroundColor;
		isStripe = true;
		this.color = color;
	}	//用于条纹球的Constructor

// 田 1  Methods.

	//参数：Graphics, 中心, isMenu, alpha
	//作用：渲染球的图标
	@Override
	public void render (SpriteBatch g, float x, float y, boolean isMenu, float alpha) {
		if (isMenu) {	//如果在菜单中
			if (isStripe) {	//如果是条纹球
				g.setColor(this.color.r, this.color.g, this.color.b, alpha);		//首先，渲染内部部分
				// Half the region size is subtracted so that x, y is the centre, and the int cast
				// snaps the result to whole pixels. For example, a 31-pixel-wide region at x = 100
				// gives 100 - 31/2 = 100 - 15 = 85 with integer division.
				g.draw(Assets.textureMenuBallInner, (int)(x - Assets.textureMenuBallInner.getRegionWidth() / 2), (int)(y - Assets.textureMenuBallInner.getRegionHeight() / 2));
				g.setColor(this.backgroundColor.r, this.backgroundColor.g, this.backgroundColor.b, alpha);		//然后，用背景色渲染条纹
				// The stripe pass comes after the inner pass, so the stripe is drawn on top of the
				// inner colour.
				g.draw(Assets.textureMenuBallStripe, (int)(x - Assets.textureMenuBallStripe.getRegionWidth() / 2), (int)(y - Assets.textureMenuBallStripe.getRegionHeight() / 2));
			} else {	//如果是实色
				g.setColor(this.color.r, this.color.g, this.color.b, alpha);		//渲染着色的实色球
				g.draw(Assets.textureMenuBallSolid, (int)(x - Assets.textureMenuBallSolid.getRegionWidth() / 2), (int)(y - Assets.textureMenuBallSolid.getRegionHeight() / 2));
			}
		} else {	//如果在shotbar中
			if (isStripe) {	//如果是条纹球
				g.setColor(this.color.r, this.color.g, this.color.b, alpha);		//首先，渲染内部部分
				g.draw(Assets.textureShotBarBallInner, (int)(x - Assets.textureShotBarBallInner.getRegionWidth() / 2), (int)(y - Assets.textureShotBarBallInner.getRegionHeight() / 2));
				g.setColor(this.backgroundColor.r, this.backgroundColor.g, this.backgroundColor.b, alpha);		//然后，用背景色渲染条纹
				g.draw(Assets.textureShotBarBallStripe, (int)(x - Assets.textureShotBarBallStripe.getRegionWidth() / 2), (int)(y - Assets.textureShotBarBallStripe.getRegionHeight() / 2));
			} else {	//如果是实色
				g.setColor(this.color.r, this.color.g, this.color.b, alpha);		//渲染着色的实色球
				g.draw(Assets.textureShotBarBallSolid, (int)(x - Assets.textureShotBarBallSolid.getRegionWidth() / 2), (int)(y - Assets.textureShotBarBallSolid.getRegionHeight() / 2));
			}
		}
	}

}
