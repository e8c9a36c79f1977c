/*
 * Picks the computer player's next shot by simulating candidate shots on scratch game state and
 * keeping the best-rated parameters. startCalculatingAIShot resets the search, or sets up a fixed
 * break-off and hands it over at once. update then calls continueCalculatingAIShot once per frame
 * with a budget that grows by 8 simulations, and endCalculatingAIShot adds the AI's random errors
 * and writes the choice into the real shot. The search runs pot attempts, then safety sweeps, then
 * cushion shots, and resumes each phase from static cursors between frames. Every candidate goes
 * through testShot, so within one search currentBestQuality only rises.
 */
package com.jalritec.snooker.cachchoi.trandau;

import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.cachchoi.vatly.PhysicsBall;
import com.jalritec.snooker.dieukhien.TakeShot;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.shot.ShotParameters;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.toan.Angle;
import com.jalritec.snooker.toan.Rand;
import com.jalritec.snooker.trangthai.PlayState;

public class AI {
   /**
    * Pot ranges, pottability, visibility and extents per ball, filled by
    * BallStateQuality.calculate at the start of each search and only read here afterwards.
    */
   public static TableState tableState;
   /**
    * Scratch state that simulateAIShot sets from the game's current state before every simulated
    * shot.
    */
   public static BallState aiBallState;
   public static Shot aiShot;
   public static PlayState aiPlayState;
   /**
    * Passed to the ruleset's returnStateValue whenever a simulated result or a cue-ball spot is
    * scored.
    */
   public static TableState aiTableState;
   /**
    * Best parameters found so far in this search; testShot replaces them only with a strictly
    * higher quality, and the pot phase skips pockets whose pottability does not beat that quality.
    */
   public static ShotParameters currentBestParameters;
   public static double currentBestQuality;
   /**
    * Resume cursors, over ball indices 1 to 21 for hitBall and potBall and over cushion targets
    * for noBall, so each call to continueCalculatingAIShot continues where the last budget ran
    * out.
    */
   public static int hitBall;
   public static int rollBall;
   public static int potBall;
   public static int noBall;
   /**
    * Seconds since the search started; update begins searching only after 0.5 and hands the shot
    * over only after 1.5.
    */
   public static float aiThinkTime;
   /**
    * Simulations run in this search; each simulateAIShot call adds one, so one testShot costs one
    * or two.
    */
   public static int shotsAttempted;
   /**
    * Simulation budget, raised by 8 each searching frame and capped by update at 384, so searching
    * lasts at most 48 frames.
    */
   public static int shotsUpperValue;
   public static boolean isCalculatingAIShot;
   public static boolean isFinishedCalculating;
   /**
    * Seconds left to wait after the cue ball is placed before update starts the search.
    */
   public static float aiMoveBallTime;

   /**
    * Sets up the lag shot: the cue ball goes on the baulk line a quarter of the play height from
    * the centre line, on the positive side for player 0 and the negative side for player 1, and is
    * struck at a fixed speed for the table size.
    */
   public static void calculateLagShot(PlayState playState, BallState ballState, Shot shot) {
      currentBestParameters.reset();
      // With playerInControl 1 the factor 1 - 2 * 1 is -1, so y is -tablePlayHeightHalf / 2 plus a
      // random offset of at most one ball radius either way.
      ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.set(Table.baulkOffset, Table.tablePlayHeightHalf / 2.0D * (1 - 2 * playState.playerInControl) + Balls.radius * (1.0D - 2.0D * Rand.next()), 0.0D);
      // Cue speed that brings the ball back to baulk for each table size
      switch((int)Table.size) {
      // Sizes outside 4 to 9 keep whatever cue speed reset left.
      case 4:
         currentBestParameters.cueSpeed = 1.48D;
         break;
      case 5:
         currentBestParameters.cueSpeed = 1.66D;
         break;
      case 6:
         currentBestParameters.cueSpeed = 1.82D;
         break;
      case 7:
         currentBestParameters.cueSpeed = 1.99D;
         break;
      case 8:
         currentBestParameters.cueSpeed = 2.15D;
         break;
      case 9:
         currentBestParameters.cueSpeed = 2.29D;
      }

      // Goes through the same hand-over as a searched shot, so unless a concede or nominate choice
      // applies, the lag also gets the AI's speed, angle and spin errors.
      endCalculatingAIShot(playState, ballState, shot);
   }

