/*
 * Tracks a scale plus the red and alpha colour channels. Each is interpolated linearly, over
 * Constants.shortInterpolateTime, from its value at the moment of a change to a new target.
 * startInterpolating sets the targets and restarts the clock only when a target actually differs.
 * update advances the clock by the frame time and writes the current values.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Constants;
import com.jalritec.snooker.toan.Vector3;

public class CallIcon {

// 田 15  Fields.

	public Vector3 position;	//位置
	public float toScale;		//大小
	public float fromScale;
	public float currentScale;
	public float toColorR;		//颜色
	public float fromColorR;
	public float currentColorR;	//当前颜色
	public float toColorA;
	public float fromColorA;
	public float currentColorA;
	public float time;
	public float totalTime;
	public boolean isInterpolating;

	public Texture texture;

// 田 1  Constructor.

	public CallIcon (Texture texture) {
		this.texture = texture;
		this.position = new Vector3();
	}

// 田 3  Methods.

	public void render (SpriteBatch g) {
	}

	//参数：size, 颜色
	//作用：开始向目标大小和颜色插值
	public void startInterpolating (float toScale, float toColorR, float toColorG, float toColorB, float toColorA) {
		// A scale change restarts every channel from its current value, so a colour fade already
		// in progress does not jump.
		if (toScale != this.toScale) {
			this.toScale = toScale;
			this.fromColorA = this.currentColorA;
			this.fromColorR = this.currentColorR;
			this.fromScale = this.currentScale;
			this.isInterpolating = true;
			this.time = 0;
			this.totalTime = Constants.shortInterpolateTime;
		}
		// Red or alpha changes trigger the same restart. Calling with unchanged targets leaves a
		// running interpolation untouched.
		if (toColorR != this.toColorR || toColorA != this.toColorA) {
			this.toColorR = toColorR;
			this.toColorA = toColorA;
			this.fromColorR = this.currentColorR;
			this.fromColorA = this.currentColorA;
			this.fromScale = this.currentScale;
			this.isInterpolating = true;
			this.time = 0;
			this.totalTime = Constants.shortInterpolateTime;
		}
	}

	//参数：无
	//作用：更新当前大小和颜色的插值
	public void update () {
		if (this.isInterpolating) {
			ScreenController.isNotStill = true;
			this.time += ScreenController.frameTime;
			// Once the time passes totalTime, interpolation stops and the values below snap to
			// their targets.
			if (this.time > this.totalTime) {
				this.time = 0;
				this.isInterpolating = false;
			}
		}
		if (this.isInterpolating) {
			// Linear blend. For example, with fromScale 1 and toScale 2, halfway through gives 1 ×
			// 0.5 + 2 × 0.5 = 1.5.
			this.currentScale = this.fromScale * (1 - this.time / this.totalTime) + this.toScale * this.time / this.totalTime;
			this.currentColorR = this.fromColorR * (1 - this.time / this.totalTime) + this.toColorR * this.time / this.totalTime;
			this.currentColorA = this.fromColorA * (1 - this.time / this.totalTime) + this.toColorA * this.time / this.totalTime;
		} else {
			this.currentScale = this.toScale;
			this.currentColorR = this.toColorR;
			this.currentColorA = this.toColorA;
		}
	}

}
