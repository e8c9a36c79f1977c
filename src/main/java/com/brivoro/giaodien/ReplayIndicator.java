package com.brivoro.giaodien;

import com.badlogic.gdx.graphics.Texture;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Constants;

public class ReplayIndicator {

	public float fade;
	public float fadeTimeTotal;

	public float move;
	public float moveTimeTotal;

	public boolean isFading;
	public boolean isMoving;

	public float fromx;

	public float x;
	public float y;
	public float width;
	public float height;

	public float targetFade;

	public float tox;

	public Texture texture;

	public float r;
	public float g;
	public float b;
	public float a;
	public String name;

	public ReplayIndicator(Texture texture, 
			float red,
			float green,
			float blue,
			float alpha) {

		this.texture = texture;

		this.r = red;
		this.g = green;
		this.b = blue;
		this.a = alpha;

	}

	public void startFade(boolean fast) {
		isFading = true;
		if (fast) fadeTimeTotal = Constants.shortInterpolateTime;
		else fadeTimeTotal = Constants.longInterpolateTime;
	}

	public void startMove(boolean fast) {
		fromx = x;
		isMoving = true;
		if (fast) moveTimeTotal = Constants.shortInterpolateTime;
		else moveTimeTotal = Constants.longInterpolateTime;
	}

	/**
	 * Fade moves toward targetFade at 1/fadeTimeTotal per second and is clamped at the target.
	 * With frameTime 0.05 and the slow 0.5 s setting, each step is 0.1. A fade starts
	 * automatically only from the opposite extreme, when none is running. Otherwise fade snaps to
	 * the target.
	 */
	public void update() {

		if (!isFading && targetFade == 0 && fade == 1) startFade(true);
		if (!isFading && targetFade == 1 && fade == 0) startFade(true);

		if (isFading) {
			if (fade > targetFade) {
				fade = fade - ScreenController.frameTime / fadeTimeTotal;
				if (fade < targetFade) {
					isFading = false;
					fade = targetFade;
				}
			} else {
				fade = fade + ScreenController.frameTime / fadeTimeTotal;
				if (fade > targetFade) {
					isFading = false;
					fade = targetFade;
				}
			}
		} else {
			fade = targetFade;
		}

		// move runs from 0 to 1 between fromx and tox. On finishing, it resets to 0 and x snaps to
		// tox.
		if (isMoving) {
			move += ScreenController.frameTime / moveTimeTotal;
			if (move > 1f) {
				isMoving = false;
				move = 0f;
			}
		}

		if (isMoving) {
			x = move * tox + (1 - move) * fromx;
		} else {
			x = tox;
		}
	}

}
