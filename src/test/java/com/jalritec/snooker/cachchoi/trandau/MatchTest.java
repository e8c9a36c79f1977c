/*
 * Tests the frame and match rules by setting Match's static state directly, without a table or
 * rack. Each test builds a frame with startMatch, then drives Game's shot steps through concede or
 * hands potted reds to the ruleset through potRed. Results are read from Match's frame scores,
 * winner flags and JsonData's achievement counters.
 */
package com.jalritec.snooker.cachchoi.trandau;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalritec.snooker.GameWithoutGl;
import com.jalritec.snooker.JsonData;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Hamperers;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.dieukhien.AdjustSpin;
import com.jalritec.snooker.dohoa.RenderBalls;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.trangthai.PlayState;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Frames, the match and the achievements a match gives. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

	@Before
	public void startGame() throws IOException {
		// Runs before every test, so each gets a fresh save and static state.
		GameWithoutGl.start();
		// createGame's initializers that the match needs and that need no GL
		Balls.initialize();
		ShotBar.initialize();
		ShotState.initialize();
		AdjustSpin.initialize();
	}

	@Test
	public void aConcededFrameGoesToTheOpponentAndTheMatchToWhoeverWinsItsFrames() {
		// winningScore 2 means two frames win, best of 3.
		startMatch(0, 2, 0); // two players, best of 3 (list index 1), player 0 breaks
		Match.currentPlayState.playerScores[1] = 40;
		concede(); // player 0, 40 behind, concedes the first frame
		assertTrue(Match.isFrameWon);
		assertFalse(Match.isMatchWon);
		assertEquals(1, Match.winningPlayer);
		// Match.playerScores counts frames, not points.
		assertArrayEquals(new int[] {0, 1}, Match.playerScores);

		startMatch(0, 2, 0); // the deciding frame at one frame all
		Match.playerScores = new int[] {1, 1};
		concede();
		assertTrue(Match.isMatchWon);
		assertEquals(1, Match.winningPlayer);
		// Player 1 wins the match by two frames to one.
		assertArrayEquals(new int[] {1, 2}, Match.playerScores);
	}

	@Test
	public void theNextFrameIsBrokenByTheOtherPlayerTheWinnerOrTheLoser() {
		// player 0 broke and won the last frame
		int[] breaker = new int[3];
		// Rules 0, 1 and 2 are alternate, winner and loser; with player 0 breaking and winning,
		// they give players 1, 0 and 1.
		for (int rule = 0; rule < 3; rule++) {
			Match.nextBreakRule = rule;
			breaker[rule] = Match.nextBreak(0, 0);
		}
		assertArrayEquals(new int[] {1, 0, 1}, breaker);
	}

	@Test
	public void beatingTheComputerInAThreeFrameMatchUnlocksTheNextLevel() {
		startMatch(1, 2, 0); // Easy, best of 3
		// Player 0 already has one frame, so the computer conceding the frame gives player 0 the
		// two to win.
		Match.playerScores[0] = 1;
		Match.currentPlayState.playerInControl = 1;
		concede(); // the computer concedes the deciding frame
		assertTrue(Match.isMatchWon);
		// Counter 1 records beating the Easy computer, and it unlocks Medium.
		assertEquals(1, JsonData.saveData.achievements[1]);
		assertTrue(JsonData.saveData.unlockDifficulty[0]); // Medium

		startMatch(4, 3, 0); // Expert, best of 5
		Match.playerScores[0] = 2;
		Match.currentPlayState.playerInControl = 1;
		concede();
		assertTrue(Match.isMatchWon);
		// Beating Expert in this best of 5 leaves counter 4 at zero.
		assertEquals(0, JsonData.saveData.achievements[4]);
	}

	@Test
	public void breaksOfTwentyToAHundredCountForThePlayerButNotForTheComputer() {
		startMatch(1, 2, 0);
		// The pot adds 1 to 39 for a break of 40.
		potRed(0, 39); // a break of 40
		potRed(1, 59); // the computer's break of 60
		int[] breaks = new int[9];
		System.arraycopy(JsonData.saveData.achievements, 5, breaks, 0, 9);
		// The nine break counters start at index 5; the break of 40 counts in the first three, and
		// the computer's 60 in none.
		assertArrayEquals(new int[] {1, 1, 1, 0, 0, 0, 0, 0, 0}, breaks);
	}

	/**
	 * What Match.startMatch and Match.startFrame set up for a frame, but for the table and the rack:
	 * Table.initializeSnookerTable writes Table.meshD, a Mesh, which needs GL, and the rack places the
	 * balls on that table. winningScore is the frames to win, which startMatch makes of the prematch
	 * list's index (index + 1).
	 */
	private static void startMatch(int aiType, int winningScore, int breaker) {
		Game.gameType = Game.GameType.MATCH;
		Match.isPlayerAI = new boolean[] {false, aiType != 0};
		// Levels 1 to 4 map to AICharacter 0 to 3; level 0 is a human with no AI.
		Match.currentAI = aiType == 0 ? null : new AICharacter(aiType - 1);
		Match.currentRuleset = new SnookerRuleset();
		Match.playerScores = new int[2];
		Match.isMatchWon = false;
		Match.winningScore = winningScore;
		Balls.initializeSnookerBalls(0);
		// Match and Game share one BallState, so the physics and the rules see the same balls.
		Match.currentBallState = Game.currentBallStateSimulated = new BallState();
		Game.currentBallStateVisual = new BallState();
		Match.currentPlayState = Game.currentPlayState = new PlayState();
		Match.shots = new Shot[20];
		for (int i = 0; i < Match.shots.length; i++)
			Match.shots[i] = new Shot();
		RenderBalls.initialize();
		Hamperers.initialize();
		Match.isFrameWon = false;
		// The ruleset starts the frame with the given breaker after all the state above is set.
		Match.currentRuleset.newFrame(Match.currentPlayState, breaker);
		Match.currentShotIndex = 0;
		Game.currentShot = Match.shots[0];
	}

	/** The player at the table concedes, as the rules let one who can no longer win the frame. */
	private static void concede() {
		Match.currentPlayState.isConcede = true;
		// nominate, endShot and nextShot run in the order Game.update calls them.
		Game.nominate(); // the option bar's button
		Game.endShot(); // Game.update, once the balls are still
		Game.nextShot(); // Game.update, after the wait
	}

	/** The player, on a red, pots one with the break so far, as the physics reports it. */
	private static void potRed(int player, int breakSoFar) {
		Match.currentPlayState.playerInControl = player;
		Match.currentPlayState.isOnAnyColour = false;
		Match.currentPlayState.currentBreak = breakSoFar;
		// The shot keeps a copy of the play state before it, which the ruleset compares against.
		Game.currentShot.initialPlayState.set(Match.currentPlayState);
		ShotState.reset();
		// Player 0 uses red 1 and player 1 red 2, so each call pots a different ball.
		ShotState.firstBallStruck = player + 1;
		ShotState.notifyBallPotted(player + 1, 0);
		Match.currentRuleset.notifyBallPotted(Match.currentBallState, Game.currentShot, player + 1, 0, true);
		// Flagged potted after the ruleset is told, as the physics does.
		Match.currentBallState.physicsBalls[player + 1].currentState.isPotted = true;
		// Works out the scores, break and player at the table that follow the pot.
		Match.currentRuleset.calculateNextPlayState(Match.currentPlayState, Match.currentBallState, Game.currentShot);
	}
}
