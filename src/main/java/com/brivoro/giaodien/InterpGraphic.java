/*
 * Animates one shot-bar line that slides vertically from old content (name1, icons1,
 * textureRegion1 drawn at y1) to new content (name2, icons2, textureRegion2 drawn at y2). It can
 * also slide horizontally into place at x. startInterpolating copies the current slot-2 content
 * into slot 1, so content placed in slot 2 afterwards scrolls in while the old content scrolls
 * out. update moves y1, y2 and x2 each frame and empties slot 1 when the vertical slide ends. The
 * icon arrays must stay the same length, because loops index both with one array's length.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Constants;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.giaodien.ShotBar;

public class InterpGraphic {

	//这个游戏里这个是和ShotBar什么的相关的

// 田 22  Fields.

	public float x;		//x位置
	public float y;		//y位置
	/**
	 * Current horizontal centre that icons and textures are drawn around; it equals x when no
	 * horizontal slide is running.
	 */
	public float x2;	//x2位置
	public float y1;	//y1位置
	public float y2;	//y2位置
	public TextureRegion textureRegion1;
	public TextureRegion textureRegion2;
	public Icon[] icons1;
	public Icon[] icons2;
	/**
	 * Number of leading array entries that render draws; null entries within that range are
	 * skipped.
	 */
	public int numberOfIcons1;
	public int numberOfIcons2;
	public String name1;
	public String name2;
	public boolean isInterpolatingY;
	public float interpolateTimeY;
	public float interpolateTimeYTotal;
	public boolean isInterpolatingX;
	public float interpolateTimeX;
	public float interpolateTimeXTotal;
	/**
	 * When true, the vertical slide runs even if the new content equals the old.
	 */
	public boolean isForce;
	public boolean isBackwards;
	public boolean isRight;

// 田 5  Constructor.

	public InterpGraphic (int numberOfIcons) {
		icons1 = new Icon[numberOfIcons];
		icons2 = new Icon[numberOfIcons];
	}
	
	public InterpGraphic (float x, float y) {
		this.x = x;
		this.y = y;
		icons1 = new Icon[1];
		icons2 = new Icon[1];
	}
	
	public InterpGraphic (String name) {
		this.name2 = name;
		icons1 = new Icon[1];
		icons2 = new Icon[1];
	}
	
	public InterpGraphic (String name, TextureRegion textureRegion) {
		this.name2 = name;
		this.textureRegion2 = textureRegion;
		icons1 = new Icon[1];
		icons2 = new Icon[1];
	}
	
	public InterpGraphic () {
		icons1 = new Icon[1];
		icons2 = new Icon[1];
	}

