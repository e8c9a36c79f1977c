/*
 * Edits the current challenge level in place and saves it through JsonData after each change.
 * selected picks the target: 0 to n-1 are ball entries in bn, bx and by, and -3 to -1 address
 * slots 0 to 2 of sn, sx and sy. Each edit replaces or mutates
 * Challenge.currentChallengeLevelData, then calls Challenge.retry(false) so the table is rebuilt
 * from the new data before saving. Entry 0 can be moved but is never recoloured or deleted.
 */
package com.jalritec.snooker.cachchoi.thuthach;

import com.jalritec.snooker.JsonData;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.giaodien.ShotBar;

public class ChallengeEditor {

	/**
	 * Ranges from -3 to n-1; retry clamps its top to n-1.
	 */
	public static int selected = 0;
	public static boolean isActive;

	public static void addBall() {

		// Allows at most 22 entries, and at 22 the call does nothing, not even a save. The arrays
		// are rebuilt one longer and the new entry starts at coordinates (0, 0).
		if (Challenge.currentChallengeLevelData.n < 22) {

			int newBallCount = Challenge.currentChallengeLevelData.n + 1;
			int[] newBallNumbers = new int[newBallCount];
			double[] newBallX = new double[newBallCount];
			double[] newBallY = new double[newBallCount];

			for (int i = 0; i < newBallCount - 1; i++) {

				newBallNumbers[i] = Challenge.currentChallengeLevelData.bn[i];
				newBallX[i] = Challenge.currentChallengeLevelData.bx[i];
				newBallY[i] = Challenge.currentChallengeLevelData.by[i];

			}

			// Only the new entry is numbered, as 22 less its index: with three entries it is 20.
			// Entry 0 keeps its ball number.
			for (int i = Math.max(1, newBallCount - 1); i < newBallCount; i++) {

				newBallNumbers[i] = 22 - i;

			}

			newBallX[newBallCount - 1] = 0;
			newBallY[newBallCount - 1] = 0;

			Challenge.currentChallengeLevelData.n = newBallCount;
			Challenge.currentChallengeLevelData.bn = newBallNumbers;
			Challenge.currentChallengeLevelData.bx = newBallX;
			Challenge.currentChallengeLevelData.by = newBallY;

			// The new entry becomes the selection.
			selected = newBallCount - 1;

			Challenge.retry(false);
			JsonData.save();

		}
	}

