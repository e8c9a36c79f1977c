/*
 * Tests the computer's play as player 2 in a seeded match. Each test sets balls with
 * GameWithoutGl.place, lets player 1 strike, then lets frames run until the computer has played
 * and checks the scores, control and ball positions it leaves.
 */
package com.jalritec.snooker.cachchoi.trandau;

import static com.jalritec.snooker.GameWithoutGl.aim;
import static com.jalritec.snooker.GameWithoutGl.place;
import static com.jalritec.snooker.GameWithoutGl.position;
import static com.jalritec.snooker.GameWithoutGl.strike;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jalritec.snooker.GameWithoutGl;
import com.jalritec.snooker.ShadowBufferUtils;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.toan.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The computer as player 2, after player 1 has broken. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBufferUtils.class, instrumentedPackages = "com.badlogic.gdx.utils.BufferUtils")
public class AITest {

	@Test
	public void everyLevelPotsARedHangingOverAPocket() {
		// Each level gets a new match, since startMatch resets the static game.
		for (int level = 1; level <= 4; level++) {
			GameWithoutGl.startMatch(level);
			place(2, 0, -Table.tablePlayHeightHalf + 0.04);
			// The cue ball just behind the baulk line, aimed at red 4 below.
			place(0, Table.baulkOffset - 0.01, 0.15);
			strike(1.6, aim(0, 4)); // into the pack, nothing potted

			// Player 1 potted nothing, so player 2, the computer, is at the table.
			assertEquals(1, Match.currentPlayState.playerInControl);
			GameWithoutGl.framesUntilNextShot(); // the computer thinks, waits and plays

			assertTrue("level " + level, Game.currentBallStateSimulated.physicsBalls[2].currentState.isPotted);
			// The red is worth 1 point, and a pot keeps the computer at the table.
			assertArrayEquals("level " + level, new int[] {0, 1}, Match.currentPlayState.playerScores);
			assertEquals(1, Match.currentPlayState.playerInControl);
		}
	}

	@Test
	public void withTheCueBallByPottedRed1ItStillPlaysSafeBackToBaulk() {
		GameWithoutGl.startMatch(4);
		// Player 1 pots red 1 in the top baulk pocket, then plays the green, called, and misses the pot.
		Vector3 pocket = Table.pockets[2].position;
		// Red 1 half a unit out from the pocket in each direction, the cue ball 0.1 further out in
		// line with it.
		place(1, pocket.x + 0.5, pocket.y - 0.5);
		place(0, pocket.x + 0.6, pocket.y - 0.6);
		strike(1.5, aim(0, 1));
		// 17 is the green, called before the shot as the rules require.
		Game.currentShot.initialShotParameters.ballCalled = 17;
		strike(0.6, aim(0, 17));
		// The green was missed, so control passed to player 2.
		assertEquals(1, Match.currentPlayState.playerInControl);

		// The computer's cue ball in the jaws of that pocket, by red 1; no pot on. Its search is
		// started again as Match.nextShot starts it.
		place(0, -Table.tablePlayWidthHalf + 0.05, Table.tablePlayHeightHalf - 0.07);
		// The ball was moved after the search began, so it is started again on the new position.
		AI.startCalculatingAIShot(Match.currentPlayState, Game.currentBallStateSimulated, Game.currentShot);
		GameWithoutGl.framesUntilNextShot();

		// The computer scores nothing and gives no foul points.
		assertArrayEquals(new int[] {1, 0}, Match.currentPlayState.playerScores);
		// Its cue ball ends behind the baulk line.
		assertTrue(position(0).x < Table.baulkOffset);
	}

	@Test
	public void withTheCueBallInHandAfterAnInOffItPlacesItByValueNotAtTheFirstFreeSpot() {
		GameWithoutGl.startMatch(4);
		// Player 1 pots red 1 in the top baulk pocket, and the cue ball after it.
		Vector3 pocket = Table.pockets[2].position;
		place(1, pocket.x + 0.25, pocket.y - 0.25);
		place(0, pocket.x + 0.6, pocket.y - 0.6);
		strike(1.5, aim(0, 1));

		// Potting the cue ball leaves it in hand for the computer.
		assertTrue(Match.currentPlayState.isCueBallMovable);
		// the first free spot up the baulk line from -dRadius, one radius at a time, past the yellow
		assertNotEquals(-Table.dRadius + 2 * Balls.radius, position(0).y, 1e-9);
	}

	@Test
	public void aFreeBallIsNotRatedPottableIntoAPocketItHasNoWayInto() {
		GameWithoutGl.startMatch(4);
		// Cue ball just behind the baulk line, with the green placed further behind it near the
		// baulk cushion.
		place(0, Table.baulkOffset - 0.1, 0.05);
		place(17, Table.baulkOffset - 0.225, 0.3); // the green, in sight, by the baulk cushion
		// A free ball lets the green be called in place of a red.
		Match.currentPlayState.isFreeBall = true;
		Match.currentPlayState.isBallCallable[17] = true;

		BallStateQuality.calculate(Game.currentBallStateSimulated, Match.currentPlayState, AI.tableState);
		assertTrue(AI.tableState.isBallVisible[17]);
		// The green is visible, yet pocket 1 is rated zero, so it is not chosen for a pot there.
		assertFalse(AI.tableState.ballPocketPottability[17][1] > 0);
		assertEquals(0, AI.tableState.ballPocketPottabilityCurrent[17][1], 0);
	}
}
