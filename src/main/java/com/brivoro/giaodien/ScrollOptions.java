/*
 * Scrolls a vertical panel of ScrollList rows, in one column or in two side by side, and turns
 * touch drags into a scroll offset that keeps moving after release. touch starts a gesture only
 * inside the panel's pixel bounds. drag decides from the first movement whether the panel scrolls
 * or the rows keep the touch. update moves, damps and clamps the offset and then places every row.
 * resize must run before update or render, because it derives the bounds, the cumulative row
 * bottoms and the scroll range that both of them read.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.dieukhien.Controls;
import com.jalritec.snooker.dohoa.Renderer;

public class ScrollOptions {
	public float leftReal;
	public float rightReal;
	public float topReal;
	public float bottomReal;
	public float leftRatio;
	public float rightRatio;
	public float topRatio;
	public float bottomRatio;
	public float maxPosition;
	public float currentPosition;
	public float currentSpeed;
	public boolean isDragging;
	public boolean isInitialDragging;
	/**
	 * The arrays start with null entries, and every method loops over them, so each slot must be
	 * filled before use; options2 exists only when twoPlayer is true.
	 */
	public ScrollList options1[];
	/**
	 * Cumulative distance from the panel top to the bottom of each row, built from the options1
	 * heights alone.
	 */
	public float optionBottomReal[];
	public boolean isTwoPlayer;
	public ScrollList options2[];
	public float marginReal;
	public float marginRatio;
	public float indicatorHeight;
	/**
	 * Only the screen ratios are stored here; every Real value stays zero until resize runs.
	 */
	public ScrollOptions(int optionNumber, float left, float right, float top, float bottom, float margin, boolean twoPlayer) {
		options1 = new ScrollList[optionNumber];
		if(twoPlayer) {
			isTwoPlayer = true;
			options2 = new ScrollList[optionNumber];
		}
		optionBottomReal = new float[optionNumber];
		leftRatio = left;
		rightRatio = right;
		topRatio = top;
		bottomRatio = bottom;
		marginRatio = margin;
	}
	public void drag() {
		if(isInitialDragging) {
			// Once the touch has moved more than 3 pixels, the direction is fixed: mostly
			// horizontal movement stops the panel scroll and leaves the touch to the rows, while
			// vertical movement takes the touch and speed from every row.
			if(Controls.startTouchPoint.dst(Controls.touchPointsSmoothed[0]) > 3) {
					isInitialDragging = false;
					if(Math.abs(Controls.startTouchPoint.x - Controls.touchPointsSmoothed[0].x) > Math.abs(Controls.startTouchPoint.y - Controls.touchPointsSmoothed[0].y)) {
						isDragging = false;
						currentSpeed = 0;
					} else if(isTwoPlayer){
						for(int i = 0; i < options1.length; i++) {
							options1[i].untouch();
							options1[i].currentSpeed = 0;
						}
						for(int i = 0; i < options2.length; i++) {
							options2[i].untouch();
							options2[i].currentSpeed = 0;
						}
					} else {
						for(int i = 0; i < options1.length; i++) {
							options1[i].untouch();
							options1[i].currentSpeed = 0;
						}
					}
				
			}
		}
		if(isDragging) {
			// Speed is the y gap between the first two smoothed touch points over the frame time,
			// so a 4 px gap in a 0.016 s frame gives 250.
			currentSpeed = ((float)(Controls.touchPointsSmoothed[0].y - Controls.touchPointsSmoothed[1].y))/ScreenController.frameTime;
		}
		for(int i = 0; i < options1.length; i++) {
			options1[i].drag();
		}
		if(isTwoPlayer) {
			for(int i = 0; i < options2.length; i++) {
				options2[i].drag();
			}
		}
	}
	public void load() {
		try{
		for(int i = 0; i < options1.length; i++) {
			options1[i].load();
		}
		if(isTwoPlayer){
			for(int i = 0; i < options2.length; i++) {
				options2[i].load();
			}
		}
		}catch(Exception e) {
			
		}
	}
	public void open() {
		try {
		// Only the speed is reset, so the panel reopens at its last scroll position without
		// gliding.
		currentSpeed = 0;
		for(int i = 0; i < options1.length; i++) {
			options1[i].open();
		}
		if(isTwoPlayer){
			for(int i = 0; i < options2.length; i++) {
				options2[i].open();
			}
		}
		} catch(Exception e) {

		}
	}
	public void render(SpriteBatch batch, BitmapFont font, BitmapFont largeFont, float alpha) {
		// Mask the scroll area with the stencil buffer, or with the depth buffer when stencil is unavailable
		if (Renderer.isStencil) {
			Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
			// Every pixel drawn while stencil testing is on writes 1, which marks the area the
			// rows may draw into.
			Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 1);
			Gdx.gl.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);
		} else {
			Gdx.gl.glDepthMask(true);
			Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
			Gdx.gl.glDepthFunc(GL20.GL_ALWAYS);
			batch.setTransformMatrix(Renderer.doubleRaisedMatrix);
		}
		// A half-transparent backdrop covers the name column of the first row. It spans the full
		// panel height when the content can scroll, and otherwise only the rows' total height,
		// hung from the top.
		batch.setColor(1, 1, 1, 0.5f);
		if (!isTwoPlayer) {
			if(maxPosition > 0) {
				batch.draw(Assets.textureWhite, options1[0].leftNameReal, bottomReal, options1[0].leftReal - options1[0].leftNameReal, topReal - bottomReal);
			} else {
				batch.draw(Assets.textureWhite, options1[0].leftNameReal, topReal - optionBottomReal[options1.length - 1],  options1[0].leftReal - options1[0].leftNameReal, optionBottomReal[options1.length - 1]);
			}
		} else {
			if(maxPosition > 0) {
				batch.draw(Assets.textureWhite, options2[0].leftNameReal, bottomReal, options2[0].leftReal - options2[0].leftNameReal, topReal - bottomReal);
			} else {
				batch.draw(Assets.textureWhite, options2[0].leftNameReal, topReal - optionBottomReal[options2.length - 1], options2[0].leftReal - options2[0].leftNameReal, optionBottomReal[options2.length - 1]);
			}
		}
		// Without stencil, quads with zero alpha draw nothing visible but write depth over the
		// value columns, so the panel area is marked in the depth buffer instead.
		if (!Renderer.isStencil) {
			batch.setTransformMatrix(Renderer.raisedMatrix);
			batch.setColor(1, 1, 1, 0);
			if(maxPosition > 0) {
				batch.draw(Assets.textureWhite, options1[0].leftReal, bottomReal, options1[0].rightReal - options1[0].leftReal, topReal - bottomReal);
			} else {
				batch.draw(Assets.textureWhite, options1[0].leftReal, topReal - optionBottomReal[options1.length - 1], options1[0].rightReal - options1[0].leftReal, optionBottomReal[options1.length - 1]);
			}
			if (isTwoPlayer) {
				if(maxPosition > 0) {
					batch.draw(Assets.textureWhite, options2[0].leftReal, bottomReal, options2[0].rightReal - options2[0].leftReal, topReal - bottomReal);
				} else {
					batch.draw(Assets.textureWhite, options2[0].leftReal, topReal - optionBottomReal[options2.length - 1], options2[0].rightReal - options2[0].leftReal, optionBottomReal[options2.length - 1]);
				}
			}
		}
		batch.flush();
		// Depth writes are turned off so the rows drawn next cannot change the mask that was just
		// built.
		Gdx.gl.glDepthMask(false);
		for (int i = 0; i < options1.length; i++) {
			options1[i].render(batch, font, largeFont, alpha, true);
		}
		if (isTwoPlayer) {
			for (int i = 0; i < options2.length; i++) {
				options2[i].render(batch, font, largeFont, alpha, true);
			}
		}
		if (Renderer.isStencil) {
			Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
		} else {
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		}
		if(maxPosition > 0) {
			batch.setColor(1, 1, 1, 0.25f);
			// With a 400 px panel and 1000 px of rows, maxPosition is 600 and indicatorHeight is
			// 160; at position 300 the bar's bottom sits 160 + 240 × 0.5 = 280 px below the top.
			batch.draw(Assets.textureWhite, rightReal - marginReal, topReal - indicatorHeight - (topReal - bottomReal - indicatorHeight) * currentPosition / maxPosition, marginReal, indicatorHeight);
		}
		batch.flush();
	}
	public void resize() {
		leftReal = leftRatio * Display.screenWidthPixels;
		rightReal = rightRatio * Display.screenWidthPixels;
		// The int casts drop fractional pixels, and both edges are offset by the option bar
		// height.
		bottomReal = (int)(Display.optionBarHeightPixels + bottomRatio * Display.gameHeightPixels);
		topReal = (int)(Display.optionBarHeightPixels + topRatio * Display.gameHeightPixels);
		marginReal = (int)(marginRatio * Display.gameHeightPixels);
		for(int i = 0; i < options1.length; i++) {
			options1[i].resize();
			options1[i].marginReal = marginReal;
		}
		if (isTwoPlayer) {
			for (int i = 0; i < options2.length; i++) {
				options2[i].resize();
				options2[i].marginReal = marginReal;
			}
		}
		// With 50 px rows and a 10 px margin, the bottoms run 50, 110, 170.
		optionBottomReal[0] = options1[0].elementHeightReal;
		for(int i = 1; i < options1.length; i++) {
			optionBottomReal[i] = options1[i].elementHeightReal + marginReal + optionBottomReal[i - 1];
		}
		// The result is zero when all rows fit, which turns off scrolling and the indicator.
		maxPosition = Math.max(0, optionBottomReal[options1.length - 1] - topReal + bottomReal);
		// When scrolling, maxPosition plus the view height equals the content height, so the bar
		// takes the view's share of the track; when all rows fit, it fills the whole view.
		indicatorHeight = (topReal - bottomReal) * (topReal - bottomReal) / (maxPosition + topReal - bottomReal);
	}
	public void save() {
		for(int i = 0; i < options1.length; i++) {
			options1[i].save();
		}
		if (isTwoPlayer) {
			for (int i = 0; i < options2.length; i++) {
				options2[i].save();
			}
		}
	}
	public void touch() {
		if(Controls.touchPointsRaw[0].x < rightReal && Controls.touchPointsRaw[0].x > leftReal && Controls.touchPointsRaw[0].y < topReal && Controls.touchPointsRaw[0].y > bottomReal) {
			// isInitialDragging marks a gesture whose direction has not yet been decided in drag.
			isInitialDragging = true;
			isDragging = true;
			if(!isTwoPlayer) {
				for(int i = 0; i < options1.length; i++) {
					options1[i].touch();
				}
			} else {
				for(int i = 0; i < options1.length; i++) {
					options1[i].touch();
				}
				for(int i = 0; i < options2.length; i++) {
					options2[i].touch();
				}
			}
		}
	}
	/**
	 * currentSpeed is kept, so the list keeps gliding after release.
	 */
	public void untouch() {
		isDragging = false;
		for(int i = 0; i < options1.length; i++) {
			options1[i].untouch();
		}
		if(isTwoPlayer) {
			for(int i = 0; i < options2.length; i++) {
				options2[i].untouch();
			}
		}
	}
	public void update() {
		if(currentSpeed != 0) {
			// Setting this flag while the panel moves tells ScreenController the screen is not
			// still.
			ScreenController.isNotStill = true;
			currentPosition += currentSpeed * ScreenController.frameTime;
		}
		// Below 2 px/s, speed shrinks to 0.7 per 1/60 s of frame time; above that, each frame
		// removes 3 × speed × frameTime, which is 4.8% at 0.016 s.
		if(Math.abs(currentSpeed) < 2) {
			currentSpeed = (float)(currentSpeed * Math.pow(0.7f, ScreenController.frameTime/0.01666));
		} else {
			currentSpeed = currentSpeed - 3*currentSpeed*ScreenController.frameTime;
		}
		// Hitting either end stops the motion as well as clamping it.
		if(currentPosition < 0) {
			currentPosition = 0;
			currentSpeed = 0;
		}
		if(currentPosition > maxPosition) {
			currentPosition = maxPosition;
			currentSpeed = 0;
		}
		for(int i = 0; i < options1.length; i++) {
			// This is the row's center. With top 500, 50 px rows, a 10 px margin and position 0,
			// row 2 sits at 500 − 25 − 120 = 355, and a larger position moves the rows up.
			options1[i].positionYReal = (int)(topReal - options1[i].elementHeightReal/2 - (options1[i].elementHeightReal + marginReal) * i + currentPosition);
			options1[i].update();
		}
		if(isTwoPlayer) {
			for(int i = 0; i < options2.length; i++) {
				options2[i].positionYReal = (int)(topReal - options2[i].elementHeightReal/2 - (options2[i].elementHeightReal + marginReal) * i + currentPosition);
				options2[i].update();
			}
		}
	}
}
