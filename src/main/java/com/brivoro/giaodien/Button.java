/*
 * A rectangular button with a touch area, a highlight area and a FadeGraphic that holds its
 * texture, region or text label. touch and drag hit-test the first touch point against a rectangle
 * centred on x, y. untouch reports a press only when the button is still selected on release, so a
 * press that slides off the button is cancelled. update runs each frame: it fades the graphic in
 * or out when isActive changes, and it computes flashingFade, which render multiplies into the
 * alpha. resize supplies the sizes that the hit tests and drawing use.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.dieukhien.Controls;

public class Button {

// 田 12  Fields.
	
	public int renderWidth;		//渲染宽度
	public int renderHeight;	//渲染高度
	public float touchWidth;	//可点击的宽度
	public float touchHeight;
	public FadeGraphic fadeGraphic;
	public int x;				//x位置
	public int y;
	public boolean isActive;
	/**
	 * Value of isActive as of the previous update, used to detect the frame on which isActive
	 * changes.
	 */
	public boolean wasActive;
	public boolean isSelected;
	public boolean isFlashing;		//是否闪动
	/**
	 * Alpha factor set by update: 1 when not flashing, otherwise between 0.75 and 1. It is 0 until
	 * the first update, so render draws nothing visible before then.
	 */
	public float flashingFade;

// 田 4  Constructor.
	
	public Button (Texture t) {
		fadeGraphic = new FadeGraphic(t, 1, 1, 1, 1);
	}
	
	public Button (TextureRegion tr) {
		fadeGraphic = new FadeGraphic(tr, 1, 1, 1, 1);
	}
	
	public Button (String name) {
		fadeGraphic = new FadeGraphic(name, 1, 1, 1, 1);
	}

	public Button (String name, boolean isActive) {
		fadeGraphic = new FadeGraphic(name, 1, 1, 1, 1);
		this.isActive = isActive;
	}

