/*
 * Scrollable panel that shows either a stack of wrapped text paragraphs or a list of achievement
 * boxes with a reward or a progress count, clipped to a rectangle given as fractions of the
 * screen. resize() turns those fractions into pixels, measures the content and sets maxPosition
 * and the scroll indicator size, so it has to run after the content is filled in and before
 * render(). touch() starts a drag only when the first raw touch point is inside the rectangle,
 * drag() turns smoothed touch movement into currentSpeed, and update() moves, slows and clamps
 * currentPosition between 0 and maxPosition. The mode is chosen by numberOfTexts: above zero means
 * text, otherwise achievements.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalritec.snooker.Achievements;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.JsonData;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.ThanhTich;
import com.jalritec.snooker.dieukhien.Controls;
import com.jalritec.snooker.dohoa.Renderer;

// Bảng văn bản hoặc bảng thành tích có thể cuộn
public class ScrollText {

	/**
	 * The text slots start as null and resize() and render() read every one, so the caller fills
	 * all n entries before the first resize().
	 */
	public ScrollText(int n, float leftRatio, float rightRatio, float topRatio, float bottomRatio, float marginRatio) {
		numberOfTexts = n;
		text = new String[n];
		textBottomReal = new float[n];
		this.leftRatio = leftRatio;
		this.rightRatio = rightRatio;
		this.topRatio = topRatio;
		this.bottomRatio = bottomRatio;
		this.marginRatio = marginRatio;
	}

	// Khởi tạo cho bảng thành tích, tham số boolean không được dùng
	public ScrollText(int numberOfAchievements, float leftRatio, float rightRatio, float topRatio, float bottomRatio, float marginRatio,
			boolean notUsed) {
		// The achievement slots start as null and render() reads every one; numberOfTexts stays 0
		// here, which selects the achievement branches in resize() and render().
		this.numberOfAchievements = numberOfAchievements;
		achievements = new ThanhTich[numberOfAchievements];
		this.leftRatio = leftRatio;
		this.rightRatio = rightRatio;
		this.topRatio = topRatio;
		this.bottomRatio = bottomRatio;
		this.marginRatio = marginRatio;

	}

	/**
	 * Largest scroll offset, which is content height minus visible height and never below 0;
	 * resize() sets it.
	 */
	public float maxPosition;
	/**
	 * Pixel offset added to every drawn y, so 0 shows the top of the content at topReal and larger
	 * values move the content upward.
	 */
	public float currentPosition; // Vị trí cuộn hiện tại
	public float currentSpeed; // Tốc độ scroll

	public String text[]; // Nội dung text
	public int numberOfTexts;

	public ThanhTich achievements[]; // Nội dung chứa các thành tích
	public int numberOfAchievements;

	public boolean isDragging;
	/**
	 * Entry i holds the summed wrapped heights of paragraphs 0..i, measured with
	 * Assets.menuFontSmall in resize(); paragraph i therefore starts at offset textBottomReal[i -
	 * 1].
	 */
	public float textBottomReal[]; // Cạnh dưới tích lũy của từng đoạn văn bản

	public float leftRatio, rightRatio; // 2 cạnh trái phải của khu vực hiển thị văn bản
	public float leftReal, rightReal;
	public float topRatio, bottomRatio; // 2 cạnh trên dưới của khu vực hiển thị văn bản
	public float topReal, bottomReal; // đơn vị thật
	public float marginRatio; // Khoảng cách giữa biên khu vực hiển thị và cạnh của text
	public float marginReal;

	/**
	 * Visible height squared over content height: with 400 px visible and maxPosition 400, it is
	 * 400*400/800 = 200.
	 */
	public float indicatorHeight; // Chiều dài thanh thể hiện vị trí cuộn của bảng

	public float flashingFade; // Hiệu ứng cho thành tích mới
	public int achievementHeightReal; // độ cao của một achievement box
	public int achievementGapReal; // Khoảng cách giữa các achievement box

	/**
	 * resize() gives both the same pixel column, 60% of the way from leftReal to rightReal.
	 */
	public int dividerLeftReal, dividerRightReal; // Đường chia ở phần miêu tả và phần thưởng của thành tích

	public void update() {

		if (Achievements.justAchieved) { // có một thành tích mới
			ScreenController.isNotStill = true;
			// Fraction of the current 800 ms period, because the long division drops the
			// remainder: at 1000 ms this is 1.25 - 1 = 0.25.
			flashingFade = (float) (System.currentTimeMillis() / 800d - System.currentTimeMillis() / 800);
			// Folding to max(f, 1 - f) gives a triangle wave between 0.5 and 1, so 0.25 becomes
			// 0.75 and the new achievement pulses once every 800 ms.
			flashingFade = Math.max(flashingFade, 1f - flashingFade);
		} else
			flashingFade = 1f; // bình thường

		if (currentSpeed != 0) {
			ScreenController.isNotStill = true;
			currentPosition += currentSpeed * ScreenController.frameTime;
		}

		// Multiplying by 0.7 raised to frameTime/0.01666 keeps the decay independent of frame
		// rate: a 0.0333 s frame scales speed by 0.49, the same as two 60 Hz frames.
		if (Math.abs(currentSpeed) < 2)
			currentSpeed *= Math.pow(0.7f, ScreenController.frameTime / 0.01666);
		// Tốc độ thấp: giảm theo hàm mũ, nhân 0.7 sau mỗi 0.01666 giây
		else
			currentSpeed -= 3f * currentSpeed * ScreenController.frameTime;
		// Tốc độ cao: giảm tuyến tính theo thời gian khung hình với hệ số 3

		if (currentPosition < 0) {
			// Hitting either end stops momentum, so the panel does not keep pressing against the
			// limit.
			currentPosition = 0;
			currentSpeed = 0;
		}

		if (currentPosition > maxPosition) {
			currentPosition = maxPosition;
			currentSpeed = 0;
		}

	}

	public void drag() {
		// Speed is the y gap between the first two smoothed touch points divided by the frame
		// time: a 10 px gap over 0.016 s gives 625 px per second.
		if (isDragging)
			currentSpeed = (float) (Controls.touchPointsSmoothed[0].y - Controls.touchPointsSmoothed[1].y) / ScreenController.frameTime;
	}

	public void open() {
		// The scroll offset is kept; only the remaining momentum is cleared.
		currentSpeed = 0; // Tắt mọi chuyển động
	}
	
	public void render(SpriteBatch batch, BitmapFont font, BitmapFont largeFont, float guiFade) {
		
		if (Renderer.isStencil) {
			// The first pass writes a clip mask: a fully transparent quad over the panel sets
			// stencil value 8, or, without stencil, writes depth through raisedMatrix with the
			// test always passing.
			Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
			Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 8, 8);
			Gdx.gl.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);
		} else {
			Gdx.gl.glDepthMask(true);
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
			Gdx.gl.glDepthFunc(GL20.GL_ALWAYS);
			batch.setTransformMatrix(Renderer.raisedMatrix);
		}

		batch.setColor(1, 1, 1, 0);
		batch.draw(Assets.textureWhite, leftReal, bottomReal, rightReal - leftReal, topReal - bottomReal);
		// The batch defers drawing, so the mask quad is submitted here before the test is switched
		// to EQUAL.
		batch.flush();

		if (Renderer.isStencil) {
			// Only pixels whose low four stencil bits equal 8 pass, and KEEP leaves the mask
			// unchanged while content is drawn.
			Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 8, 15);
			Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);

		} else {
			// Content drawn through the same raised matrix passes only where the mask quad left
			// its depth.
			Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
		}

		if (numberOfTexts > 0) {
			batch.setColor(1, 1, 1, 0.7f * guiFade);
			batch.draw(Assets.textureWhite, leftReal, bottomReal, rightReal - leftReal, topReal - bottomReal);

			font.setColor(1, 1, 1, guiFade);

			// Paragraph 0 is skipped once scrolled past its own bottom.
			if (currentPosition < textBottomReal[0] - font.getDescent()) {
				font.drawWrapped(batch, text[0], leftReal + marginReal, topReal + currentPosition, (rightReal - leftReal) - 2 * marginReal,
						HAlignment.LEFT);
			}

			for (int i = 1; i < numberOfTexts; i++) {
				// Paragraph i is drawn only while its bottom is below the top edge and its start
				// is above the bottom edge; its top is at topReal + currentPosition -
				// textBottomReal[i - 1], e.g. 500 + 100 - 300 = 300.
				if (currentPosition < textBottomReal[i] - font.getDescent() && currentPosition > textBottomReal[i - 1] - font.getAscent() - topReal + bottomReal) {
					font.drawWrapped(batch, text[i], leftReal + marginReal, -textBottomReal[i - 1] + topReal + currentPosition, (rightReal - leftReal) - 2 * marginReal,
							HAlignment.LEFT);
				}
			}
		} else {
			batch.setColor(1, 1, 1, 0.4f * guiFade);
			batch.draw(Assets.textureWhite, leftReal, bottomReal, dividerLeftReal - leftReal, topReal - bottomReal);

			batch.setColor(1, 1, 1, 0.5f * guiFade);

			// Chỉ vẽ những thành tích nằm trong vùng hiển thị
			for (int i = 0; i < numberOfAchievements; i++) {
				// Box i covers offsets i*(h+g) to i*(h+g)+h below the top; with h 60 and g 8, box
				// 2 covers 136 to 196 and is drawn only while part of that range is visible.
				if (currentPosition < achievementHeightReal + i * (achievementHeightReal + achievementGapReal) && currentPosition > i * (achievementHeightReal + achievementGapReal) - topReal + bottomReal) {
					if (achievements[i].justAchieved)
						font.setColor(1, 1, 1, flashingFade * guiFade);
					else
						font.setColor(1, 1, 1, guiFade);

					// The int casts snap boxes and text to whole pixels; the description's y is
					// the box middle plus half its wrapped height, because drawWrapped takes the
					// top of the text.
					batch.draw(Assets.textureWhite, leftReal, (int) (-i * (achievementHeightReal + achievementGapReal) + topReal + currentPosition - achievementHeightReal),
							dividerLeftReal - leftReal, achievementHeightReal);
					font.drawWrapped(batch, achievements[i].description, leftReal + marginReal,
							(int) (-i * (achievementHeightReal + achievementGapReal) + topReal + currentPosition - achievementHeightReal / 2 + font.getWrappedBounds(achievements[i].description, (dividerLeftReal - leftReal) - 2 * marginReal).height / 2),
							(dividerLeftReal - leftReal) - 2 * marginReal, HAlignment.CENTER);
				}
			}

			for (int i = 0; i < numberOfAchievements; i++) {
				// The second pass fills the reward column using the same visibility test.
				if (currentPosition < achievementHeightReal + i * (achievementHeightReal + achievementGapReal)
						&& currentPosition > i * (achievementHeightReal + achievementGapReal) - topReal + bottomReal) {
					if (achievements[i].justAchieved)
						font.setColor(1, 1, 1, flashingFade * guiFade);
					else
						font.setColor(1, 1, 1, guiFade);

					// Đạt được
					if (JsonData.saveData.achievements[i] >= achievements[i].needed) {
						// A saved count at or above the goal shows a brighter box with the reward
						// text, centred vertically by the font's cap height.
						batch.setColor(1, 1, 1, 0.55f * guiFade);
						batch.draw(Assets.textureWhite, dividerRightReal, (int) (-i * (achievementHeightReal + achievementGapReal) + topReal + currentPosition - achievementHeightReal),
								rightReal - dividerRightReal, achievementHeightReal);
						font.drawWrapped(batch, achievements[i].reward, dividerRightReal + marginReal,
								(int) (-i * (achievementHeightReal + achievementGapReal) + topReal + currentPosition - achievementHeightReal / 2 + font.getCapHeight() / 2),
								(rightReal - dividerRightReal) - 4 * font.getSpaceWidth(), HAlignment.CENTER);
					}
					// Chưa đạt được
					else {
						batch.setColor(1, 1, 1, 0.4f * guiFade);
						batch.draw(Assets.textureWhite, dividerRightReal, (int) (-i * (achievementHeightReal + achievementGapReal) + topReal + currentPosition - achievementHeightReal),
								rightReal - dividerRightReal, achievementHeightReal);

						// Thanh tiến độ của thành tích
						if (JsonData.saveData.achievements[i] >= 1) {
							// No bar is drawn at zero progress; its width is the column width
							// times count/needed, centred in the column: divider 600, right 800, 3
							// of 4 gives width 150 starting at 625.
							batch.setColor(1, 1, 1, 0.25f * guiFade);
							batch.draw(Assets.textureWhite, (dividerRightReal + rightReal - (rightReal - dividerRightReal) * ((float) JsonData.saveData.achievements[i] / achievements[i].needed)) / 2,
									(int) (-i * (achievementHeightReal + achievementGapReal) + topReal + currentPosition - achievementHeightReal), (rightReal - dividerRightReal)
											* ((float) JsonData.saveData.achievements[i] / achievements[i].needed), achievementHeightReal);
						}

						// " / " is centred on the column middle, the count ends at its left edge
						// and the goal starts at its right edge.
						font.draw(batch, String.valueOf(JsonData.saveData.achievements[i]), dividerRightReal / 2 + rightReal / 2 - font.getBounds(String.valueOf(JsonData.saveData.achievements[i])).width - font
								.getBounds(" / ").width / 2, (int) (-i * (achievementHeightReal + achievementGapReal) + topReal + currentPosition - achievementHeightReal / 2 + font
										.getCapHeight() / 2));
						font.draw(batch, " / ", dividerRightReal / 2 + rightReal / 2 - font.getBounds(" / ").width / 2, (int) (-i * (achievementHeightReal + achievementGapReal) + topReal
								+ currentPosition - achievementHeightReal / 2 + font.getCapHeight() / 2));
						font.draw(batch, String.valueOf(achievements[i].needed), dividerRightReal / 2 + rightReal / 2 + font.getBounds(" / ").width / 2, (int) (-i * (achievementHeightReal + achievementGapReal)
								+ topReal + currentPosition - achievementHeightReal / 2 + font.getCapHeight() / 2));
					}

				}
			}
		}

		if (maxPosition > 0) {
			batch.setColor(1, 1, 1, 0.25f * guiFade);
			// The indicator moves from its top position at offset 0 to bottomReal at maxPosition:
			// with top 500, bottom 100, height 200, half scrolled puts it at 200.
			batch.draw(Assets.textureWhite, rightReal - marginReal / 2, topReal - indicatorHeight - (topReal - bottomReal - indicatorHeight) * currentPosition / maxPosition, marginReal / 2, indicatorHeight);
		}

		// Pending content must be drawn while the clip test is still enabled.
		batch.flush();

		if (Renderer.isStencil) {
			Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
		} else {
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
			batch.setTransformMatrix(Renderer.identityMatrix);
		}

	}

	public void resize() {

		leftReal = leftRatio * Display.screenWidthPixels;
		rightReal = rightRatio * Display.screenWidthPixels;
		// The vertical edges and margin are truncated to whole pixels; the horizontal edges are
		// not.
		bottomReal = (int) (Display.optionBarHeightPixels + bottomRatio * Display.gameHeightPixels);
		topReal = (int) (Display.optionBarHeightPixels + topRatio * Display.gameHeightPixels);
		marginReal = (int) (marginRatio * Display.gameHeightPixels);

		// Tính toán maxPosition
		if (numberOfTexts > 0) {
			// Heights are measured at the same width that render() wraps to, the panel width minus
			// both margins.
			textBottomReal[0] = Assets.menuFontSmall.getWrappedBounds(text[0], rightReal - leftReal - marginReal * 2).height;
			for (int i = 1; i < numberOfTexts; i++)
				textBottomReal[i] = textBottomReal[i - 1] + Assets.menuFontSmall.getWrappedBounds(text[i], rightReal - leftReal - marginReal * 2).height;
			maxPosition = Math.max(0, textBottomReal[numberOfTexts - 1] - topReal + bottomReal);
		} else {
			achievementHeightReal = (int) (0.15f * Display.gameHeightPixels);
			achievementGapReal = (int) (0.02f * Display.gameHeightPixels);
			// Example: leftReal 100 and rightReal 900 put the divider at 580.
			dividerLeftReal = (int) (0.4f * leftReal + 0.6f * rightReal);
			dividerRightReal = (int) (0.4f * leftReal + 0.6f * rightReal);
			// Total box height minus the last gap minus the visible height: 5 boxes of 60 with
			// gaps of 8 in 300 px give 340 - 8 - 300 = 32.
			maxPosition = Math.max(0, numberOfAchievements * (achievementHeightReal + achievementGapReal) - achievementGapReal - topReal + bottomReal);

		}

		// Tính toán chiều dài của thanh cuộn
		indicatorHeight = (topReal - bottomReal) * (topReal - bottomReal) / (maxPosition + topReal - bottomReal);

	}

	public void touch() {
		// Strict comparisons, so a touch exactly on an edge does not start a drag.
		if (Controls.touchPointsRaw[0].x < rightReal && Controls.touchPointsRaw[0].x > leftReal && Controls.touchPointsRaw[0].y < topReal && Controls.touchPointsRaw[0].y > bottomReal)
			isDragging = true;
	}

	public void untouch() {
		// currentSpeed is left as it is, so a released drag keeps coasting in update().
		isDragging = false;
	}

}
