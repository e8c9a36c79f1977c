/*
 * Holds the mutable rule state of a snooker frame: who is in control, both scores, the current
 * break, snooker and free-ball flags, and per-ball flag arrays sized by Balls.number. The
 * constructor allocates the arrays; reset and set then write into those existing arrays rather
 * than allocating new ones, so one instance can be cleared, or overwritten from a saved copy,
 * repeatedly.
 */
package com.jalritec.snooker.trangthai;

import com.jalritec.snooker.cachchoi.Balls;

public class PlayState
{
	public int playerInControl;
	/**
	 * Indexed 0 and 1; reset and set touch only these two entries.
	 */
	public int[] playerScores;
	public int currentBreak;
	public boolean isRedAllPotted, isOnAnyColour, wasWinningShot;
	public int lowestColour;
	public boolean isCueBallMovable;
	public boolean isFrameWon;
	public boolean[] isSnookeredBall;
	public boolean isSnookered;
	public int snookeringBall;
	public boolean isNominatePlayer, isNominateReplaceBalls;
	public boolean isConcede;
	public boolean[] isBallCallable, isBallOn;
	public boolean isRespotCueBall, isFreeBall;
	public int currentCueBallIndex;

	public PlayState()
	{
		playerInControl = 0;
		playerScores = new int[2];
		playerScores[0] = 0;
		playerScores[1] = 0;
		isSnookeredBall = new boolean[Balls.number];
		isBallCallable = new boolean[Balls.number];
		isBallOn = new boolean[Balls.number];
	}

	public void reset()
	{
		playerInControl = 0;
		for (int i = 0; i < 2; i++)
			playerScores[i] = 0;
		currentBreak = 0;
		isOnAnyColour = isRedAllPotted = false;
		// The constructor leaves lowestColour at 0 and the other scalars at Java defaults, so a
		// fresh instance differs from a reset one until reset runs.
		lowestColour = 1;
		isCueBallMovable = false;
		isRespotCueBall = false;
		isFrameWon = false;
		for (int i = 0; i < Balls.number; i++)
			isSnookeredBall[i] = false;
		isSnookered = false;
		snookeringBall = 0;
		isNominatePlayer = isNominateReplaceBalls = false;
		isConcede = false;
		for (int i = 0; i < Balls.number; i++)
		{
			isBallCallable[i] = false;
			isBallOn[i] = false;
		}
		isFreeBall = false;
		currentCueBallIndex = 0;
		wasWinningShot = false;
	}

	/**
	 * Copies element values rather than array references, so later changes to other do not show up
	 * here; other's arrays must hold at least Balls.number entries.
	 */
	public void set(PlayState other)
	{
		playerInControl = other.playerInControl;
		playerScores[0] = other.playerScores[0];
		playerScores[1] = other.playerScores[1];
		currentBreak = other.currentBreak;
		isOnAnyColour = other.isOnAnyColour;
		isRedAllPotted = other.isRedAllPotted;
		lowestColour = other.lowestColour;
		isCueBallMovable = other.isCueBallMovable;
		isFrameWon = other.isFrameWon;
		for (int i = 0; i < Balls.number; i++)
		{
			isSnookeredBall[i] = other.isSnookeredBall[i];
			isBallCallable[i] = other.isBallCallable[i];
			isBallOn[i] = other.isBallOn[i];
		}
		isSnookered = other.isSnookered;
		snookeringBall = other.snookeringBall;
		isNominatePlayer = other.isNominatePlayer;
		isNominateReplaceBalls = other.isNominateReplaceBalls;
		isConcede = other.isConcede;
		isRespotCueBall = other.isRespotCueBall;
		isFreeBall = other.isFreeBall;
		currentCueBallIndex = other.currentCueBallIndex;
		wasWinningShot = other.wasWinningShot;
	}
}
