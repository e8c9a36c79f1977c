/*
 * Holds the static state of the menu: the current and previously left screens, the balls drifting
 * behind the menu, and the cross-fade between two background looks. initialize runs first; it
 * builds the screen tree and calls open, which creates the balls. Each frame update moves and
 * spins the balls and respawns any that leave the backdrop or were parked. It then either advances
 * the fade or lets the current screen set the background, and input calls are forwarded to the
 * current screen.
 */
package com.jalritec.snooker.menu;

import com.badlogic.gdx.graphics.Color;
import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Ball;
import com.jalritec.snooker.cachchoi.BallRender;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Constants;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.Physics;
import com.jalritec.snooker.cachchoi.vatly.PhysicsBall;
import com.jalritec.snooker.dohoa.Renderer;
import com.jalritec.snooker.giaodien.KeyboardPage;
import com.jalritec.snooker.giaodien.OptionsPage;
import com.jalritec.snooker.toan.Rand;
import com.jalritec.snooker.toan.Vector3;

public class Menu {
	
	public static FrontMenuScreen main;
	/**
	 * last stays null until the first switchTo, which keeps update from fading before then.
	 */
	public static MenuScreen last, current;
	public static boolean isIn;
	
	/**
	 * Counts up by frameTime after each switchTo and stops once it reaches
	 * Constants.shortInterpolateTime.
	 */
	public static float interpolatingTime;
	
	/**
	 * Derived from the fixed half-height and the aspect ratio: at 16:9 it is 1.5 × 16/9 ≈ 2.67.
	 */
	public static double backgroundWidthHalf;
	public static double backgroundHeightHalf = 1.5;
	
	public static PhysicsBall[] physicsBall;
	
	/**
	 * Layer 1 is drawn at full weight and layer 2 over it at rendersInterpolation; both are
	 * indexed by ball number.
	 */
	public static BallRender[] renders1, renders2;
	public static Color colour1, colour2;
	public static float rendersInterpolation, colourInterpolation;
	
	public static boolean isFadeDown;
	public static float fadeDownTime;
	
	public static void initialize() {
		main = new FrontMenuScreen();
		main.update();
		main.load();
		
		current = main;
		last = null;
		
		interpolatingTime = 0;
		
		isIn = true;
		
		OptionsPage.load();
		KeyboardPage.load();
		
		AudioController.startThemeMusic(0.5f);

		// Builds the balls that update and renderBalls read, so it must run before either.
		open();
	}
	
	public static void open() {
		// Balls.number balls, as many as the physicsBall array below holds.
		Balls.balls = new Ball[Balls.number];
		Balls.initializeMenuBalls();
		for (int i=0; i<Balls.number; i++) {
			Balls.balls[i] = new Ball(i, 0);
		}
		physicsBall = new PhysicsBall[Balls.number];
		for (int i=0; i<physicsBall.length; i++) {
			physicsBall[i] = new PhysicsBall(new Vector3(), i);
		}
		backgroundWidthHalf = backgroundHeightHalf*Display.gameAspectRatio;
		for (int i=0; i<physicsBall.length; i++) {
			placeMenuBall(i, false);
		}
		Table.initializeMenuTable();
	}
	