// 田 6  Methods.

	//参数：无
	//作用：拖动过程中的效果
	public boolean drag () {
		if (isActive && isSelected) {
			// Uses the smoothed touch point, and the edges count as inside. Because this branch
			// runs only when already selected, drag can clear a selection but never create one.
			if (Controls.touchPointsSmoothed[0].x < x - touchWidth / 2)
				isSelected = false;
			else if (Controls.touchPointsSmoothed[0].x > x + touchWidth / 2)
				isSelected = false;
			else if (Controls.touchPointsSmoothed[0].y < y - touchHeight / 2)
				isSelected = false;
			else if (Controls.touchPointsSmoothed[0].y > y + touchHeight / 2)
				isSelected = false;
			else
				isSelected = true;
		} else {
			isSelected = false;
		}
		return false;
	}

	//参数：SpriteBatch, BitmapFont
	//作用：渲染按钮的效果
	public void render (SpriteBatch g, BitmapFont font) {
		if (isActive && isSelected) {
			// Draws a half-transparent white box over the render area while the button is pressed.
			g.setColor(1, 1, 1, 0.5f);
			g.draw(Assets.textureWhite, x - renderWidth / 2, y - renderHeight / 2, renderWidth, renderHeight);
		}
		if (this.fadeGraphic.fade > 0) {
			if (isSelected) {
				// While selected, the graphic and text use each colour channel inverted so they
				// stand out against the highlight. Alpha is fade × a × flashingFade.
				g.setColor(1.0f - this.fadeGraphic.r, 1.0f - this.fadeGraphic.g, 1.0f - this.fadeGraphic.b, this.fadeGraphic.fade * this.fadeGraphic.a * flashingFade);
				font.setColor(1.0f - this.fadeGraphic.r, 1.0f - this.fadeGraphic.g, 1.0f - this.fadeGraphic.b, this.fadeGraphic.fade * this.fadeGraphic.a * flashingFade);
			} else {	//如果没有选择，就不是反着色彩的
				g.setColor(this.fadeGraphic.r, this.fadeGraphic.g, this.fadeGraphic.b, this.fadeGraphic.fade * this.fadeGraphic.a * flashingFade);
				font.setColor(this.fadeGraphic.r, this.fadeGraphic.g, this.fadeGraphic.b, this.fadeGraphic.fade * this.fadeGraphic.a * flashingFade);
			}
			if (this.fadeGraphic.texture != null) {
				g.draw(this.fadeGraphic.texture, (int)(this.fadeGraphic.x - this.fadeGraphic.width / 2), (int)(this.fadeGraphic.y - this.fadeGraphic.height / 2));
			}
			if (this.fadeGraphic.textureRegion != null) {
				g.draw(this.fadeGraphic.textureRegion, (int)(this.fadeGraphic.x - this.fadeGraphic.width / 2), (int)(this.fadeGraphic.y - this.fadeGraphic.height / 2));
			}
			if (this.fadeGraphic.name != null) {
				// Text is centred horizontally on the graphic's x and raised by half the cap
				// height, so it sits roughly centred on y.
				font.drawMultiLine(g, this.fadeGraphic.name, this.fadeGraphic.x, this.fadeGraphic.y + font.getCapHeight() / 2, 0, BitmapFont.HAlignment.CENTER);
			}
		}
	}
	
	//参数：中心x，中心y, 可碰撞宽，可碰撞长，渲染的宽度，渲染高度，图形宽度，图形高度
	//作用：设置位置和大小
	public void resize (int x, int y, float touchWidth, float touchHeight, int renderWidth, int renderHeight, int fadeWidth, int fadeHeight) {
		this.x = x;
		this.y = y;
		this.renderWidth = renderWidth;
		this.renderHeight = renderHeight;
		this.touchHeight = touchHeight;
		this.touchWidth = touchWidth;
		this.fadeGraphic.x = x;
		this.fadeGraphic.y = y;
		this.fadeGraphic.width = fadeWidth;
		this.fadeGraphic.height = fadeHeight;
	}
	
	public boolean touch () {
		if (isActive) {
			// Uses the raw first touch point and, unlike drag, can select a button that was not
			// selected before.
			if (Controls.touchPointsRaw[0].x < x - touchWidth / 2)
				isSelected = false;
			else if (Controls.touchPointsRaw[0].x > x + touchWidth / 2)
				isSelected = false;
			else if (Controls.touchPointsRaw[0].y < y - touchHeight / 2)
				isSelected = false;
			else if (Controls.touchPointsRaw[0].y > y + touchHeight / 2)
				isSelected = false;
			else
				isSelected = true;
		} else {
			isSelected = false;
		}
		return false;
	}

	//参数：无
	//作用：松开时，如果按钮被选中则返回true
	public boolean untouch () {
		if (isActive && isSelected) {
			// Clearing the selection here means one release reports at most one press.
			isSelected = false;
			return true;
		}
		return false;
	}
	
	//参数：无
	//作用：更新闪动效果和渐变
	public void update () {
		if (isFlashing) {
			//当有闪动需要的时候进行重新计算
			ScreenController.isNotStill = true;
			// Fractional part of the elapsed time in 800 ms periods, in the range 0 to just under
			// 1. For example, at 1000 ms: 1.25 - 1 = 0.25.
			flashingFade = (float)(System.currentTimeMillis() / 800.0 - System.currentTimeMillis() / 800L);
			// Traced from 0.25: max(0.25, 0.75) = 0.75, then 0.75 × 0.5 + 0.5 = 0.875. The result
			// pulses between 0.75 and 1 once per period.
			flashingFade = Math.max(flashingFade, 1 - flashingFade);
			flashingFade = flashingFade * 0.5f + 0.5f;
		} else {
			this.flashingFade = 1;
		}
		// Starts a quick fade in on the frame isActive turns true, and a fade out on the frame it
		// turns false. startInterpolating ignores the call if a fade is already running, but
		// update still heads for the new targetFade.
		if (wasActive == false && isActive) {
			fadeGraphic.targetFade = 1;
			fadeGraphic.startInterpolating(true);
		}
		if (wasActive && isActive == false) {
			fadeGraphic.targetFade = 0;
			fadeGraphic.startInterpolating(true);
		}
		fadeGraphic.update();
		// Must come after the checks above, so that each change of isActive triggers exactly one
		// fade.
		wasActive = isActive;
	}
}