   /**
    * Plays aiShot's initial parameters out on the scratch state and returns false on a foul, or
    * true once the ruleset has moved aiPlayState on to the next turn; the state is set from the
    * game's current one first, so each call starts from the same position.
    */
   public static boolean simulateAIShot() {
      ++shotsAttempted;
      aiBallState.set(Game.currentBallStateSimulated);
      aiPlayState.set(Game.currentPlayState);
      aiShot.initialBallState.set(Game.currentBallStateSimulated);
      aiShot.initialPlayState.set(Game.currentPlayState);
      // Only ball 0's velocity and angular velocity are derived from the candidate's speed, angle,
      // spin and elevation.
      TakeShot.calculateCueBall(aiBallState.physicsBalls[0].currentState.velocity, aiBallState.physicsBalls[0].currentState.angularVelocity, aiShot.initialShotParameters.cueSpeed, aiShot.initialShotParameters.angle, aiShot.initialShotParameters.spin, aiShot.initialShotParameters.elevation);
      aiShot.start(aiBallState, aiPlayState, true);

      // Simulate until the balls stop or a foul happens
      do {
         boolean isMoving = !aiBallState.isBallsStill;
         boolean isNotFoul = !ShotState.isFoul;
         // Stops on the first check where the balls are still or ShotState.isFoul is set; a foul
         // ends the simulation at once, before the balls settle.
         if (!(isMoving & isNotFoul)) {
            boolean isValid;
            if (ShotState.isFoul) {
               isValid = false;
            } else {
               // Ending the shot and computing the next play state lets testShot see whether the
               // same player keeps control.
               Match.endShot(aiPlayState, aiBallState, aiShot, false);
               Match.currentRuleset.calculateNextPlayState(aiPlayState, aiBallState, aiShot);
               isValid = true;
            }

            return isValid;
         }

         // Each step advances four game time steps.
         Game.updatePhysics(aiBallState, aiShot, 4.0D * Game.timeStep, false, true);
         // Still only if every ball reports motion 0 after this step.
         aiBallState.isBallsStill = true;
         PhysicsBall[] balls = aiBallState.physicsBalls;
         int ballCount = balls.length;

         for(int index = 0; index < ballCount; ++index) {
            PhysicsBall ball = balls[index];
            if (ball.currentState.motion != 0) {
               aiBallState.isBallsStill = false;
            }
         }
      } while(true);
   }

