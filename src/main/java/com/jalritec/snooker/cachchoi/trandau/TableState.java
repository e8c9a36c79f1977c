package com.jalritec.snooker.cachchoi.trandau;

/**
 * Holds the geometry results for each of 22 balls, and for each ball and each of 6 pockets, that
 * shot evaluation reads. Ruleset.returnStateValue reads isBallVisible and
 * ballPocketPottabilityCurrent.
 */
public class TableState {

	public double ballExtentLower[] = new double[22];
	public double ballExtentUpper[] = new double[22];
	public boolean isBallVisible[] = new boolean[22]; //visible to cue ball yes/no
	public double ballVisibleLower[] = new double[22];
	public double ballVisibleUpper[] = new double[22];
	public double ballPocketLower[][] = new double[22][6];
	public double ballPocketUpper[][] = new double[22][6];
	public double ballPocketPotLower[][] = new double[22][6];
	public double ballPocketPotUpper[][] = new double[22][6];
	public double ballPocketPottability[][] = new double[22][6];
	public double ballPocketPottabilityCurrent[][] = new double[22][6];
	public double ballPocketCutAngle[][] = new double[22][6];
	public double ballPocketMinBallSpeed[][] = new double[22][6];
	public double ballPocketMinCueSpeed[][] = new double[22][6];
	
	/**
	 * Zeroes the bounds, speeds and visibility. Both pottability tables are set to a large
	 * negative number instead, so a Math.max starting from 0 ignores pockets that were never
	 * computed.
	 */
	public void reset(){
		for (int i = 0; i < 22; i++){
			ballExtentLower[i] = 0.0;
			ballExtentUpper[i] = 0.0;
			isBallVisible[i] = false;
			ballVisibleLower[i] = 0.0;
			ballVisibleUpper[i] = 0.0;
			for (int j = 0; j < 6; j++){
				ballPocketLower[i][j] = 0.0;
				ballPocketUpper[i][j] = 0.0;
				ballPocketPotLower[i][j] = 0.0;
				ballPocketPotUpper[i][j] = 0.0;
				ballPocketPottability[i][j] = -4.616189618054758E18;
				ballPocketPottabilityCurrent[i][j] = -4.616189618054758E18;
				ballPocketMinBallSpeed[i][j] = 0.0;
				ballPocketMinCueSpeed[i][j] = 0.0;
			}
		}
	}
}
