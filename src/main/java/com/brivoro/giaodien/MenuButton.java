/*
 * Places a button by screen ratios, converts that layout to pixels in resize, draws it centred at
 * (xReal, yReal) in render, and tracks selection through a press, drag and release sequence. touch
 * selects the button when the first raw touch point lands inside its box, drag drops the selection
 * once that point leaves, and untouch reports a click only if the selection survived. resize must
 * run before the other methods, since the pixel fields start at zero.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.dieukhien.Controls;

public class MenuButton {

	public String name;

	public float xRatio;
	public float yRatio;
	public float widthRatio;
	public float heightRatio;
	public float xReal;
	public float yReal;
	public float widthReal;
	public float heightReal;

	/**
	 * Fraction of heightReal added to the text baseline, so the shift scales with the button.
	 */
	public float textOffsetY;

	public boolean isSelected;

	/**
	 * When true the label is drawn with fontLarge, otherwise with font.
	 */
	public boolean isLarge;

	public TextureRegion textureRegion;
	public int textureWidthReal;
	public int textureHeightReal;

	public MenuButton(
			String name,
			float xRatio,
			float yRatio,
			float widthRatio,
			float heightRatio,
			boolean isLarge) {
		this.name = name;

		this.isLarge = isLarge;

		this.xRatio = xRatio;
		this.yRatio = yRatio;
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
	}

	public void render(SpriteBatch spriteBatch, 
			BitmapFont font, 
			BitmapFont fontLarge, 
			float alpha) {
		if (isSelected) {
			spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0f); 
		} else {
			spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0f);
		}
		spriteBatch.draw(Assets.textureWhite,
				xReal - widthReal / 2f,
				yReal - heightReal / 2f,
				widthReal,
				heightReal);
		if (isSelected) {
			spriteBatch.setColor(1.0f, 1.0f, 1.0f, alpha);
			fontLarge.setColor(1f, 1f, 1f, 1f * alpha);
			font.setColor(1f, 1f, 1f, 1f * alpha);
		} else {
			spriteBatch.setColor(1.0f, 1.0f, 1.0f, alpha);
			fontLarge.setColor(1f, 1f, 1f, 1f * alpha);
			font.setColor(1f, 1f, 1f, 1f * alpha);
		}
		if (name != null) {
			if (isLarge) {
				fontLarge.drawMultiLine(spriteBatch, name,
						xReal, 
						yReal + fontLarge.getCapHeight() / 2f + textOffsetY * heightReal,
						0, 
						BitmapFont.HAlignment.CENTER);
			} else {
				font.drawMultiLine(spriteBatch, name,
						xReal, 
						yReal + font.getCapHeight() / 2f + textOffsetY * heightReal, 
						0, 
						BitmapFont.HAlignment.CENTER);
			}
		}

		if (textureRegion != null) 
			spriteBatch.draw(textureRegion,
					xReal - textureWidthReal / 2,
					yReal - textureHeightReal / 2);

	}

	public void drag() {
		if (isSelected) {
			// Can only clear the selection, so dragging back inside does not reselect.
			if (Controls.touchPointsRaw[0].x < xReal - widthReal / 2f) {
				isSelected = false;
			}
			if (Controls.touchPointsRaw[0].x > xReal + widthReal / 2f) {
				isSelected = false;
			}
			if (Controls.touchPointsRaw[0].y < yReal - heightReal / 2f) {
				isSelected = false;
			}
			if (Controls.touchPointsRaw[0].y > yReal + heightReal / 2f) {
				isSelected = false;
			}
		}
	}

	public void resize() {
		// Each ratio is multiplied by the screen size and truncated, e.g. 0.5 × 1280 gives 640.
		xReal = (int) (xRatio * Display.screenWidthPixels);
		yReal = (int) (Display.optionBarHeightPixels + yRatio * Display.gameHeightPixels);
		widthReal = (int) (widthRatio * Display.screenWidthPixels);
		heightReal = (int) (heightRatio * Display.gameHeightPixels);
		// The icon is centred using the size of Assets.textureMenuBallSolid.
		textureWidthReal = Assets.textureMenuBallSolid.getRegionWidth();
		textureHeightReal = Assets.textureMenuBallSolid.getRegionHeight();
	}

	public void touch() {
		isSelected = true;
		// Points exactly on an edge count as inside.
		if (Controls.touchPointsRaw[0].x < xReal - widthReal / 2f) {
			isSelected = false;
		}
		if (Controls.touchPointsRaw[0].x > xReal + widthReal / 2f) {
			isSelected = false;
		}
		if (Controls.touchPointsRaw[0].y < yReal - heightReal / 2f) {
			isSelected = false;
		}
		if (Controls.touchPointsRaw[0].y > yReal + heightReal / 2f) {
			isSelected = false;
		}
	}
	public boolean untouch() {
		boolean clicked = false;
		// Returns true only once per press, because the selection is cleared here.
		if (isSelected) {
			isSelected = false;
			clicked = true;
		} else {
			isSelected = false;
		}
		return clicked;
	}

	public void update() {

	}

}