   /**
    * Runs the next slice of the search until shotsAttempted reaches shotLimit, and returns true if
    * the budget was not used up. The limit is checked only between balls and cushion targets, so
    * one ball's pocket or angle sweep finishes even past it. When the cushion phase runs, its loop
    * stops only once the budget is spent, so the result is then false.
    */
   public static boolean continueCalculatingAIShot(PlayState playState, BallState ballState, Shot shot, int shotLimit) {
      // When isConcede is set and isOnAnyColour is not, the pot phase is skipped by moving its
      // cursor past the last ball.
      if (playState.isConcede && !playState.isOnAnyColour) {
         potBall = 22;
      }

      // Pot attempts: aim at the middle of each pocket's pottable range
      for(; potBall < 22 && shotsAttempted < shotLimit; ++potBall) {
         if (playState.isBallOn[potBall] || playState.isFreeBall && playState.isBallCallable[potBall]) {
            // The ball is recorded as called only if it is callable, and only when any colour is
            // on or a free ball is taken.
            if (playState.isOnAnyColour && playState.isBallCallable[potBall]) {
               aiShot.initialShotParameters.ballCalled = potBall;
            }

            if (playState.isFreeBall && playState.isBallCallable[potBall]) {
               aiShot.initialShotParameters.ballCalled = potBall;
            }

            for(int pocket = 0; pocket < 6; ++pocket) {
               // Pockets whose pottability does not beat the best quality so far are skipped.
               if (tableState.ballPocketPottabilityCurrent[potBall][pocket] > currentBestQuality) {
                  // A lower pot angle of 0.2 and an upper of 0.4 give an aim of 0.3.
                  aiShot.initialShotParameters.angle = Angle.normal(tableState.ballPocketPotLower[potBall][pocket] + Angle.positive(tableState.ballPocketPotUpper[potBall][pocket] - tableState.ballPocketPotLower[potBall][pocket]) / 2.0D);

                  for(int variation = 0; variation < Match.currentAI.potVariations; ++variation) {
                     // A negative pace variation is an absolute speed (-1.2 gives 1.2); a positive
                     // one scales the minimum speed that reaches the pocket (1.5 with a minimum of
                     // 0.8 gives 1.2); both are capped at topCueSpeed.
                     if (Match.currentAI.paceVariation[variation] < 0.0D) {
                        aiShot.initialShotParameters.cueSpeed = Math.min(Match.currentAI.topCueSpeed, -Match.currentAI.paceVariation[variation]);
                     } else {
                        aiShot.initialShotParameters.cueSpeed = Math.min(Match.currentAI.topCueSpeed, Match.currentAI.paceVariation[variation] * tableState.ballPocketMinCueSpeed[potBall][pocket]);
                     }

                     aiShot.initialShotParameters.spin.set(Match.currentAI.spinVariation[variation]);
                     // The judgement error takes currentBestParameters.angle as a fraction across
                     // the ball's extent and scales by the sine of that fraction times 2π, so it
                     // is zero at the extent's ends and middle and largest at a quarter and three
                     // quarters, and also by the sine of half the extent.
                     double angleJudgement = Match.currentAI.angleJudgmentError * Math.sin(6.283185307179586D * (Angle.positive(currentBestParameters.angle - tableState.ballExtentLower[potBall]) / Angle.positive(tableState.ballExtentUpper[potBall] - tableState.ballExtentLower[potBall]))) * Math.sin(Angle.positive(tableState.ballExtentUpper[potBall] - tableState.ballExtentLower[potBall]) / 2.0D);
                     // The weight runs from 0.4 at pottability 0 to 1.0 at pottability 1; a
                     // pottability of 0.5 gives 0.7.
                     if (testShot(0.4D + 0.6D * tableState.ballPocketPottabilityCurrent[potBall][pocket], angleJudgement, true)) {
                        // After a new best, its angle is moved by up to the judgement error either
                        // way, so the stored aim carries the AI's misjudgement.
                        double randomFactor = 1.0D - 2.0D * Rand.next();
                        currentBestParameters.angle += angleJudgement * randomFactor;
                        // Keep the aim within the visible part of the ball
                        if (Angle.positive(currentBestParameters.angle - tableState.ballVisibleLower[potBall]) > Angle.positive(tableState.ballVisibleUpper[potBall] - tableState.ballVisibleLower[potBall])) {
                           // Pushed outside the visible range, the aim snaps to the edge on the
                           // side it was pushed towards.
                           if (angleJudgement * randomFactor > 0.0D) {
                              currentBestParameters.angle = tableState.ballVisibleUpper[potBall];
                           } else {
                              currentBestParameters.angle = tableState.ballVisibleLower[potBall];
                           }
                        }
                     }
                  }

                  // Cleared so the next pocket's candidates and the later phases start without the
                  // last variation's spin.
                  aiShot.initialShotParameters.spin.set(0.0D, 0.0D, 0.0D);
               }
            }
         }
      }

      // Safety attempts: sweep angles across each visible ball on
      if (currentBestQuality < Match.currentAI.plantDisposition) {
         while(hitBall < 22 && shotsAttempted < shotLimit) {
            if (tableState.isBallVisible[hitBall] && (playState.isBallOn[hitBall] || playState.isFreeBall && playState.isBallCallable[hitBall])) {
               if (playState.isOnAnyColour && playState.isBallCallable[hitBall]) {
                  aiShot.initialShotParameters.ballCalled = hitBall;
               }

               if (playState.isFreeBall && playState.isBallCallable[hitBall]) {
                  aiShot.initialShotParameters.ballCalled = hitBall;
               }

               // About 40 angles per visible range, but never closer than 2π/1000: a span of 0.4
               // gives a step of 0.01, while a span of 0.1 falls below about 0.25 and gets the
               // floor step of about 0.00628, which gives 15 angles.
               double angleStep = Math.max(0.006283185307179587D, ((6.283185307179586D + tableState.ballVisibleUpper[hitBall] - tableState.ballVisibleLower[hitBall]) % 6.283185307179586D) / 40.0D);

               // Offsets from the lower edge are taken modulo 2π, so a range that crosses angle 0
               // is still swept from lower to upper.
               for(double angle = 0.006283185307179587D + tableState.ballVisibleLower[hitBall]; (6.283185307179586D + angle - tableState.ballVisibleLower[hitBall]) % 6.283185307179586D < (6.283185307179586D + tableState.ballVisibleUpper[hitBall] - tableState.ballVisibleLower[hitBall]) % 6.283185307179586D; angle += angleStep) {
                  aiShot.initialShotParameters.angle = angle;

                  // The starting speed grows with the square root of the gap between ball 0 and
                  // ball hitBall, then doubles while under 5. A start of 0.6 tries 0.6, 1.2, 2.4
                  // and 4.8. Touching balls give a start of 0.025.
                  for(double cueSpeed = 0.025D + Math.sqrt((ballState.physicsBalls[0].currentState.position.dst(ballState.physicsBalls[hitBall].currentState.position) - 2.0D * Balls.radius) / 2.75D); cueSpeed < 5.0D; cueSpeed *= 2.0D) {
                     aiShot.initialShotParameters.cueSpeed = cueSpeed;
                     // The same judgement error as for pots, measured against this ball's extent.
                     double angleJudgement = Match.currentAI.angleJudgmentError * Math.sin(6.283185307179586D * (Angle.positive(currentBestParameters.angle - tableState.ballExtentLower[hitBall]) / Angle.positive(tableState.ballExtentUpper[hitBall] - tableState.ballExtentLower[hitBall]))) * Math.sin(Angle.positive(tableState.ballExtentUpper[hitBall] - tableState.ballExtentLower[hitBall]) / 2.0D);
                     // Weighted by plantDisposition; as a non-pot shot, a first try that keeps
                     // control counts only a tenth in testShot.
                     if (testShot(Match.currentAI.plantDisposition, angleJudgement, false)) {
                        double randomFactor = 1.0D - 2.0D * Rand.next();
                        currentBestParameters.angle += angleJudgement * randomFactor;
                        if (Angle.positive(currentBestParameters.angle - tableState.ballVisibleLower[hitBall]) > Angle.positive(tableState.ballVisibleUpper[hitBall] - tableState.ballVisibleLower[hitBall])) {
                           if (angleJudgement * randomFactor > 0.0D) {
                              currentBestParameters.angle = tableState.ballVisibleUpper[hitBall];
                           } else {
                              currentBestParameters.angle = tableState.ballVisibleLower[hitBall];
                           }
                        }
                     }
                  }
               }
            }

            // Advances after the full sweep, or past a ball that is not visible or not on, so a
            // later call starts at the next ball.
            ++hitBall;
         }
      }

      // Cushion attempts: aim at spread-out points on the cushions that no ball blocks
      if (currentBestQuality < Match.currentAI.cushionDisposition) {
         while(shotsAttempted < shotLimit) {
            boolean isBlocked = false;
            double cushionAngle = 0.0D;
            // noBall % 6 picks one of six cushion stretches, and the fractional part of 0.61803399
            // × noBall picks the point along it, so successive targets spread over each stretch.
            // noBall 1 gives stretch 1 with a fraction near 0.618, the point x = 0.382 ×
            // tablePlayWidthHalf on the y = tablePlayHeightHalf cushion.
            switch(noBall % 6) {
            case 0:
               // Stretches 0 and 3 are the x = ±tablePlayWidthHalf cushions across their full
               // height; 1 and 5 cover positive x on the y = ±tablePlayHeightHalf cushions, and 2
               // and 4 cover negative x.
               cushionAngle = Math.atan2(Table.tablePlayHeightHalf * (1.0D - 2.0D * (0.61803399D * noBall % 1.0D)) - ballState.physicsBalls[0].currentState.position.y, Table.tablePlayWidthHalf - ballState.physicsBalls[0].currentState.position.x);
               break;
            case 1:
               cushionAngle = Math.atan2(Table.tablePlayHeightHalf - ballState.physicsBalls[0].currentState.position.y, Table.tablePlayWidthHalf * (1.0D - 0.61803399D * noBall % 1.0D) - ballState.physicsBalls[0].currentState.position.x);
               break;
            case 2:
               cushionAngle = Math.atan2(Table.tablePlayHeightHalf - ballState.physicsBalls[0].currentState.position.y, Table.tablePlayWidthHalf * -(0.61803399D * noBall % 1.0D) - ballState.physicsBalls[0].currentState.position.x);
               break;
            case 3:
               cushionAngle = Math.atan2(-Table.tablePlayHeightHalf * (1.0D - 2.0D * (0.61803399D * noBall % 1.0D)) - ballState.physicsBalls[0].currentState.position.y, -Table.tablePlayWidthHalf - ballState.physicsBalls[0].currentState.position.x);
               break;
            case 4:
               cushionAngle = Math.atan2(-Table.tablePlayHeightHalf - ballState.physicsBalls[0].currentState.position.y, -Table.tablePlayWidthHalf * (1.0D - 0.61803399D * noBall % 1.0D) - ballState.physicsBalls[0].currentState.position.x);
               break;
            case 5:
               cushionAngle = Math.atan2(-Table.tablePlayHeightHalf - ballState.physicsBalls[0].currentState.position.y, Table.tablePlayWidthHalf * (0.61803399D * noBall % 1.0D) - ballState.physicsBalls[0].currentState.position.x);
               break;
            default:
               break;
            }

            // A target is blocked when its direction falls inside any ball's visible range,
            // measured modulo 2π as in the safety sweep.
            for(int ball = 1; ball < 22; ++ball) {
               if ((6.283185307179586D + cushionAngle - tableState.ballVisibleLower[ball]) % 6.283185307179586D < (6.283185307179586D + tableState.ballVisibleUpper[ball] - tableState.ballVisibleLower[ball]) % 6.283185307179586D) {
                  isBlocked = true;
               }
            }

            if (!isBlocked) {
               aiShot.initialShotParameters.angle = cushionAngle;
               // Cushion shots use one fixed speed of 2.5, and the AI's angleError stands in as
               // the judgement error.
               aiShot.initialShotParameters.cueSpeed = 2.5D;
               if (testShot(Match.currentAI.cushionDisposition, Match.currentAI.angleError, false)) {
                  // A new best cushion shot is moved by up to angleError either way, with no clamp
                  // to a visible range.
                  currentBestParameters.angle += (1.0D - 2.0D * Rand.next()) * Match.currentAI.angleError;
               }
            }

            // Advances for blocked targets too; a blocked target runs no simulation and uses no
            // budget.
            ++noBall;
         }
      }

      return shotsAttempted < shotLimit;
   }