	/**
	 * Gives ball i a random straight path at speed 2. With inside false it starts at a random
	 * interior point; with inside true it starts where the path crosses a boundary two radii
	 * outside the backdrop, so it drifts in. Returns false and parks the ball as potted if it
	 * would come within three radii of another, so update retries it next frame.
	 */
	public static boolean placeMenuBall(int i, boolean inside) {
		double x = -backgroundWidthHalf + Balls.radius + (2*backgroundWidthHalf - 2*Balls.radius)*Rand.next();
		double y = -backgroundHeightHalf + Balls.radius + (2*backgroundHeightHalf - 2*Balls.radius)*Rand.next();
		// The path is y = m·x + c through (x, y), with slope from an angle of π times a random
		// draw; dir picks which way along it the ball moves.
		double m = Math.tan(Math.PI*Rand.next());
		double c = y - m*x;
		boolean dir = false;
		if (Rand.next() > 0.5) dir = true;
		
		// Where the ball's path crosses the bottom, top, left and right edges just outside the background
		double bottomX = (- backgroundHeightHalf - 2*Balls.radius - c)/m;
		double topX = (backgroundHeightHalf + 2*Balls.radius - c)/m;
		double leftY = c + (- backgroundWidthHalf - 2*Balls.radius)*m;
		double rightY = c + (backgroundWidthHalf + 2*Balls.radius)*m;
		
		// Each edge test only overwrites the position when its crossing lies within the extended
		// backdrop, so a later passing test replaces an earlier one; if none passes, the old
		// position stays.
		if (inside) {
			if (m > 0) {
				if (bottomX > -backgroundWidthHalf - 2*Balls.radius && bottomX < backgroundWidthHalf + 2*Balls.radius) {
					if (!dir) {
						physicsBall[i].currentState.position.x = bottomX;
						physicsBall[i].currentState.position.y = - backgroundHeightHalf - 2*Balls.radius;
					} else {
						physicsBall[i].currentState.position.x = topX;
						physicsBall[i].currentState.position.y = backgroundHeightHalf + 2*Balls.radius;
					}
				}
			} else {
				if (topX > -backgroundWidthHalf - 2*Balls.radius && topX < backgroundWidthHalf + 2*Balls.radius) {
					if (!dir) {
						physicsBall[i].currentState.position.x = topX;
						physicsBall[i].currentState.position.y = backgroundHeightHalf + 2*Balls.radius;
					} else {
						physicsBall[i].currentState.position.x = bottomX;
						physicsBall[i].currentState.position.y = - backgroundHeightHalf - 2*Balls.radius;
					}
				}
			}
			if (m > -1 && m < 1) {
				if (leftY > -backgroundHeightHalf - 2*Balls.radius && leftY < backgroundHeightHalf + 2*Balls.radius) {
					if (!dir) {
						physicsBall[i].currentState.position.x = -backgroundWidthHalf - 2*Balls.radius;
						physicsBall[i].currentState.position.y = leftY;
					} else {
						physicsBall[i].currentState.position.x = backgroundWidthHalf + 2*Balls.radius;
						physicsBall[i].currentState.position.y = rightY;
					}
				}
			} else {
				if (rightY > -backgroundHeightHalf - 2*Balls.radius && rightY < backgroundHeightHalf + 2*Balls.radius) {
					if (!dir) {
						physicsBall[i].currentState.position.x = backgroundWidthHalf + 2*Balls.radius;
						physicsBall[i].currentState.position.y = rightY;
					} else {
						physicsBall[i].currentState.position.x = -backgroundWidthHalf - 2*Balls.radius;
						physicsBall[i].currentState.position.y = leftY;
					}
				}
			}
		} else {
			physicsBall[i].currentState.position.x = x;
			physicsBall[i].currentState.position.y = y;
		}

		// Dividing by √(1+m²) normalises the direction (1, m), so speed is always 2: for m = 1 the
		// velocity is (√2, √2).
		if (!dir) {
			physicsBall[i].currentState.velocity.x = 2/Math.sqrt(1+m*m);
			physicsBall[i].currentState.velocity.y = 2*m/Math.sqrt(1+m*m);
		} else {
			physicsBall[i].currentState.velocity.x = -2/Math.sqrt(1+m*m);
			physicsBall[i].currentState.velocity.y = -2*m/Math.sqrt(1+m*m);
		}
		
		for (int j=0; j<physicsBall.length; j++) {
			if (i!=j) {
				// Tests the two balls' relative motion, from 1000 velocities back to 1000 ahead,
				// against a circle of three radii at the origin; a result below 1 counts as the
				// paths coming too close.
				if (1 > Physics.lineCircleTest(physicsBall[j].currentState.position.x - 1000*physicsBall[j].currentState.velocity.x - (physicsBall[i].currentState.position.x - 1000*physicsBall[i].currentState.velocity.x), physicsBall[j].currentState.position.y - 1000*physicsBall[j].currentState.velocity.y - (physicsBall[i].currentState.position.y - 1000*physicsBall[i].currentState.velocity.y), physicsBall[j].currentState.position.x + 1000*physicsBall[j].currentState.velocity.x - (physicsBall[i].currentState.position.x + 1000*physicsBall[i].currentState.velocity.x), physicsBall[j].currentState.position.y + 1000*physicsBall[j].currentState.velocity.y - (physicsBall[i].currentState.position.y + 1000*physicsBall[i].currentState.velocity.y), 0, 0, Balls.radius*3)) {
					// Parked past the left edge, stopped and marked potted, so renderBalls skips
					// it and update places it again.
					physicsBall[i].currentState.position.x = -backgroundWidthHalf - 3*Balls.radius;
					physicsBall[i].currentState.velocity.x = 0;
					physicsBall[i].currentState.velocity.y = 0;
					physicsBall[i].currentState.isPotted = true;
					return false;
				}
				// Also rejects a start closer than three radii, comparing squared distances.
				if (physicsBall[j].currentState.position.dst2(physicsBall[i].currentState.position) < 9*Balls.radiusSquared) {
					physicsBall[i].currentState.position.x = -backgroundWidthHalf - 3*Balls.radius;
					physicsBall[i].currentState.velocity.x = 0;
					physicsBall[i].currentState.velocity.y = 0;
					physicsBall[i].currentState.isPotted = true;
					return false;
				}
			}
		}
		physicsBall[i].currentState.isPotted = false;
		return true;
	}
	