	public static void changeBallColour(final boolean forward) {

		// Entry 0 is never recoloured; negative selections cycle their sn slot instead.
		if (selected >= 0) {

			if (selected != 0) {

				// With tt 0, numbers move between the groups 1 to 7, 8 and 9 to 15. A number in 1
				// to 7 first jumps to 7 and one above 8 to 15, then steps up mod 16 until no entry
				// uses it. With entries 0 and 3, 3 goes to 8, 8 to 9 and 9 to 1, skipping 0.
				if (Challenge.currentChallengeWorldData.tt == 0) {

					if (forward) {

						if (Challenge.currentChallengeLevelData.bn[selected] > 0) {

							if (Challenge.currentChallengeLevelData.bn[selected] < 8) {

								Challenge.currentChallengeLevelData.bn[selected] = 7;

							}
						}

						if (Challenge.currentChallengeLevelData.bn[selected] > 8) {

							Challenge.currentChallengeLevelData.bn[selected] = 15;

						}

						boolean isBallColourDone = false;

						// Always moves at least once, and repeats while the number just taken is
						// held by some entry.
						while (isBallColourDone == false) {

							isBallColourDone = true;

							for (int i = 0; i < Challenge.currentChallengeLevelData.n; i++) {

								if ((Challenge.currentChallengeLevelData.bn[selected] + 1) % 16 == Challenge.currentChallengeLevelData.bn[i]) {

									isBallColourDone = false;

								}
							}

							Challenge.currentChallengeLevelData.bn[selected] = (Challenge.currentChallengeLevelData.bn[selected] + 1) % 16;

						}
					} else {

						// Backward mirrors this: 1 to 7 first becomes 1 and above 8 becomes 9,
						// then steps down mod 16. With entries 0 and 3, 3 goes to 15 because 0 is
						// taken.
						int newBallNumber = Challenge.currentChallengeLevelData.bn[selected];

						if (newBallNumber > 0) {

							if (newBallNumber < 8) {

								newBallNumber = 1;

							}
						}

						if (newBallNumber > 8) {

							newBallNumber = 9;

						}

						boolean isBallColourDone = false;

						while (isBallColourDone == false) {

							isBallColourDone = true;

							for (int i = 0; i < Challenge.currentChallengeLevelData.n; i++) {

								if ((newBallNumber + 15) % 16 == Challenge.currentChallengeLevelData.bn[i]) {

									isBallColourDone = false;

								}
							}

							newBallNumber = (newBallNumber + 15) % 16;

						}

						Challenge.currentChallengeLevelData.bn[selected] = newBallNumber;

					}
				} else {

					// Other tt values step plainly through 0 to 15 in either direction, skipping
					// numbers any entry holds.
					if (forward) {

						int newBallNumber = Challenge.currentChallengeLevelData.bn[selected];
						boolean isBallColourDone = false;

						while (isBallColourDone == false) {

							isBallColourDone = true;

							for (int i = 0; i < Challenge.currentChallengeLevelData.n; i++) {

								if ((newBallNumber + 1) % 16 == Challenge.currentChallengeLevelData.bn[i]) {

									isBallColourDone = false;

								}
							}

							newBallNumber = (newBallNumber + 1) % 16;

						}

						Challenge.currentChallengeLevelData.bn[selected] = newBallNumber;

					} else {

						int newBallNumber = Challenge.currentChallengeLevelData.bn[selected];
						boolean isBallColourDone = false;

						while (isBallColourDone == false) {

							isBallColourDone = true;

							for (int i = 0; i < Challenge.currentChallengeLevelData.n; i++) {

								if ((newBallNumber + 15) % 16 == Challenge.currentChallengeLevelData.bn[i]) {

									isBallColourDone = false;

								}
							}

							newBallNumber = (newBallNumber + 15) % 16;

						}

						Challenge.currentChallengeLevelData.bn[selected] = newBallNumber;

					}
				}
			}
		} else {

			// The sn slot cycles through 0 to 3 with tt 0 and through 0 to 8 otherwise. Adding 3
			// or 8 steps back by one, so 0 becomes 3 or 8.
			if (Challenge.currentChallengeWorldData.tt == 0) {

				if (forward) {

					Challenge.currentChallengeLevelData.sn[selected + 3] = (Challenge.currentChallengeLevelData.sn[selected + 3] + 1) % 4;

				} else {

					Challenge.currentChallengeLevelData.sn[selected + 3] = (Challenge.currentChallengeLevelData.sn[selected + 3] + 3) % 4;

				}
			} else {

				if (forward) {

					Challenge.currentChallengeLevelData.sn[selected + 3] = (Challenge.currentChallengeLevelData.sn[selected + 3] + 1) % 9;

				} else {

					Challenge.currentChallengeLevelData.sn[selected + 3] = (Challenge.currentChallengeLevelData.sn[selected + 3] + 8) % 9;

				}
			}
		}

		Challenge.retry(false);
		JsonData.save();

	}

	public static void changeShotNumber(final boolean isIncreasing) {

		if (isIncreasing) {

			// Increasing has no upper limit; decreasing stops at 1.
			Challenge.currentChallengeLevelData.s++;

		} else {

			if (Challenge.currentChallengeLevelData.s > 1) {

				Challenge.currentChallengeLevelData.s--;

			}
		}

		ShotBar.startInterpolation(false, false, true);

		Challenge.retry(false);
		JsonData.save();

	}

	public static void cycleBack() {

		// Adding n + 5 (one step back plus n + 3) keeps the value non-negative before the modulo.
		// With n = 2, selection 0 goes to -1 and -3 wraps to 1.
		selected = (selected + 5 + Challenge.currentChallengeLevelData.n) % (Challenge.currentChallengeLevelData.n + 3) - 3;

	}

	public static void cycleForward() {

		// Steps up by one and wraps from n - 1 to -3: with n = 2, 1 goes to (1 + 4) % 5 - 3 = -3.
		selected = (selected + 4) % (Challenge.currentChallengeLevelData.n + 3) - 3;

	}