// 田 5  Methods.

	//参数：Graphics, font
	//作用：渲染字符串和图标
	public void render (SpriteBatch g, BitmapFont font) {
		float xOffset = this.x;
		if (Game.gameType == Game.GameType.TUTORIAL) {
			// In the tutorial, text is shifted left by 9/8 of the bar height; icons and textures
			// still use x2.
			xOffset = this.x - 9 * Display.shotBarHeightPixels / 8;
		}
		if (this.name1 != null) {
			g.setColor(1, 1, 1, 0.5f);
			// Each icon takes 6/8 of the bar height, so the text centre is moved left by half the
			// icon row (count × 3/8 of the height).
			font.draw(g, this.name1, xOffset - this.numberOfIcons1 * 3 * Display.shotBarHeightPixels / 8 - font.getBounds(this.name1).width / 2, (int)(this.y1 + font.getCapHeight() / 2));
			for (int ii = 0; ii < this.numberOfIcons1; ++ii) {
				if (this.icons1[ii] != null) {
					// Icon ii is centred at x2 + (6·ii + 4 - 3n)/8 × height, plus half the text
					// width. For example, with n = 2 and height 80, the offsets are -20 and +40
					// before the text width is added.
					this.icons1[ii].render(g, this.x2 + (ii * 6 + 4 - this.numberOfIcons1 * 3) * Display.shotBarHeightPixels / 8 + font.getBounds(this.name1).width / 2, (int)this.y1, false, 1.0f);
				}
			}
		} else {
			for (int ii = 0; ii < this.numberOfIcons1; ++ii) {
				if (this.icons1[ii] != null) {
					// With no name, the row is centred on x2. For example, with n = 2 and height
					// 80, the offsets are -3/8 × 80 = -30 and +30.
					this.icons1[ii].render(g, this.x2 + (ii * 6 + 3 - this.numberOfIcons1 * 3) * Display.shotBarHeightPixels / 8, (int)this.y1, false, 1.0f);
				}
			}
		}
		if (this.name2 != null) {
			g.setColor(1, 1, 1, 0.5f);
			font.draw(g, this.name2, xOffset - this.numberOfIcons2 * 3 * Display.shotBarHeightPixels / 8 - font.getBounds(this.name2).width / 2, (int)(this.y2 + font.getCapHeight() / 2));
			for (int ii = 0; ii < this.numberOfIcons2; ++ii) {
				if (this.icons2[ii] != null) {
					this.icons2[ii].render(g, this.x2 + (ii * 6 + 4 - this.numberOfIcons2 * 3) * Display.shotBarHeightPixels / 8 + font.getBounds(this.name2).width / 2, (int)this.y2, false, 1.0f);
				}
			}
		} else {
			for (int ii = 0; ii < this.numberOfIcons2; ++ii) {
				if (this.icons2[ii] != null) {
					this.icons2[ii].render(g, this.x2 + (ii * 6 + 3 - this.numberOfIcons2 * 3) * Display.shotBarHeightPixels / 8, (int)this.y2, false, 1.0f);
				}
			}
		}
		if (this.textureRegion1 != null) {
			g.setColor(1, 1, 1, 0.5f);
			// Textures are drawn a third of the bar height square, centred on x2 and the slot's y.
			g.draw(this.textureRegion1, this.x2 - Display.shotBarHeightPixels / 6, this.y1 - Display.shotBarHeightPixels / 6, Display.shotBarHeightPixels / 3, Display.shotBarHeightPixels / 3);
		}
		if (this.textureRegion2 != null) {
			g.setColor(1, 1, 1, 0.5f);
			g.draw(this.textureRegion2, this.x2 - Display.shotBarHeightPixels / 6, this.y2 - Display.shotBarHeightPixels / 6, Display.shotBarHeightPixels / 3, Display.shotBarHeightPixels / 3);
		}
	}
	
	public void reset () {
		this.textureRegion1 = null;
		this.textureRegion2 = null;
		// Clears both arrays using icons2.length, which relies on the two arrays having equal
		// lengths.
		for (int ii = 0; ii < this.icons2.length; ++ii) {
			this.icons1[ii] = null;
			this.icons2[ii] = null;
		}
		this.numberOfIcons1 = 0;
		this.numberOfIcons2 = 0;
		this.name1 = null;
		this.name2 = null;
	}
	
	//参数：是否强制, 是否反向, 是否快速
	//作用：开始Y方向的插值
	public void startInterpolating (boolean isForce, boolean isBackwards, boolean isFast) {
		this.isForce = isForce;
		this.isInterpolatingY = true;
		this.interpolateTimeY = 0;
		for (int ii = 0; ii < this.icons2.length; ++ii) {
			// Copies references, so the old slot-2 content becomes the outgoing line.
			this.icons1[ii] = this.icons2[ii];
		}
		this.numberOfIcons1 = this.numberOfIcons2;
		this.textureRegion1 = this.textureRegion2;
		this.name1 = this.name2;
		this.isBackwards = isBackwards;
		if (isFast) {
			this.interpolateTimeYTotal = Constants.shortInterpolateTime;
		} else {
			this.interpolateTimeYTotal = Constants.longInterpolateTime;
		}
		ShotBar.isCheckThisFrame = true;
	}

	//参数：是否快速, 是否向右
	//作用：开始X方向的插值
	public void startInterpolatingX (boolean isFast, boolean isRight) {
		this.isInterpolatingX = true;
		// Starts from x; the first update then moves x2 to the offset start position.
		this.x2 = this.x;
		this.interpolateTimeX = 0;
		this.isRight = isRight;
		if (isFast) {
			this.interpolateTimeXTotal = Constants.shortInterpolateTime;
		} else {
			this.interpolateTimeXTotal = Constants.longInterpolateTime;
		}
		ShotBar.isCheckThisFrame = true;
	}
	
	//参数：无
	//作用：更新插值位置
	public void update () {
		// The non-short-circuit & gives the same result as && here. Unless the slide is forced, it
		// is cancelled when the content is unchanged: the same texture, the same count, the same
		// icon references, and names that are both null or equal.
		if (this.isInterpolatingY & this.isForce == false) {
			if (this.textureRegion2 == this.textureRegion1 && this.numberOfIcons1 == this.numberOfIcons2) {	//内容没有变化时不需要插值
				boolean iconsSame = true;
				// Compares every array slot by reference, not only the first numberOfIcons
				// entries.
				for (int ii = 0; ii < this.icons1.length; ++ii) {
					if (this.icons1[ii] != this.icons2[ii]) {
						iconsSame = false;
					}
				}
				if (iconsSame) {
					if (this.name1 == null && this.name2 == null) {
						this.isInterpolatingY = false;
					}
					if (this.name1 != null && this.name2 != null) {
						if (this.name1.equals(this.name2)) {
							this.isInterpolatingY = false;
						}
					}
				}
			}
		}
		if (this.isInterpolatingY) {
			ScreenController.isNotStill = true;
			this.interpolateTimeY += ScreenController.frameTime;
			// The slide ends once the elapsed time exceeds the total; the positions below are then
			// settled in the same update.
			if (this.interpolateTimeY > this.interpolateTimeYTotal) {
				this.isInterpolatingY = false;
			}
		}
		if (this.isInterpolatingX) {
			ScreenController.isNotStill = true;
			this.interpolateTimeX += ScreenController.frameTime;
			if (this.interpolateTimeX > this.interpolateTimeXTotal) {
				this.isInterpolatingX = false;
			}
		}
		// With no vertical slide running, slot 2 sits at y and slot 1 is emptied so that render
		// draws only the current content.
		if (this.isInterpolatingY == false) {
			this.y2 = this.y;
			this.isBackwards = false;
			this.name1 = null;
			for (int ii = 0; ii < this.icons1.length; ++ii) {
				this.icons1[ii] = null;
			}
			this.numberOfIcons1 = 0;
			this.textureRegion1 = null;
		} else {
			if (this.isBackwards) {
				// Backwards, both lines move toward smaller y. For example, with height 80 at the
				// halfway point, y1 = y - 40 and y2 = y + 40. Either way, slot 2 ends exactly at
				// y.
				this.y1 = this.y - Display.shotBarHeightPixels * this.interpolateTimeY / this.interpolateTimeYTotal;
				this.y2 = this.y1 + Display.shotBarHeightPixels;
			} else {
				this.y1 = this.y + Display.shotBarHeightPixels * this.interpolateTimeY / this.interpolateTimeYTotal;
				this.y2 = this.y1 - Display.shotBarHeightPixels;
			}
		}
		if (this.isInterpolatingX) {
			if (this.isRight) {
				// Moving right, x2 starts half a bar height left of x and closes the gap linearly.
				// For example, with height 80 at a quarter of the time, x2 = x - 0.75 × 40 = x -
				// 30.
				this.x2 = this.x - (1 - this.interpolateTimeX / this.interpolateTimeXTotal) * Display.shotBarHeightPixels / 2;
			} else {
				this.x2 = this.x + (1 - this.interpolateTimeX / this.interpolateTimeXTotal) * Display.shotBarHeightPixels / 2;
			}
		} else {
			this.x2 = this.x;
		}
	}
	
}