   /**
    * Chooses between conceding, nominating the other player and playing the best shot found, then
    * writes the choice into shot and ends the search.
    */
   public static void endCalculatingAIShot(PlayState playState, BallState ballState, Shot shot) {
      boolean isConceding = false;
      if (playState.isConcede) {
         int player0Score = playState.playerScores[0];
         int player1Score = playState.playerScores[1];
         int baseRemaining = 0;
         // A colour being on adds up to 7 points.
         if (playState.isOnAnyColour) {
            baseRemaining = 7;
         }

         // Points still available on the table
         int remaining;
         if (playState.isRedAllPotted) {
            remaining = baseRemaining;
            if (playState.isFreeBall) {
               remaining = baseRemaining + playState.lowestColour;
            }

            // Indices 16 to 21 score colour - 14, from 2 to 7; with all six left this adds 27.
            for(int colour = 16; colour < 22; ++colour) {
               if (!ballState.physicsBalls[colour].currentState.isPotted) {
                  remaining += colour - 14;
               }
            }
         } else {
            remaining = baseRemaining;
            if (playState.isFreeBall) {
               remaining = baseRemaining + 8;
            }

            // Each red left is worth 8, and the colours add 27: three reds left, with no colour on
            // and no free ball, give 24 + 27 = 51.
            for(int red = 1; red <= 15; ++red) {
               if (!ballState.physicsBalls[red].currentState.isPotted) {
                  remaining += 8;
               }
            }

            remaining += 27;
         }

         // Concedes when player 0 leads player 1 by at least remaining + 8; with 51 remaining that
         // is a lead of 59 or more.
         if (remaining + 8 <= player0Score - player1Score) {
            isConceding = true;
         }
      }

      // A nominate-player choice is made when isNominatePlayer is set and no candidate reached a
      // quality of 0.5; either choice resets the parameters before its flag is set.
      if (playState.isNominatePlayer && !(currentBestQuality >= 0.5D) || isConceding) {
         shot.initialShotParameters.reset();
         if (playState.isNominatePlayer) {
            shot.initialShotParameters.isNominatedPlayer = true;
         }

         if (isConceding) {
            shot.initialShotParameters.isConceded = true;
         }
      } else {
         if (aiShot.initialShotParameters.ballCalled == -1 || aiShot.initialShotParameters.pocketCalled == -1) {
            aiShot.initialShotParameters.ballCalled = -1;
            aiShot.initialShotParameters.pocketCalled = -1;
         }

         shot.initialShotParameters.set(currentBestParameters);
         // Apply the AI's execution errors
         shot.initialShotParameters.cueSpeed *= 1.0D + Match.currentAI.cueSpeedError * (1.0D - 2.0D * Rand.next());
         shot.initialShotParameters.angle += Match.currentAI.angleError * (1.0D - 2.0D * Rand.next());
         shot.initialShotParameters.spin.x += Match.currentAI.spinError * (1.0D - 2.0D * Rand.next());
         shot.initialShotParameters.spin.y += Match.currentAI.spinError * (1.0D - 2.0D * Rand.next());
         // The cap comes after the error, so the speed with error added stays at most topCueSpeed.
         shot.initialShotParameters.cueSpeed = Math.min(shot.initialShotParameters.cueSpeed, Match.currentAI.topCueSpeed);
         // Spin longer than mostSpin is scaled back to that length with its direction kept: (0.3,
         // 0.4) with mostSpin 0.25 becomes (0.15, 0.2).
         if (shot.initialShotParameters.spin.len2() > Match.currentAI.mostSpin * Match.currentAI.mostSpin) {
            shot.initialShotParameters.spin.nor();
            shot.initialShotParameters.spin.mul(Match.currentAI.mostSpin);
         }
      }

      // Clears the foul state left by the last simulation.
      ShotState.reset();
      ShotBar.startInterpolation(false, false, false);
      // Marks the search over and restarts the game's AI wait timer at 0.
      isCalculatingAIShot = false;
      Game.aiIsWaiting = true;
      Game.aiWaitTime = 0.0F;
   }

