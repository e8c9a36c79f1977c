/*
 * Holds the tuning for one computer opponent, chosen by a difficulty index of 0 to 3 in the
 * constructor. Each preset sets the top cue speed and most spin, three aiming error angles, the
 * cue speed and spin errors, two disposition weights, and paired lists of pace and spin
 * variations. An index outside 0 to 3 leaves every number at zero and both arrays null. Match
 * builds this with its AI level minus one.
 */
package com.jalritec.snooker.cachchoi.trandau;

import com.jalritec.snooker.toan.Vector3;

public class AICharacter {
	public int difficulty;
	
	public double topCueSpeed;
	public double mostSpin;
	
	public double angleJudgmentError;
	public double angleJudgementFactor;
	public double angleError;
	
	public double cueSpeedError;
	public double spinError;
	
	public double plantDisposition;
	public double cushionDisposition;
	
	/**
	 * Sets the length of both paceVariation and spinVariation. The two arrays are read as pairs,
	 * so paceVariation[i] goes with spinVariation[i].
	 */
	public int potVariations;
	public double paceVariation[];
	public Vector3 spinVariation[];
	
	public AICharacter(int difficulty){
		this.difficulty = difficulty;
		
		switch (difficulty){
			case 0: {
				topCueSpeed = 8;
				mostSpin = 0.3;
				
				// The error angles are fractions of pi radians and shrink as difficulty rises. For
				// example, angleJudgmentError is pi/24, about 0.131 rad, at level 0 and pi/96,
				// about 0.033 rad, at level 3.
				angleJudgmentError = Math.PI/24.0;
				angleJudgementFactor = 0.25;
				angleError = Math.PI/375.0;
				
				cueSpeedError = 0.2;
				spinError = 0.04;
				
				plantDisposition = 0.5;
				cushionDisposition = 0.25;
				
				potVariations = 2;
				
				paceVariation = new double[potVariations];
				paceVariation[0] = 1.5;
				paceVariation[1] = 2.0;
				
				spinVariation = new Vector3[potVariations];
				spinVariation[0] = new Vector3();
				spinVariation[1] = new Vector3();
				
				break;
			}
			case 1: {
				topCueSpeed = 9;
				mostSpin = 0.6;
				
				angleJudgmentError = Math.PI/48.0;
				angleJudgementFactor = 0.33;
				angleError = Math.PI/1000.0;
				
				cueSpeedError = 0.1;
				spinError = 0.03;
				
				plantDisposition = 0.5;
				cushionDisposition = 0.25;
				
				potVariations = 3;
				
				paceVariation = new double[potVariations];
				paceVariation[0] = 1.5;
				paceVariation[1] = 2.0;
				// The -4.0 pace entry has the same index as the one spin vector with a nonzero
				// component, y = -0.5.
				paceVariation[2] = -4.0;
				
				spinVariation = new Vector3[potVariations];
				spinVariation[0] = new Vector3();
				spinVariation[1] = new Vector3();
				spinVariation[2] = new Vector3(0.0, -0.5, 0.0);
				
				break;
			}
			case 2: {
				topCueSpeed = 10;
				mostSpin = 0.8;
				
				angleJudgmentError = Math.PI/64.0;
				angleJudgementFactor = 0.5;
				angleError = Math.PI/2000.0;
				
				cueSpeedError = 0.05;
				spinError = 0.02;
				
				plantDisposition = 0.5;
				cushionDisposition = 0.25;
				
				potVariations = 5;
				
				paceVariation = new double[potVariations];
				paceVariation[0] = 1.5;
				paceVariation[1] = 1.2;
				paceVariation[2] = 1.8;
				paceVariation[3] = -4.0;
				paceVariation[4] = -4.0;
				
				spinVariation = new Vector3[potVariations];
				spinVariation[0] = new Vector3();
				spinVariation[1] = new Vector3();
				spinVariation[2] = new Vector3();
				spinVariation[3] = new Vector3(0.0, -0.5, 0.0);
				spinVariation[4] = new Vector3(0.0,  0.5, 0.0);
				
				break;
			}
			// Matches level 2 except for two things: both angle errors are smaller and spinError
			// is zero.
			case 3: {
				topCueSpeed = 10;
				mostSpin = 0.8;
				
				angleJudgmentError = Math.PI/96.0;
				angleJudgementFactor = 0.5;
				angleError = Math.PI/3000.0;
				
				cueSpeedError = 0.05;
				spinError = 0.00;
				
				plantDisposition = 0.5;
				cushionDisposition = 0.25;
				
				potVariations = 5;
				
				paceVariation = new double[potVariations];
				paceVariation[0] = 1.5;
				paceVariation[1] = 1.2;
				paceVariation[2] = 1.8;
				paceVariation[3] = -4.0;
				paceVariation[4] = -4.0;
				
				spinVariation = new Vector3[potVariations];
				spinVariation[0] = new Vector3();
				spinVariation[1] = new Vector3();
				spinVariation[2] = new Vector3();
				spinVariation[3] = new Vector3(0.0, -0.5, 0.0);
				spinVariation[4] = new Vector3(0.0,  0.5, 0.0);
				
				break;
			}
		}
	}
}
