/*
 * Turns device tilt and single-touch input into per-frame control values, kept in static fields
 * that the rest of the game reads. initialize must run once before update, because update writes
 * into the vectors, matrices and arrays that initialize allocates. Each update call smooths the
 * tilt angles and builds a rotation matrix. From that it derives a flat offset showing how far the
 * device has tilted since the touch began. It then shifts the touch history back one slot and
 * fills slot 0 with raw, smoothed and game-scaled points, plus the direction and distance from the
 * touch start.
 */
package com.jalritec.snooker.dieukhien;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.Keyboard;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.dohoa.Renderer;
import com.jalritec.snooker.giaodien.OptionsPage;
import com.jalritec.snooker.toan.Matrix3;
import com.jalritec.snooker.toan.Vector3;

public class Controls
{
	public static Keyboard input;
	
	public static Vector3 startTouchPoint;
	public static Vector3 startTouchPointScaled;
	public static Vector3 touchDelta;

	/**
	 * Sets the length of every history array: index 0 is the current frame and higher indices are
	 * older frames. update reads index 1, so this must be at least 2.
	 */
	public static int framesToBuffer = 5;
	public static Vector3[] touchPointsRaw;
	public static Vector3[] touchPointsSmoothed;
	public static Vector3[] touchPointsSmoothed2;
	public static boolean[] isTouched;
	public static Vector3[] touchPointsRawScaled;
	public static Vector3[] touchPointsSmoothedScaled;
	public static Vector3[] touchDirectionsSmoothed;
	public static double[] touchMagnitudesSmoothed;
	public static boolean currentIsTouched;
	public static boolean lastIsTouched;
	/**
	 * Holds the Back key state from the previous frame, so ScreenController.back fires once per
	 * press rather than on every held frame.
	 */
	public static boolean lastIsTouchedBack;
	
	public static Vector3 currentTiltRaw;
	public static Vector3 currentTiltSmoothed;
	public static Matrix3 currentTiltMatrix;
	public static Matrix3 startTiltMatrix;
	public static Vector3 startTiltAxis;

	public static Vector3 offsetVector;
	public static Vector3 offsetDirection;
	public static double offsetMagnitude;
	
	public static void initialize()
	{			
		input = new Keyboard();
		input.initialize();
		
		startTouchPoint = new Vector3();
		startTouchPointScaled = new Vector3();
		touchDelta = new Vector3();
		
		touchPointsRaw = new Vector3[framesToBuffer];
		touchPointsSmoothed = new Vector3[framesToBuffer];
		touchPointsSmoothed2 = new Vector3[framesToBuffer];
		isTouched = new boolean[framesToBuffer];
		touchPointsRawScaled = new Vector3[framesToBuffer];
		touchPointsSmoothedScaled = new Vector3[framesToBuffer];
		touchDirectionsSmoothed = new Vector3[framesToBuffer];
		touchMagnitudesSmoothed = new double[framesToBuffer];
		
		currentTiltRaw = new Vector3();
		currentTiltSmoothed = new Vector3();
		currentTiltMatrix = new Matrix3();
		startTiltMatrix = new Matrix3();
		startTiltAxis = new Vector3();
		
		offsetVector = new Vector3();
		offsetDirection = new Vector3();
		
		for (int i=0; i<framesToBuffer; i++)
		{
			touchPointsRaw[i] = new Vector3();
			touchPointsSmoothed[i] = new Vector3();
			touchPointsSmoothed2[i] = new Vector3();
			
			touchPointsRawScaled[i] = new Vector3();
			touchPointsSmoothedScaled[i] = new Vector3();
			touchDirectionsSmoothed[i] = new Vector3();
		}
	}
	