   /**
    * Creates the scratch states and the best-parameter holder; the search, lag and break-off
    * methods all dereference them, so this runs first.
    */
   public static void initialize() {
      tableState = new TableState();
      aiBallState = new BallState();
      aiShot = new Shot();
      aiPlayState = new PlayState();
      aiTableState = new TableState();
      currentBestParameters = new ShotParameters();
   }

   public static void reset() {
      // isFinishedCalculating is left as it is.
      isCalculatingAIShot = false;
   }

   /**
    * Starts the search for a new turn, or at shot index 0 sets up a fixed break-off and hands it
    * over at once.
    */
   public static void startCalculatingAIShot(PlayState playState, BallState ballState, Shot shot) {
      isCalculatingAIShot = true;
      aiThinkTime = 0.0F;
      isFinishedCalculating = false;
      aiMoveBallTime = 0.0F;
      if (Match.currentShotIndex == 0) {
         // Break-off shot
         currentBestParameters.reset();
         ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.set(Table.baulkOffset, Table.dRadius / 2.0D, 0.0D);
         // Aims at ball 12's position shifted by 1.725 ball radii in y.
         currentBestParameters.angle = Math.atan2(ballState.physicsBalls[12].currentState.position.y + 1.725000023841858D * Balls.radius - ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.y, ballState.physicsBalls[12].currentState.position.x - ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.x);
         // Speed 3.0 on size 7, changing by 0.15 per size step: size 9 gives 3.3.
         currentBestParameters.cueSpeed = 3.0F + 0.15F * (Table.size - 7.0F);
         currentBestParameters.spin.set(0.0D, 0.0D, 0.0D);
         // 0.75 is above the 0.5 nominate threshold in endCalculatingAIShot, so the break is
         // played.
         currentBestQuality = 0.75D;
         endCalculatingAIShot(playState, ballState, shot);
      } else {
         shotsAttempted = 0;
         // With the cue ball movable it is placed first, scored on a play state where it is no
         // longer movable, and the search then waits 1/6 s.
         if (playState.isCueBallMovable) {
            aiPlayState.set(Game.currentPlayState);
            aiPlayState.isCueBallMovable = false;
            testReplaceCueBall(aiPlayState, ballState, shot);
            aiMoveBallTime = 0.16666667F;
         }

         // Runs after the placement, so tableState reflects where the cue ball now sits.
         BallStateQuality.calculate(ballState, playState, tableState);
         currentBestParameters.reset();
         currentBestQuality = 0.0D;
         aiShot.reset();
         aiShot.initialShotParameters.elevation = 0.0D;
         aiShot.initialShotParameters.spin.set(0.0D, 0.0D, 0.0D);
         aiShot.initialShotParameters.ballCalled = -1;
         aiShot.initialShotParameters.pocketCalled = -1;
         aiShot.initialShotParameters.colourNominated = 0;
         aiShot.initialShotParameters.isNominatedReplaceBalls = false;
         aiShot.initialShotParameters.isNominatedPlayer = false;
         aiShot.initialShotParameters.isConceded = false;
         aiShot.initialShotParameters.isPocketCalled = false;
         aiShot.initialShotParameters.isBallCalled = false;
         // Cursors restart at 1; index 0 is the ball that simulateAIShot strikes.
         hitBall = 1;
         rollBall = 1;
         potBall = 1;
         noBall = 1;
         shotsUpperValue = 0;
      }

   }