	public static void renderBalls() {
		for (int i=0; i<physicsBall.length; i++) {
			if (!physicsBall[i].currentState.isPotted) {
				Renderer.renderBall(physicsBall[i], renders1[i], 1, Renderer.menuBallCamera);
				if (rendersInterpolation > 0 && renders2[i] != renders1[i]) {
					Renderer.renderBall(physicsBall[i], renders2[i], rendersInterpolation, Renderer.menuBallCamera);
				}
			}
		}
	}
	
	public static void back() {
		if (current.hasParent) {
			isIn = false;
		}
		current.back();
	}
	
	public static void drag() {
		current.drag();
	}
	
	public static void resize() {
		main.resize();
	}
	
	public static void start() {
		isIn = true;
		AudioController.menuNavForward();
		current.start();
	}
	
	public static void touch() {
		current.touch();
	}
	
	public static void untouch() {
		current.untouch();
	}
	
	/**
	 * The outgoing screen fills layer 1 before current changes, and the incoming one fills layer 2
	 * after loading and opening. Because open may itself call switchTo, as on the front and main
	 * screens, that last call runs on whichever screen ends up current.
	 */
	public static void switchTo(MenuScreen menu) {
		last = current;
		last.setBackground(1);
		interpolatingTime = 0f;
		current = menu;
		current.load();
		current.open();
		current.setBackground(2);
	}
	
	public static void update() {
		ScreenController.isNotStill = true;
		
		backgroundWidthHalf = backgroundHeightHalf*Display.gameAspectRatio;
		for (int i=0; i<physicsBall.length; i++) {
			physicsBall[i].currentState.position.add(physicsBall[i].currentState.velocity.x * ScreenController.frameTime, physicsBall[i].currentState.velocity.y * ScreenController.frameTime, 0);
			// Angular velocity for rolling without slipping: ω = (−vy/r, vx/r, 0).
			physicsBall[i].currentState.angularVelocity.set(-physicsBall[i].currentState.velocity.y / Balls.radius, physicsBall[i].currentState.velocity.x / Balls.radius, 0);
			double angle = physicsBall[i].currentState.angularVelocity.len();
			physicsBall[i].axis.set(physicsBall[i].currentState.angularVelocity);
			if (angle != 0) physicsBall[i].axis.div(angle);
			angle *= ScreenController.frameTime;
			// Left-multiplies the unit quaternion for a turn of angle about axis, then
			// renormalises so rounding cannot drift it from unit length.
			physicsBall[i].currentState.orientation.mulLeft(physicsBall[i].axis.x * Math.sin(angle/2), physicsBall[i].axis.y * Math.sin(angle/2), physicsBall[i].axis.z * Math.sin(angle/2), Math.cos(angle/2));
			physicsBall[i].currentState.orientation.nor();
			if (physicsBall[i].currentState.isPotted || physicsBall[i].currentState.position.x > backgroundWidthHalf + 2*Balls.radius || physicsBall[i].currentState.position.y > backgroundHeightHalf + 2*Balls.radius || physicsBall[i].currentState.position.x < -backgroundWidthHalf - 2*Balls.radius || physicsBall[i].currentState.position.y < -backgroundHeightHalf - 2*Balls.radius) {
				placeMenuBall(i, true);
			}
		}
		
		if (interpolatingTime < Constants.shortInterpolateTime) {
			interpolatingTime += ScreenController.frameTime;
		}
		
		current.update();
		// After a switch both weights ramp from 0 to 1: with a limit of 0.4 and 0.1 elapsed they
		// are 0.25. Once the fade ends, the current screen sets the background each frame.
		if (interpolatingTime < Constants.shortInterpolateTime && last != null) {
			colourInterpolation = interpolatingTime/Constants.shortInterpolateTime;
			rendersInterpolation = interpolatingTime/Constants.shortInterpolateTime;
		} else {
			current.setBackground(0);
		}
	}
	
}