	// Converts screen pixel coordinates into game-space coordinates centred on the screen
	public static void scaleToGameScreen(Vector3 p)
	{
		// Example for x: when p.x is half of screenWidthPixels the result is 0, and when p.x is 0
		// it is -gameWidthReal/2. For y, a point at gameHeightPixels/2 + optionBarHeightPixels
		// maps to 0, so the vertical centre sits above the option bar.
		p.set(Display.gameWidthReal * p.x / Display.screenWidthPixels - Display.gameWidthReal * 0.5f,
				Display.gameHeightReal * p.y / Display.gameHeightPixels - Display.gameHeightReal * 0.5f * (1.0f + 2.0f * Display.optionBarHeightPixels / Display.gameHeightPixels),
				p.z);
	}
	
	public static void update()
	{
		// libGDX reports these angles in degrees; they are negated before any use.
		currentTiltRaw.set(-Gdx.input.getRoll(), -Gdx.input.getPitch(), -Gdx.input.getAzimuth());
		
		// Unwrap the smoothed angles so they stay within 180 degrees of the raw reading
		if (currentTiltSmoothed.x - currentTiltRaw.x > 180)
			currentTiltSmoothed.x -= 360;
		if (currentTiltSmoothed.x - currentTiltRaw.x < -180)
			currentTiltSmoothed.x += 360;
		if (currentTiltSmoothed.y - currentTiltRaw.y > 180)
			currentTiltSmoothed.y -= 360;
		if (currentTiltSmoothed.y - currentTiltRaw.y < -180)
			currentTiltSmoothed.y += 360;
		if (currentTiltSmoothed.z - currentTiltRaw.z > 180)
			currentTiltSmoothed.z -= 360;
		if (currentTiltSmoothed.z - currentTiltRaw.z < -180)
			currentTiltSmoothed.z += 360;
		
		// Smoothing runs only when the squared change exceeds 10, roughly 3.2 degrees, so small
		// jitter leaves the value untouched. It then computes (2*old + raw)/3. For example, old 0
		// and raw 9 give dst2 81, and the new value is 3.
		if (currentTiltSmoothed.dst2(currentTiltRaw) > 10)
		{
			currentTiltSmoothed.mul(2.0f);
			currentTiltSmoothed.add(currentTiltRaw);
			currentTiltSmoothed.mul(1.0f / 3.0f);
		}
			
		// Wraps the result back into [-180, 180], since the unwrap step above may have pushed it
		// outside that range.
		if (currentTiltSmoothed.x > 180)
			currentTiltSmoothed.x -= 360;
		if (currentTiltSmoothed.x < -180)
			currentTiltSmoothed.x += 360;
		if (currentTiltSmoothed.y > 180)
			currentTiltSmoothed.y -= 360;
		if (currentTiltSmoothed.y < -180)
			currentTiltSmoothed.y += 360;
		if (currentTiltSmoothed.z > 180)
			currentTiltSmoothed.z -= 360;
		if (currentTiltSmoothed.z < -180)
			currentTiltSmoothed.z += 360;
		
		// The rotation is rebuilt from identity each frame in Z, Y, X order, so it depends only on
		// the current smoothed angles.
		currentTiltMatrix.idt();
		currentTiltMatrix.rotateZ(currentTiltSmoothed.z);
		currentTiltMatrix.rotateY(currentTiltSmoothed.y);
		currentTiltMatrix.rotateX(currentTiltSmoothed.x);
		
		// startTiltMatrix holds the transposed tilt matrix captured at touch start. The z axis
		// goes through it and then through the current matrix, so x and y of offsetVector track
		// the tilt change since that moment.
		startTiltAxis.set(0, 0, 1);
		startTiltAxis.set(startTiltMatrix.multiply(startTiltAxis));
		offsetVector.set(startTiltAxis);
		offsetVector.set(currentTiltMatrix.multiply(offsetVector));
		
		if (Renderer.isRotate == true)
		{
			offsetDirection.set(offsetVector.x, offsetVector.y, offsetVector.z);
		}
		else
		{
			offsetDirection.set(-offsetVector.x, -offsetVector.y, offsetVector.z);
		}
		
		// A negative z means the device has tilted past the sideways plane, so the magnitude is
		// forced to 1; otherwise the horizontal length is used.
		if (offsetDirection.z < 0)
		{
			offsetDirection.z = 0;
			offsetMagnitude = 1.0;
			offsetDirection.nor();
		}
		else
		{
			offsetDirection.z = 0;
			offsetMagnitude = offsetDirection.len();
			offsetDirection.nor();
		}
		
		// Dead zone below 0.15, linear ramp up to full magnitude at 0.65
		if (offsetMagnitude < 0.15)
			offsetMagnitude = 0;
		else if (offsetMagnitude < 0.65)
			offsetMagnitude = 2.0 * (offsetMagnitude - 0.15);
		else
			offsetMagnitude = 1.0;
		// offsetVector ends up as the unit horizontal direction scaled by the mapped magnitude;
		// for example, a length of 0.4 maps to 2*(0.4-0.15) = 0.5.
		offsetVector.set(offsetDirection);
		offsetVector.mul(offsetMagnitude);
		
		// Saving the old value before reading the new one lets the check further down detect the
		// first frame of a touch.
		lastIsTouched = currentIsTouched;
		currentIsTouched = Gdx.input.isTouched();

		// Shift the history buffers by one frame
		for (int i=framesToBuffer-1; i>0; i--)
		{
			touchPointsRaw[i].set(touchPointsRaw[i-1]);
			touchPointsSmoothed[i].set(touchPointsSmoothed[i-1]);
			touchPointsSmoothed2[i].set(touchPointsSmoothed2[i-1]);
			isTouched[i] = isTouched[i-1];
			
			touchPointsRawScaled[i].set(touchPointsRawScaled[i-1]);
			touchPointsSmoothedScaled[i].set(touchPointsSmoothedScaled[i-1]);
			touchDirectionsSmoothed[i].set(touchDirectionsSmoothed[i-1]);
			touchMagnitudesSmoothed[i] = touchMagnitudesSmoothed[i-1];
		}
		
		if (currentIsTouched)
		{
			// On Android, x is taken from getY and y from getX; when rotated, both are mirrored
			// against the screen size. On other platforms, the rotated case mirrors only x, and
			// the normal case flips y so that it grows upward.
			if (Gdx.app.getType() == Application.ApplicationType.Android)
			{
				if(Renderer.isRotate==true)
				{
					touchPointsRaw[0].set(Display.screenWidthPixels - Gdx.input.getY(),  Display.screenHeightPixels - Gdx.input.getX(), 0);
				}
				else
				{
					touchPointsRaw[0].set(Gdx.input.getY(), Gdx.input.getX(), 0);
				}
			}
			else
			{
				if(Renderer.isRotate==true)
				{
					touchPointsRaw[0].set(Display.screenWidthPixels - Gdx.input.getX(), Gdx.input.getY(), 0);
				}
				else
				{
					touchPointsRaw[0].set(Gdx.input.getX(), Display.screenHeightPixels - Gdx.input.getY(), 0);
				}
			}
			// Clamping keeps the point within the screen rectangle before it is scaled.
			if (touchPointsRaw[0].x < 0)
				touchPointsRaw[0].x = 0;
			if (touchPointsRaw[0].x > Display.screenWidthPixels)
				touchPointsRaw[0].x = Display.screenWidthPixels;
			if (touchPointsRaw[0].y < 0)
				touchPointsRaw[0].y = 0;
			if (touchPointsRaw[0].y > Display.screenHeightPixels)
				touchPointsRaw[0].y = Display.screenHeightPixels;
			
			touchPointsRawScaled[0].set(touchPointsRaw[0]);
			scaleToGameScreen(touchPointsRawScaled[0]);
			
			touchPointsSmoothed[0].set(touchPointsRaw[0]);			
			touchPointsSmoothed2[0].set(touchPointsRaw[0]);
			isTouched[0] = true;
			
			// isTouched[1] is true only if the previous frame was touched; on the first frame of a
			// touch, both smoothed points equal the raw point.
			if (isTouched[1])
			{				
				touchDelta.set(touchPointsRaw[0]);
				touchDelta.sub(touchPointsRaw[1]);
				double stepLength = touchDelta.len();
				double distanceFromStart = touchPointsRaw[0].dst(startTouchPoint);
				
				touchPointsSmoothed[0].set(touchPointsSmoothed[1]);
				// The point moves by a fraction min(1, 0.25*step) of this frame's delta: a 2 px
				// step moves half the delta, and steps of 4 px or more move all of it. It is then
				// rescaled to the raw point's distance from the start.
				touchDelta.mul(Math.min(1.0, 0.25 * stepLength));
				touchPointsSmoothed[0].add(touchDelta);
				touchPointsSmoothed[0].sub(startTouchPoint);
				touchPointsSmoothed[0].nor();
				touchPointsSmoothed[0].mul(distanceFromStart);
				touchPointsSmoothed[0].add(startTouchPoint);
				
				// Blend towards the raw point more strongly for fast movements
				stepLength = Math.min(1.0, Math.max(0.0, 0.01 * stepLength));
				// For example, a 50 px step blends the point halfway to raw, and a step of 100 px
				// or more snaps it to raw.
				touchPointsSmoothed[0].set((stepLength * touchPointsRaw[0].x + (1 - stepLength) * touchPointsSmoothed[0].x), (stepLength * touchPointsRaw[0].y + (1 - stepLength) * touchPointsSmoothed[0].y), 0);	
				
				// This equals 0.6*previous + 0.4*current, a second exponential average on top of
				// the first.
				touchPointsSmoothed2[0].set(touchPointsSmoothed2[1]);
				touchPointsSmoothed2[0].mul(1.5);
				touchPointsSmoothed2[0].add(touchPointsSmoothed[0]);
				touchPointsSmoothed2[0].mul(0.4f);
			}
			
			// Runs only on the first touched frame, recording the start point and the inverse-tilt
			// reference used by the offset calculation.
			if (!lastIsTouched)
			{
				startTouchPoint.set(touchPointsRaw[0]);
				startTouchPointScaled.set(touchPointsRawScaled[0]);
				startTiltMatrix.set(currentTiltMatrix);
				startTiltMatrix.transpose();
			}
			
			touchPointsSmoothedScaled[0].set(touchPointsSmoothed2[0]);
			scaleToGameScreen(touchPointsSmoothedScaled[0]);

			// Negating makes the direction point from the current point back toward the start; the
			// magnitude is the drag length in game units.
			touchDirectionsSmoothed[0].set(touchPointsSmoothedScaled[0]);
			touchDirectionsSmoothed[0].sub(startTouchPointScaled);
			touchDirectionsSmoothed[0].mul(-1);
			
			touchMagnitudesSmoothed[0] = touchDirectionsSmoothed[0].len();
			
			touchDirectionsSmoothed[0].nor();
		}
		else
		{
			// Screen orientation option: 0 = normal, 1 = rotated, 2 = follow device roll
			switch(OptionsPage.scrollOptions[1].options1[2].selected)
			{
			case 0:
				if(Renderer.isRotate==true)
					Renderer.isRotate=false;
				break;
			case 1:
				if(Renderer.isRotate==false)
					Renderer.isRotate=true;
				break;
			case 2:
				// The ±30 degree band gives hysteresis: a roll between -30 and 30 keeps the
				// current orientation. Because this branch runs only while untouched, the mapping
				// never changes during a touch.
				if(Gdx.input.getRoll()<-30&&Renderer.isRotate==true)
				{
					Renderer.isRotate=false;
				}
				if(Gdx.input.getRoll()>30&&Renderer.isRotate==false)
				{
					Renderer.isRotate=true;
				}
				break;
			}
			touchPointsRaw[0].set(0, 0, 0);
			touchPointsSmoothed[0].set(0, 0, 0);
			isTouched[0] = false;
			
			touchDirectionsSmoothed[0].set(0, 0, 0);
			touchMagnitudesSmoothed[0] = 0;
		}
		
		if (Gdx.input.isKeyPressed(Keys.BACK))
		{
			if (!lastIsTouchedBack) ScreenController.back();
			lastIsTouchedBack = true;
		}
		else
			lastIsTouchedBack = false;
	}
}
