/*
 * Holds one drawable (a texture, a texture region or a text string, depending on the constructor)
 * along with an RGBA tint, a position, a size and a fade value that animates toward targetFade.
 * Callers set targetFade, call startInterpolating to choose the duration, then call update every
 * frame. Each frame, fade moves by frameTime / fadeTimeTotal and snaps to the target once it
 * reaches or passes it. Drawing is left to the owner, such as Button.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Constants;

public class FadeGraphic {

// 田 15  Fields.
	
	public String name;
	public Texture texture;
	public TextureRegion textureRegion;
	public int width;
	public int height;
	public float r;			//颜色
	public float g;			//颜色
	public float b;
	public float a;			//alpha
	public int x;
	public int y;
	public boolean isFading;	//是否正在渐变
	public float targetFade;
	public float fadeTimeTotal;
	/**
	 * Starts at 0; a full fade from 0 to 1 takes fadeTimeTotal.
	 */
	public float fade;			//当前的渐变值
	
// 田 3  Constructor.

	//参数：texture, color
	//作用：用纹理和颜色创建
	public FadeGraphic (Texture t, float r, float g, float b, float a) {
		this.texture = t;
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
	
	public FadeGraphic (TextureRegion tr, float r, float g, float b, float a) {
		this.textureRegion = tr;
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
	
	public FadeGraphic (String name, float r, float g, float b, float a) {
		this.name = name;
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
		
// 田 3  Methods.

	public void reset () {
		this.fade = 0;
		this.targetFade = 0;
	}
	
	//参数：是否快速
	//作用：开始向目标值渐变
	public void startInterpolating (boolean isFast) {
		// Ignored while a fade is running, so a second call cannot change the duration; update
		// still reads targetFade every frame.
		if (this.isFading == false) {
			this.isFading = true;
			if (isFast == false) {		//慢动作
				this.fadeTimeTotal = Constants.longInterpolateTime;
			} else {					//快动作
				this.fadeTimeTotal = Constants.shortInterpolateTime;
			}
		}
	}

	//参数：无
	//作用：调整透明度
	public void update () {
		if (this.isFading) {
			ScreenController.isNotStill = true;
			if (fade > this.targetFade) {	//大于目标值时逐渐减小
				// For example, a frameTime of 0.016 with a fadeTimeTotal of 0.2 moves 0.08 per
				// frame, so a full fade takes about 13 frames.
				fade -= ScreenController.frameTime / this.fadeTimeTotal;
				if (fade < this.targetFade) {
					this.isFading = false;
					fade = this.targetFade;
				}
			} else {
				if (fade >= this.targetFade) {
					this.isFading = false;
					fade = this.targetFade;
				} else {
					fade += ScreenController.frameTime / this.fadeTimeTotal;
					if (fade > this.targetFade) {
					this.isFading = false;
					fade = this.targetFade;
					}
				}
			}
		} else {
			// Without a running fade, fade is pinned to targetFade, so setting targetFade alone
			// makes it jump on the next update.
			this.isFading = false;
			this.fade = this.targetFade;
		}
	}
	
}
