/*
 * Runs challenge mode. startChallenge loads the world from JsonData, builds the table, the ball
 * and play states and a pool of 80 shots, then retry lays out the current level. A level lists
 * only some balls; every other ball starts potted, and listed balls are placed as fractions of the
 * half table size. After a shot, nextShot scores it with snooker-style rules, respots colours and
 * recomputes which balls are on and callable. All of this state sits in static fields shared with
 * ChallengeEditor and Game.
 */
package com.jalritec.snooker.cachchoi.thuthach;

import com.jalritec.snooker.Display;
import com.jalritec.snooker.JsonData;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Hamperers;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.trandau.SnookerRuleset;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.dieukhien.AdjustSpin;
import com.jalritec.snooker.dohoa.RenderBalls;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.menu.Menu;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.trangthai.PlayState;

//This class handles challenge mode.
public class Challenge {

	/**
	 * Index into JsonData.worlds, read by startChallenge.
	 */
	public static int currentWorld;
	/**
	 * Index into the world's levels, changed by nextChallenge and previousChallenge and mirrored
	 * into the menu's first scroll list.
	 */
	public static int currentLevel;
	public static ChallengeWorldData currentChallengeWorldData;
	public static ChallengeLevelData currentChallengeLevelData;
	public static BallState currentBallState;
	public static PlayState currentPlayState;
	public static Shot[] shots;
	/**
	 * Index into shots; retry sets it back to 0.
	 */
	public static int currentShotIndex;
	public static boolean isChallengeOver;

	//Determine balls on.
	public static void calculateBallsOn(final PlayState playState, final BallState ballState) {

		// Indices 1 to 15 are the reds and 16 to 21 the colours, colour value c being ball c + 14;
		// index 0 is not touched. Reds are on only while no colour is owed. Colours are on when
		// any colour is allowed, or, once the reds are gone, only the one matching lowestColour:
		// lowestColour 2 puts ball 16 on.
		for (int i = 1; i < 22; i++) {

			if (ballState.physicsBalls[i].currentState.isPotted) {

				playState.isBallOn[i] = false;

			} else {

				if (i <= 15) {

					if (!playState.isOnAnyColour) {

						playState.isBallOn[i] = true;

					} else {

						playState.isBallOn[i] = false;

					}
				} else {

					if (playState.isOnAnyColour) {

						playState.isBallOn[i] = true;

					} else {

						if (playState.isRedAllPotted) {

							if (i - 14 == playState.lowestColour) {

								playState.isBallOn[i] = true;

							} else {

								playState.isBallOn[i] = false;

							}
						} else {

							playState.isBallOn[i] = false;

						}
					}
				}
			}
		}
	}

	//Determine callable balls.
	public static void calculateCallableBalls(final PlayState playState, final BallState ballState) {

		// Reds are never callable. On a free ball every unpotted colour except the one matching
		// lowestColour is callable, unless any colour is on, in which case none is. Without a free
		// ball, colours are callable only when any colour is on.
		for (int i = 1; i < 22; i++) {

			if (ballState.physicsBalls[i].currentState.isPotted) {

				playState.isBallCallable[i] = false;

			} else {

				if (playState.isFreeBall) {

					if (i <= 15) {

						playState.isBallCallable[i] = false;

					} else {

						if (playState.isOnAnyColour) {

							playState.isBallCallable[i] = false;

						} else {

							if (i == playState.lowestColour + 14) {

								playState.isBallCallable[i] = false;

							} else {

								playState.isBallCallable[i] = true;

							}
						}
					}
				} else {

					if (i <= 15) {

						playState.isBallCallable[i] = false;

					} else {

						if (playState.isOnAnyColour) {

							playState.isBallCallable[i] = true;

						} else {

							playState.isBallCallable[i] = false;

						}
					}
				}
			}
		}
	}