	public static void deleteBall() {

		// Entry 0 can't be deleted. Later entries shift down one place and the selection moves to
		// the previous entry.
		if (selected > 0) {

			int newBallCount = Challenge.currentChallengeLevelData.n - 1;
			int[] newBallNumbers = new int[newBallCount];
			double[] newBallX = new double[newBallCount];
			double[] newBallY = new double[newBallCount];

			for (int i = 0; i < selected; i++) {

				newBallNumbers[i] = Challenge.currentChallengeLevelData.bn[i];
				newBallX[i] = Challenge.currentChallengeLevelData.bx[i];
				newBallY[i] = Challenge.currentChallengeLevelData.by[i];

			}

			for (int i = selected; i < newBallCount; i++) {

				newBallNumbers[i] = Challenge.currentChallengeLevelData.bn[i + 1];
				newBallX[i] = Challenge.currentChallengeLevelData.bx[i + 1];
				newBallY[i] = Challenge.currentChallengeLevelData.by[i + 1];

			}

			Challenge.currentChallengeLevelData.n = newBallCount;
			Challenge.currentChallengeLevelData.bn = newBallNumbers;
			Challenge.currentChallengeLevelData.bx = newBallX;
			Challenge.currentChallengeLevelData.by = newBallY;

			selected--;

			Challenge.retry(false);
			JsonData.save();

		}
	}

	public static void move(final int direction, final boolean isFast, final boolean isPrecise) {

		// Steps are fractions of the half play size: 0.005, or 0.04 when fast, divided by 8 when
		// precise, so fast and precise together give 0.005.
		double amount = 0.005D;

		if (isFast) {

			amount = 0.04D;

		}

		if (isPrecise) {

			amount = amount / 8;

		}

		if (selected >= 0) {

			// Directions 0 and 1 raise and lower x, and 2 and 3 raise and lower y. Any other value
			// changes nothing but still rebuilds and saves.
			switch (direction) {
			case 0:

				Challenge.currentChallengeLevelData.bx[selected] += amount;

				break;
			case 1:

				Challenge.currentChallengeLevelData.bx[selected] -= amount;

				break;
			case 2:

				Challenge.currentChallengeLevelData.by[selected] += amount;

				break;
			case 3:

				Challenge.currentChallengeLevelData.by[selected] -= amount;

				break;
			default:
				break;

			}
		} else {

			// Negative selections move the matching sx or sy slot.
			switch (direction) {
			case 0:

				Challenge.currentChallengeLevelData.sx[selected + 3] += amount;

				break;
			case 1:

				Challenge.currentChallengeLevelData.sx[selected + 3] -= amount;

				break;
			case 2:

				Challenge.currentChallengeLevelData.sy[selected + 3] += amount;

				break;
			case 3:

				Challenge.currentChallengeLevelData.sy[selected + 3] -= amount;

				break;
			default:
				break;

			}
		}

		Challenge.retry(false);
		JsonData.save();
	}

	public static void setBallPositions() {

		// Reverses retry's scaling, turning the balls' current positions back into fractions: x =
		// 0.25 × tablePlayWidthHalf stores 0.25.
		for (int i = 0; i < Challenge.currentChallengeLevelData.n; i++) {

			Challenge.currentChallengeLevelData.bx[i] = Challenge.currentBallState.physicsBalls[Challenge.currentChallengeLevelData.bn[i]].currentState.position.x / Table.tablePlayWidthHalf;
			Challenge.currentChallengeLevelData.by[i] = Challenge.currentBallState.physicsBalls[Challenge.currentChallengeLevelData.bn[i]].currentState.position.y / Table.tablePlayHeightHalf;

		}

		Challenge.retry(false);
		JsonData.save();

	}

	public static void switchLevels() {

		// Below level 19 the level swaps with the next one in its world. At level 19 it swaps with
		// level 0 of another world: world + 2 below world 5, world 1 from world 5, and world - 6
		// above it. So world 3 level 19 swaps with world 5 level 0.
		if (Challenge.currentLevel < 19) {

			ChallengeLevelData currentLevelData = JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel];
			JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel] = JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel + 1];
			JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel + 1] = currentLevelData;

		} else {

			if (Challenge.currentWorld < 5) {

				ChallengeLevelData currentLevelData = JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel];
				JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel] = JsonData.worlds[Challenge.currentWorld + 2].levels[0];
				JsonData.worlds[Challenge.currentWorld + 2].levels[0] = currentLevelData;

			} else {

				if (Challenge.currentWorld == 5) {

					ChallengeLevelData currentLevelData = JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel];
					JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel] = JsonData.worlds[Challenge.currentWorld - 4].levels[0];
					JsonData.worlds[Challenge.currentWorld - 4].levels[0] = currentLevelData;

				} else {

					ChallengeLevelData currentLevelData = JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel];
					JsonData.worlds[Challenge.currentWorld].levels[Challenge.currentLevel] = JsonData.worlds[Challenge.currentWorld - 6].levels[0];
					JsonData.worlds[Challenge.currentWorld - 6].levels[0] = currentLevelData;

				}
			}
		}

		// Restarts the whole game rather than retrying, then saves the reordered worlds.
		Game.start();
		JsonData.save();

	}
}