   /**
    * Tries cue-ball spots along the baulk line and around each ball on, scoring each with the
    * ruleset; it leaves ball 0 at the best spot and returns that spot's value. Only values above 0
    * count, so if no spot scores above 0 the ball ends at (0, 0).
    */
   public static double testReplaceCueBall(PlayState playState, BallState ballState, Shot shot) {
      double bestX = 0.0D;
      double bestY = 0.0D;
      double bestValue = 0.0D;
      // The last shot's fouls are not this placement's: returnStateValue reads them.
      ShotState.reset();

      // Positions along the baulk line inside the D
      for(double y = -Table.dRadius; y < Table.dRadius; y += Balls.radius) {
         // Spots where ball 0 would overlap another ball are skipped.
         if (!MovingBalls.intersectionTest(ballState, 0, Table.baulkOffset, y, true)) {
            ballState.physicsBalls[0].currentState.position.set(Table.baulkOffset, y, 0.0D);
            float value = Match.currentRuleset.returnStateValue(playState, ballState, aiTableState);
            if (value > bestValue) {
               bestX = Table.baulkOffset;
               bestY = y;
               bestValue = value;
            }
         }
      }

      // Positions on a circle around each ball on
      for(int step = 0; step < 100; ++step) {
         for(int ball = 1; ball < 22; ++ball) {
            if (playState.isBallOn[ball]) {
               double x = ballState.physicsBalls[ball].currentState.position.x + 10.0D * Balls.radius * Math.cos(6.283185307179586D * step / 100.0D);
               double y = ballState.physicsBalls[ball].currentState.position.y + 10.0D * Balls.radius * Math.sin(6.283185307179586D * step / 100.0D);
               if (!MovingBalls.intersectionTest(ballState, 0, x, y, true)) {
                  ballState.physicsBalls[0].currentState.position.set(x, y, 0.0D);
                  float value = Match.currentRuleset.returnStateValue(playState, ballState, aiTableState);
                  if (value > bestValue) {
                     bestX = x;
                     bestY = y;
                     bestValue = value;
                  }
               }
            }
         }
      }

      // The last spot tried was written into ball 0, so the best spot is restored here.
      ballState.physicsBalls[0].currentState.position.set(bestX, bestY, 0.0D);
      return bestValue;
   }