	//Calculate scores.
	public static void calculateNextPlayState(final PlayState playState, final BallState ballState, final Shot shot) {

		// A foul scores nothing and leaves isOnAnyColour as it was, but the respotting and
		// recalculation below still run.
		if (ShotState.isFoul) {

		} else {

			if (shot.initialPlayState.isOnAnyColour) {

				playState.isOnAnyColour = false;

				// After a red, points come only if the called ball was potted, and the value is
				// taken from the first ball struck, not from the called ball.
				if (shot.initialShotParameters.ballCalled > 0 && ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {

					playState.playerScores[0] += Balls.colours[ShotState.firstBallStruck];
					playState.currentBreak += Balls.colours[ShotState.firstBallStruck];
				}
			} else {

				if (shot.initialPlayState.isRedAllPotted) {

					// With the reds gone the lowest colour scores its own value: lowestColour 4,
					// potted as ball 18, adds 4. A called free ball potted instead scores the
					// same.
					if (ShotState.isBallPotted[shot.initialPlayState.lowestColour + 14]) {

						playState.playerScores[0] += shot.initialPlayState.lowestColour;
						playState.currentBreak += shot.initialPlayState.lowestColour;

					} else {

						if (shot.initialPlayState.isFreeBall) {

							if (shot.initialShotParameters.ballCalled > 0 && ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {

								playState.playerScores[0] += shot.initialPlayState.lowestColour;
								playState.currentBreak += shot.initialPlayState.lowestColour;

							}
						}
					}
				} else {

					// Adds ballsPottedColour[1] to both score and break (a value of 2 adds 2),
					// then allows any colour next; a called free ball that was also potted adds
					// one more.
					if (ShotState.ballsPottedColour[1] > 0) {

						playState.playerScores[0] += ShotState.ballsPottedColour[1];
						playState.currentBreak += ShotState.ballsPottedColour[1];
						playState.isOnAnyColour = true;

						if (shot.initialPlayState.isFreeBall) {

							if (shot.initialShotParameters.ballCalled > 0 && ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {

								playState.playerScores[0]++;
								playState.currentBreak++;

							}
						}
					} else {

						// With nothing counted in ballsPottedColour[1], a called free ball that
						// was potted is worth 1 and still opens any colour.
						if (shot.initialPlayState.isFreeBall && shot.initialShotParameters.ballCalled > 0 && ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {

							playState.playerScores[0]++;
							playState.currentBreak++;
							playState.isOnAnyColour = true;

						}
					}
				}
			}
		}

		//Respot potted colours, except the lowest colour potted legally once all reds are gone.
		for (int i = 7; i > 1; i--) {

			if (ShotState.isBallPotted[i + 14]) {

				if (shot.initialPlayState.isRedAllPotted) {

					// Uses non-short-circuit &, so all three tests run. The colour stays down only
					// when it is the lowest colour, potted without a foul, while not on any
					// colour.
					if (!(shot.initialPlayState.lowestColour == i & !ShotState.isFoul & !shot.initialPlayState.isOnAnyColour)) {

						SnookerRuleset.replaceColour(ballState, i);

					}
				} else {

					SnookerRuleset.replaceColour(ballState, i);

				}
			}
		}

		//Check if all the red balls are gone.
		playState.isRedAllPotted = true;

		// Derived from the balls' potted flags after the shot rather than from the shot's starting
		// state.
		for (int i = 1; i <= 15; i++) {

			if (!ballState.physicsBalls[i].currentState.isPotted) {

				playState.isRedAllPotted = false;

			}
		}

		//Determine lowest ball on.
		if (playState.isRedAllPotted) {

			// Stays 8 when every colour value 2 to 7 is potted. The descending loop ends on the
			// smallest unpotted value: with 2 and 3 potted it leaves 4.
			playState.lowestColour = 8;

			for (int i = 7; i >= 2; i--) {

				if (!ballState.physicsBalls[i + 14].currentState.isPotted) {

					playState.lowestColour = i;

				}
			}
		}

		//Determine correct playState for the next shot.
		calculateBallsOn(playState, ballState);
		// Callable balls depend on isOnAnyColour and lowestColour set above, so these calls must
		// come last.
		calculateCallableBalls(playState, ballState);

	}

	private static void initializeBalls() {

		Balls.initializeSnookerBalls(0);

	}

	public static void endShot(final BallState ballState, final Shot shot) {

	}

	public static void nextChallenge() {

		ShotBar.startInterpolation(true, false, true);

		currentLevel++;

		// Keeps the menu's level list in step with currentLevel and saves it before the level is
		// rebuilt.
		Menu.current.scrollLists[0].selected = currentLevel;
		Menu.current.save();

		retry(false);

		AdjustSpin.reset();

	}

	public static void nextShot() {

		// Scores the shot at currentShotIndex; the index itself is left unchanged.
		calculateNextPlayState(currentPlayState, currentBallState, shots[currentShotIndex]);

	}

	public static void previousChallenge() {

		ShotBar.startInterpolation(true, true, true);

		currentLevel--;

		Menu.current.scrollLists[0].selected = currentLevel;
		Menu.current.save();

		retry(false);

		AdjustSpin.reset();

	}

	//Set up challenge parameters.
	public static void retry(final boolean wholeGame) {

		// Reads the level at currentLevel, so currentChallengeWorldData must already be set by
		// startChallenge.
		currentChallengeLevelData = currentChallengeWorldData.levels[currentLevel];

		// Caps the editor selection at the last ball entry (4 becomes 2 with three entries);
		// negative selections are kept.
		ChallengeEditor.selected = Math.min(currentChallengeLevelData.n - 1, ChallengeEditor.selected);

		// The interpolation must start from the previous simulated state before the resets below
		// overwrite the balls. It is skipped on the first setup.
		if (wholeGame == false) {

			//Copy balls through.
			RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		}

		ShotState.reset();
		currentBallState.reset();
		currentPlayState.reset();

		initializeBalls();

		//Place balls.
		for (int i = 0; i < 22; i++) {

			// All 22 balls are first parked at x = tablePlayWidthHalf and marked potted, so balls
			// the level doesn't list stay off the table.
			currentBallState.physicsBalls[i].currentState.position.set(Table.tablePlayWidthHalf, 0, 0);
			currentBallState.physicsBalls[i].currentState.isPotted = true;

		}

		for (int i = 0; i < currentChallengeLevelData.n; i++) {

			currentBallState.physicsBalls[currentChallengeLevelData.bn[i]].currentState.isPotted = false;

			// Level coordinates are fractions of the half play size: bx -0.5 gives x = -0.5 ×
			// tablePlayWidthHalf.
			MovingBalls.placeBall(currentBallState, Table.tablePlayWidthHalf * currentChallengeLevelData.bx[i], Table.tablePlayHeightHalf * currentChallengeLevelData.by[i], currentChallengeLevelData.bn[i], false);

		}

		isChallengeOver = false;

		currentShotIndex = 0;
		// Points the game at the first shot and at this ball state.
		Game.currentShot = shots[currentShotIndex];
		Game.currentBallStateSimulated = currentBallState;

	}

	//Start playing.
	public static void startChallenge() {

		currentChallengeWorldData = JsonData.worlds[currentWorld];

		Table.initializeSnookerTable(currentChallengeWorldData.ts, currentChallengeWorldData.tc);
		Table.cueRadius = 0.003;

		Display.resize();

		// Both states must exist before retry, which resets and fills them.
		currentBallState = new BallState();
		currentPlayState = new PlayState();

		RenderBalls.initialize();

		// retry reads shots[0], so this pool is built first.
		shots = new Shot[80];

		for (int i = 0; i < shots.length; i++) {

			shots[i] = new Shot();

		}

		// Passing true skips starting render interpolation from Game.currentBallStateSimulated.
		retry(true);

		Hamperers.initialize();

	}

	public static void updateShot(final BallState ballState, final Shot shot) {

	}
}
