/*
 * Each test places balls with the GameWithoutGl helpers, plays one shot with strike and then reads
 * the judged result from Match.currentPlayState and the potted flags of
 * Game.currentBallStateSimulated. That state is static, so every scenario begins with
 * startMatch(0) or Game.start(). Ball 0 is the cue ball, 1 a red, 17 the green and 19 the blue,
 * and player 0 shoots first.
 */
package com.jalritec.snooker.cachchoi.trandau;

import static com.jalritec.snooker.GameWithoutGl.aim;
import static com.jalritec.snooker.GameWithoutGl.place;
import static com.jalritec.snooker.GameWithoutGl.position;
import static com.jalritec.snooker.GameWithoutGl.strike;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalritec.snooker.GameWithoutGl;
import com.jalritec.snooker.ShadowBufferUtils;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.toan.Vector3;
import com.jalritec.snooker.trangthai.PlayState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Shots struck in a two-player match, played out by the game's physics and judged by its rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBufferUtils.class, instrumentedPackages = "com.badlogic.gdx.utils.BufferUtils")
public class SnookerRulesetTest {

	private static PlayState play() {
		return Match.currentPlayState;
	}

	private static boolean potted(int ball) {
		return Game.currentBallStateSimulated.physicsBalls[ball].currentState.isPotted;
	}

	/** Red 1 on the line from the top baulk pocket to the cue ball in the D. */
	private static void redInLineWithPocket2(double redFromPocket, double cueFromPocket) {
		// Both balls sit on the 45-degree line running +x, -y from the pocket, with the cue ball
		// farther out, so a straight shot at the red sends it at the pocket; with 0.5 and 0.6 the
		// centres are 0.1·√2 ≈ 0.14 apart.
		Vector3 pocket = Table.pockets[2].position;
		place(1, pocket.x + redFromPocket, pocket.y - redFromPocket);
		place(0, pocket.x + cueFromPocket, pocket.y - cueFromPocket);
	}

	@Test
	public void aPottedRedScoresAndTheColourAfterItIsRespotted() {
		GameWithoutGl.startMatch(0);
		redInLineWithPocket2(0.5, 0.6);
		strike(1.5, aim(0, 1)); // a stun: the cue ball stops near where the red was

		assertTrue(potted(1));
		assertFalse(potted(0));
		assertArrayEquals(new int[] {1, 0}, play().playerScores);
		assertEquals(0, play().playerInControl);
		assertTrue(play().isOnAnyColour);

		// The green, called, on the same line to the pocket: 3 more, and it comes back to its spot.
		Vector3 pocket = Table.pockets[2].position;
		// This is the angle from where the cue ball came to rest toward pocket 2; the green goes
		// 0.15 along it, so cue ball, green and pocket line up again.
		double towardPocket = Math.atan2(pocket.y - position(0).y, pocket.x - position(0).x);
		place(17, position(0).x + 0.15 * Math.cos(towardPocket), position(0).y + 0.15 * Math.sin(towardPocket));
		// The call is set before strike so the rules judge the shot against the green as the
		// nominated colour.
		Game.currentShot.initialShotParameters.ballCalled = 17;
		strike(1.5, aim(0, 17));

		assertArrayEquals(new int[] {4, 0}, play().playerScores);
		assertEquals(4, play().currentBreak);
		assertEquals(0, play().playerInControl);
		assertFalse(potted(17));
		assertEquals(Table.baulkOffset, position(17).x, 1e-9);
		assertEquals(Table.dRadius, position(17).y, 1e-9);
		assertFalse(play().isOnAnyColour);
	}

	@Test
	public void foulsGiveTheirValueAndTheTableToTheOtherPlayer() {
		// No ball hit: struck away from every ball, the cue ball comes back off the baulk cushion.
		GameWithoutGl.startMatch(0);
		place(0, Table.baulkOffset - 0.1, -0.1);
		double startX = position(0).x;
		// Angle π sends the cue ball along −x; a larger x at the end shows it rebounded without
		// touching any ball.
		strike(1.0, Math.PI);
		assertTrue(position(0).x > startX);
		assertFoul(4);
		assertFalse(play().isCueBallMovable);

		// The blue hit first, on the reds: its 5 points.
		Game.start();
		place(0, Table.baulkOffset - 0.01, 0.12);
		strike(1.2, aim(0, 19));
		assertFoul(5);

		// The red potted, and the cue ball after it: the red is not scored, the cue ball is in hand.
		Game.start();
		// With the red nearer the pocket than in the first test, the same stroke carries the cue
		// ball in after it.
		redInLineWithPocket2(0.25, 0.6);
		strike(1.5, aim(0, 1));
		assertTrue(potted(1));
		assertFoul(4);
		assertTrue(play().isCueBallMovable);
		// By the time the rules have run, the potted cue ball is already back on the table, in
		// hand.
		assertFalse(potted(0));
	}

	@Test
	public void aColourWhoseSpotsAreAllTakenIsRespottedTouchingTheBallOnItsOwnSpot() {
		GameWithoutGl.startMatch(0);
		// Every other spot holds its own colour; red 1 lies half a radius off the green's spot.
		place(17, 0, -0.5);
		place(1, Table.baulkOffset + Balls.radius / 2, Table.dRadius + Balls.radius / 2);
		SnookerRuleset.replaceColour(Game.currentBallStateSimulated, 3);

		// The green keeps the spot's y and moves along x until it touches the red: |Δx| = √(4 −
		// 0.25)·r ≈ 1.94r from the red's centre.
		assertEquals(Table.dRadius, position(17).y, 1e-9);
		assertEquals(2 * Balls.radius, position(17).dst(position(1)), 1e-9);
	}

	@Test
	public void theShotBarSlidesToItsNewTextOverHalfASecondNotInOneFrame() {
		GameWithoutGl.startMatch(0);
		ShotBar.startInterpolation(true, false, false);
		ShotBar.pottedBalls[0].startInterpolatingX(false, false);
		ShotBar.update();
		assertTrue(ShotBar.centralText.isInterpolatingY);
		assertTrue(ShotBar.pottedBalls[0].isInterpolatingX);

		// These are 16 updates in all, counting the first: the slide must end within them, but not
		// after just one.
		for (int frame = 1; frame <= 15; frame++)
			ShotBar.update();
		assertFalse(ShotBar.centralText.isInterpolatingY);
		assertFalse(ShotBar.pottedBalls[0].isInterpolatingX);
	}

	/**
	 * Player 0 fouled, so the points go to player 1, who takes control with isNominatePlayer set.
	 */
	private static void assertFoul(int points) {
		assertArrayEquals(new int[] {0, points}, play().playerScores);
		assertEquals(1, play().playerInControl);
		assertTrue(play().isNominatePlayer);
	}
}
