package com.jalritec.snooker.cachchoi.trandau;

import static com.jalritec.snooker.GameWithoutGl.aim;
import static com.jalritec.snooker.GameWithoutGl.place;
import static com.jalritec.snooker.GameWithoutGl.position;
import static com.jalritec.snooker.GameWithoutGl.strike;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalritec.snooker.GameWithoutGl;
import com.jalritec.snooker.ShadowBufferUtils;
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
		for (int level = 1; level <= 4; level++) {
			GameWithoutGl.startMatch(level);
			place(2, 0, -Table.tablePlayHeightHalf + 0.04);
			place(0, Table.baulkOffset - 0.01, 0.15);
			strike(1.6, aim(0, 4)); // into the pack, nothing potted

			assertEquals(1, Match.currentPlayState.playerInControl);
			GameWithoutGl.framesUntilNextShot(); // the computer thinks, waits and plays

			assertTrue("level " + level, Game.currentBallStateSimulated.physicsBalls[2].currentState.isPotted);
			assertArrayEquals("level " + level, new int[] {0, 1}, Match.currentPlayState.playerScores);
			assertEquals(1, Match.currentPlayState.playerInControl);
		}
	}

	@Test
	public void withTheCueBallByPottedRed1ItStillPlaysSafeBackToBaulk() {
		GameWithoutGl.startMatch(4);
		// Player 1 pots red 1 in the top baulk pocket, then plays the green, called, and misses the pot.
		Vector3 pocket = Table.pockets[2].position;
		place(1, pocket.x + 0.5, pocket.y - 0.5);
		place(0, pocket.x + 0.6, pocket.y - 0.6);
		strike(1.5, aim(0, 1));
		Game.currentShot.initialShotParameters.ballCalled = 17;
		strike(0.6, aim(0, 17));
		assertEquals(1, Match.currentPlayState.playerInControl);

		// The computer's cue ball in the jaws of that pocket, by red 1; no pot on. Its search is
		// started again as Match.nextShot starts it.
		place(0, -Table.tablePlayWidthHalf + 0.05, Table.tablePlayHeightHalf - 0.05);
		AI.startCalculatingAIShot(Match.currentPlayState, Game.currentBallStateSimulated, Game.currentShot);
		GameWithoutGl.framesUntilNextShot();

		assertArrayEquals(new int[] {1, 0}, Match.currentPlayState.playerScores);
		assertTrue(position(0).x < Table.baulkOffset);
	}
}
