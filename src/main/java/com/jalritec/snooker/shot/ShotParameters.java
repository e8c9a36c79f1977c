/*
 * Carries one shot's inputs: the stroke values (cue speed, angle, spin vector and elevation) and
 * the player's calls and nominations. Shot.start reads the nomination and concession flags to
 * decide whether the stroke is applied. set copies every field from another instance, using
 * Vector3.set for spin so that each instance keeps its own vector.
 */
package com.jalritec.snooker.shot;

import com.jalritec.snooker.toan.Vector3;

public class ShotParameters
{
	public double cueSpeed;
	public double angle;
	public Vector3 spin;
	public double elevation;

	public boolean isBallCalled;
	public boolean isPocketCalled;
	public int ballCalled;
	public int pocketCalled;
	public boolean isNominatedPlayer;
	public boolean isNominatedReplaceBalls;
	public boolean isConceded;
	public int colourNominated;
	
	public ShotParameters()
	{
		// -1 means no ball or pocket has been called, and reset restores that same value.
		ballCalled = -1;
		pocketCalled = -1;
		spin = new Vector3();
	}
	
	public void reset()
	{
		isBallCalled = false;
		ballCalled = -1;
		isPocketCalled = false;
		pocketCalled = -1;
		isNominatedPlayer = false;
		isNominatedReplaceBalls = false;
		isConceded = false;
		colourNominated = -1;
		cueSpeed = 0.0;
		angle = 0.0;
		// The spin vector is zeroed in place rather than replaced, so references to it stay valid.
		spin.set(0.0, 0.0, 0.0);
		elevation = 0.0;
	}
	
	public void set(ShotParameters shotParameters)
	{
		cueSpeed = shotParameters.cueSpeed;
		angle = shotParameters.angle;
		spin.set(shotParameters.spin);
		elevation = shotParameters.elevation;
		isBallCalled = shotParameters.isBallCalled;
		isPocketCalled = shotParameters.isPocketCalled;
		ballCalled = shotParameters.ballCalled;
		pocketCalled = shotParameters.pocketCalled;
		colourNominated = shotParameters.colourNominated;
		isNominatedPlayer = shotParameters.isNominatedPlayer;
		isNominatedReplaceBalls = shotParameters.isNominatedReplaceBalls;
		isConceded = shotParameters.isConceded;
	}
}
