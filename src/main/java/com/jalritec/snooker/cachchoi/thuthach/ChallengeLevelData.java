/*
 * Holds one challenge level read from JSON: shot count s, n ball entries in parallel arrays bn, bx
 * and by, and three sn, sx and sy slots.
 */
package com.jalritec.snooker.cachchoi.thuthach;

//JSON version of challenge level data.
public class ChallengeLevelData {

	public int s;
	public int n;
	public int[] bn;
	public double[] bx;
	public double[] by;
	public int[] sn;
	public double[] sx;
	public double[] sy;

	public ChallengeLevelData() {

		//Constructor for reading from JSON file.
	}

	/**
	 * A new level has one entry, ball 0 at x -0.5, and sx slots -0.5, 0 and 0.5.
	 */
	public ChallengeLevelData(final int _levelNumber, final int _starsMode, final int _shotNumber, final int _transparency, final int _coachMode, final int _ruleType) {

		s = _shotNumber;
		n = 1;

		bn = new int[n];
		bx = new double[n];
		by = new double[n];

		bn[0] = 0;
		bx[0] = -0.5D;
		by[0] = 0;

		sn = new int[3];
		sx = new double[3];
		sy = new double[3];

		sx[0] = -0.5D;
		sx[2] = 0.5D;

	}
}