   /**
    * Rates aiShot's current parameters with two simulations that bracket the planned speed and
    * aim; if the worse result beats currentBestQuality, it stores the planned parameters
    * themselves and returns true.
    */
   private static boolean testShot(double weight, double judgementError, boolean isPotShot) {
      // First try: slightly slower and off by the judgement error
      aiShot.initialShotParameters.cueSpeed /= 1.1D;
      aiShot.initialShotParameters.angle += Match.currentAI.angleJudgementFactor * judgementError;
      ShotState.reset();
      double firstValue;
      if (simulateAIShot()) {
         // A result where the turn passes to the other player scores one minus the state value
         // instead.
         if (aiPlayState.playerInControl == aiShot.initialPlayState.playerInControl) {
            if (isPotShot) {
               firstValue = Match.currentRuleset.returnStateValue(aiPlayState, aiBallState, aiTableState);
            } else {
               // For non-pot shots, a first try that keeps control counts only a tenth.
               firstValue = 0.1D * Match.currentRuleset.returnStateValue(aiPlayState, aiBallState, aiTableState);
            }
         } else {
            firstValue = 1.0F - Match.currentRuleset.returnStateValue(aiPlayState, aiBallState, aiTableState);
         }
      } else {
         firstValue = 0.0D;
      }

      firstValue *= weight;
      // Undoes the first offsets, so the parameters are back at the planned values.
      aiShot.initialShotParameters.cueSpeed *= 1.1D;
      aiShot.initialShotParameters.angle -= Match.currentAI.angleJudgementFactor * judgementError;
      // The second simulation is skipped when the first cannot beat the best, so a weak candidate
      // costs one simulation.
      if (currentBestQuality < firstValue) {
         // Second try: slightly faster and off the other way
         aiShot.initialShotParameters.cueSpeed *= 1.1D;
         aiShot.initialShotParameters.angle -= Match.currentAI.angleJudgementFactor * judgementError;
         ShotState.reset();
         double secondValue;
         if (simulateAIShot()) {
            if (aiPlayState.playerInControl == aiShot.initialPlayState.playerInControl) {
               // No tenth scaling on the second try, even for non-pot shots.
               secondValue = Match.currentRuleset.returnStateValue(aiPlayState, aiBallState, aiTableState);
            } else {
               secondValue = 1.0F - Match.currentRuleset.returnStateValue(aiPlayState, aiBallState, aiTableState);
            }
         } else {
            secondValue = 0.0D;
         }

         aiShot.initialShotParameters.cueSpeed /= 1.1D;
         aiShot.initialShotParameters.angle += Match.currentAI.angleJudgementFactor * judgementError;
         // The candidate is judged by its worse try: weight 0.7 with raw values 0.8 and 0.6 gives
         // min(0.56, 0.42) = 0.42.
         double quality = Math.min(firstValue, secondValue * weight);
         if (currentBestQuality < quality) {
            currentBestParameters.set(aiShot.initialShotParameters);
            currentBestQuality = quality;
            return true;
         }
      }

      return false;
   }

   /**
    * Advances the search once per frame: after 0.5 s of thinking it raises the budget by 8 and
    * runs another slice, and it finishes when a slice ends with budget left or the budget reaches
    * 384; the shot is handed over once the search is finished and at least 1.5 s have passed.
    */
   public static void update() {
      if (isCalculatingAIShot) {
         aiThinkTime += ScreenController.frameTime;
         // The cue-ball placement delay counts down first, while think time keeps growing.
         if (aiMoveBallTime > 0.0F) {
            aiMoveBallTime -= ScreenController.frameTime;
         } else if (aiThinkTime > 0.5F && !isFinishedCalculating) {
            shotsUpperValue += 8;
            if (continueCalculatingAIShot(Match.currentPlayState, Game.currentBallStateSimulated, Game.currentShot, shotsUpperValue)) {
               isFinishedCalculating = true;
            } else if (shotsUpperValue >= 384) {
               isFinishedCalculating = true;
            }
         }
      }

      if (isFinishedCalculating && aiThinkTime > 1.5F) {
         endCalculatingAIShot(Match.currentPlayState, Game.currentBallStateSimulated, Game.currentShot);
      }

   }
}
