/*
 * Runs the table for whichever mode is selected (challenge, match or tutorial) as static methods
 * over shared static state: the current ball state, play state and shot. Input from touch, drag
 * and untouch goes either to spin adjustment or to shot aiming. takeShot stores the starting
 * states and starts the shot, and update then steps physics each frame in fixed 1/60 s steps while
 * keeping a separate visual copy of the balls. When every ball stops, update calls endShot, which
 * gives the result to the mode and either calls nextShot at once or starts a wait that update ends
 * by calling nextShot. updatePhysics moves the balls from one collision or pocket event to the
 * next within a step and reports contacts and pots to ShotState and the match ruleset.
 */
package com.jalritec.snooker.cachchoi;

import com.brivoro.giaodien.FadeGraphic;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.JsonData;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.thuthach.Challenge;
import com.jalritec.snooker.cachchoi.thuthach.ChallengeEditor;
import com.jalritec.snooker.cachchoi.trandau.AI;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.cachchoi.vatly.Physics;
import com.jalritec.snooker.cachchoi.vatly.PhysicsBall;
import com.jalritec.snooker.cachchoi.vatly.Pocket;
import com.jalritec.snooker.dieukhien.AdjustSpin;
import com.jalritec.snooker.dieukhien.Controls;
import com.jalritec.snooker.dieukhien.TakeShot;
import com.jalritec.snooker.dohoa.RenderBalls;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.huongdan.Tutorial;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.toan.Vector3;
import com.jalritec.snooker.trangthai.PlayState;

/**
 * All state is static, so there is one game at a time and every method reads and writes the same
 * objects; initialize must run before update or updatePhysics, since normalVector, firstCollision
 * and chalkFades are created there and used without null checks.
 */
public class Game {

    /**
     * Picks the branch each switch below takes; a null gameType makes those switches throw a
     * NullPointerException.
     */
    public enum GameType { CHALLENGE, MATCH, TUTORIAL }

    /**
     * Seconds update waits, with isWaiting set, before calling nextShot after a match foul,
     * nomination, ball replacement or concession, or after ball 0 is potted in a tutorial.
     */
    public static final float waitTimeTotal = 1.0f;
    /**
     * Seconds update waits, with aiIsWaiting set, before calling takeShot.
     */
    public static final float aiWaitTimeTotal = 2.0f;

    /**
     * These match settings are passed unchanged to Match.startMatch by start; the shown code reads
     * them nowhere else.
     */
    public static Match.MatchType matchType;
    public static int ballType;
    public static int aiType;
    public static int firstBreak;
    public static int nextBreak;
    public static int score;
    public static int tableColour;
    public static float tableSize;
    /**
     * Readings from System.nanoTime; update takes a frame's length as the gap between them and
     * then copies currentTime into lastTime.
     */
    public static long currentTime = 0;
    public static long lastTime = 0;
    /**
     * Signed nanosecond balance between simulated and real time: update subtracts scaled elapsed
     * time and adds one longTimeStep per physics step, so a negative value means the simulation is
     * that far behind.
     */
    public static long timeSimulatedUntil = 0;
    public static long longTimeStep = 0;
    public static double timeStep = 0;
    /**
     * Seconds still to simulate in the running updatePhysics call; because it is a shared static
     * field, updatePhysics must not be re-entered while it runs.
     */
    public static double remainingTimeStep = 0;
    public static GameType gameType;
    public static PlayState currentPlayState;
    public static PlayState replayPlayState;
    /**
     * The simulated state moves only in whole fixed steps; the visual state is overwritten from it
     * every frame and then pushed forward by the leftover fraction of a step.
     */
    public static BallState currentBallStateVisual;
    public static BallState currentBallStateSimulated;
    public static BallState replayBallState;
    public static Shot currentShot;
    public static Shot replayShot;
    /**
     * Scratch vector and collision record reused on every physics step, so stepping allocates no
     * new objects for them.
     */
    public static Vector3 normalVector;
    public static Collision firstCollision;
    public static boolean isExiting = false;
    /**
     * Grows by frame time up to Constants.shortInterpolateTime, is clamped there, and goes back to
     * 0 only in start.
     */
    public static float fadeUpTime = 0;
    public static boolean isPaused = false;
    /**
     * Scales elapsed real time (1.0 is real speed) and also sets the per-frame step cap of ceil(2
     * * playSpeed).
     */
    public static float playSpeed = 1.0f;
    public static boolean isWaiting = false;
    public static float waitTime = 0;
    public static boolean aiIsWaiting = false;
    public static float aiWaitTime = 0;
    /**
     * One fade per ball, indexed like the balls; update raises only the current cue ball's fade.
     */
    public static FadeGraphic[] chalkFades;

    static {
        // One frame at 60 frames per second, in nanoseconds and in seconds.
        longTimeStep = 16666667L;
        timeStep = 0.016666667;
    }

    /**
     * While spin adjustment is active the drag goes to it, otherwise to shot aiming; unlike touch
     * and untouch, it is not blocked during a replay.
     */
    public static void drag() {
        if (!isPaused && !isExiting) {
            if (!AdjustSpin.isActive) {
                TakeShot.drag();
            }
            else {
                AdjustSpin.drag();
            }
        }
    }
    /**
     * Setting isEnded keeps update from calling this again on later still frames; the final
     * simulated state is then handed to the active mode.
     */
    public static void endShot() {
        ShotBar.startInterpolationCentre(false, true);
        ShotState.isEnded = true;
        switch (gameType) {
            case CHALLENGE: {
                // After a challenge is over, live shots are no longer scored or advanced, but in a
                // replay they still are, so nextShot can step the replay on.
                if (!Challenge.isChallengeOver || Replay.isReplay) {
                    Challenge.endShot(currentBallStateSimulated, currentShot);
                    nextShot();
                }
                break;
            }
            case MATCH: {
                if (!Match.isFrameWon || Replay.isReplay) {
                    Match.endShot(currentPlayState, currentBallStateSimulated, currentShot, true);
                    // These outcomes start a wait of waitTimeTotal instead of moving on; update
                    // calls nextShot once the wait has run out.
                    if (ShotState.isFoul || (currentShot.initialShotParameters.isNominatedPlayer) || currentShot.initialShotParameters.isNominatedReplaceBalls || currentShot.initialShotParameters.isConceded) {
                        isWaiting = true;
                        waitTime = 0.0f;
                    }
                    else {
                        nextShot();
                        // The visual state is copied right away so the drawn balls match the state
                        // the next shot starts from.
                        currentBallStateVisual.set(currentBallStateSimulated);
                    }
                }
                else {
                    // With the frame already won outside a replay, only the shot flags are cleared
                    // and no next shot is set up.
                    ShotState.reset();
                }
                break;
            }
            case TUTORIAL: {
                // The first time all three tutorial goals are met, the tutorial is marked passed;
                // completion is saved and achievement 0 awarded only if this tutorial type was not
                // already saved as complete.
                if (Tutorial.isComplete1 && Tutorial.isComplete2 && Tutorial.isComplete3 && !Tutorial.isTutorialPassed) {
                    Tutorial.isTutorialPassed = true;
                    if (!JsonData.saveData.tutorialCompleted[Tutorial.currentType]) {
                        JsonData.saveData.tutorialCompleted[Tutorial.currentType] = true;
                        JsonData.completeAchievement(0);
                    }
                }
                // Ball 0 potted: wait before the next shot, as after a match foul.
                if (ShotState.isBallPotted[0]) {
                    isWaiting = true;
                    waitTime = 0.0f;
                }
                else {
                    nextShot();
                    currentBallStateVisual.set(currentBallStateSimulated);
                }
                break;
            }
        }
    }
    /**
     * Creates the shared scratch objects and one chalk fade per ball; calling it again replaces
     * them all with new objects.
     */
    public static void initialize() {
        Physics.initialize();
        TakeShot.initialize();
        AdjustSpin.initialize();
        ShotState.initialize();
        normalVector = new Vector3();
        firstCollision = new Collision();
        replayBallState = new BallState();
        replayPlayState = new PlayState();
        replayShot = new Shot();
        chalkFades = new FadeGraphic[Balls.number];
        for (int index = 0; index < chalkFades.length; index++) {
            chalkFades[index] = new FadeGraphic(Assets.textureCueBallChalk, 1.0f, 1.0f, 1.0f, 1.0f);
            // Each fade starts aiming for 0 and stays that way until update raises the target for
            // the current cue ball.
            chalkFades[index].targetFade = 0.0f;
        }
    }
    /**
     * True only in a match when the player in control, read from Match's own play state, is
     * flagged as AI; challenges and tutorials always give false.
     */
    public static boolean isAI() {
        switch (gameType) {
            case MATCH: {
                if (Match.isPlayerAI[Match.currentPlayState.playerInControl]) {
                    return true;
                }
                break;
            }
            case CHALLENGE:
            case TUTORIAL: {
                break;
            }
        }
        return false;
    }
    /**
     * During a replay this loads the next recorded shot, otherwise it asks the active mode to set
     * up a new one; both paths end by clearing spin and shot flags.
     */
    public static void nextShot() {
        if (Replay.isReplay) {
            Replay.shotIndex++;
            switch (gameType) {
                case CHALLENGE: {
                    // Once the replay index reaches the live shot index, Replay.back is called
                    // instead of loading a shot; otherwise the recorded shot's starting ball and
                    // play states are restored and Replay waits before playing it.
                    if (Replay.shotIndex == Challenge.currentShotIndex) {
                        Replay.back();
                    }
                    else {
                        Replay.isWaiting = true;
                        Replay.time = 0.0f;
                        RenderBalls.startInterpolation(currentBallStateSimulated);
                        ShotBar.startInterpolation(false, false, false);
                        currentShot.set(Challenge.shots[Replay.shotIndex]);
                        currentBallStateSimulated.set(currentShot.initialBallState);
                        currentPlayState.set(currentShot.initialPlayState);
                    }
                    break;
                }
                case MATCH: {
                    if (Replay.shotIndex == Match.currentShotIndex) {
                        Replay.back();
                    }
                    else {
                        Replay.isWaiting = true;
                        Replay.time = 0.0f;
                        RenderBalls.startInterpolation(currentBallStateSimulated);
                        ShotBar.startInterpolation(false, false, false);
                        currentShot.set(Match.shots[Replay.shotIndex]);
                        currentBallStateSimulated.set(currentShot.initialBallState);
                        currentPlayState.set(currentShot.initialPlayState);
                    }
                    break;
                }
                // In a tutorial the replay branch only advances shotIndex.
                case TUTORIAL: {
                    break;
                }
            }
        }
        else {
            // Interpolation starts from the state the last shot left, before the mode changes
            // anything.
            RenderBalls.startInterpolation(currentBallStateSimulated);
            ShotBar.startInterpolation(false, false, false);
            switch (gameType) {
                case CHALLENGE: {
                    Challenge.nextShot();
                    Challenge.currentShotIndex++;
                    // With 20 slots, reaching index 20 copies slots 0 to 19 into a 30-slot array
                    // and fills 20 to 29 with new Shot objects, so every slot stays non-null.
                    if (Challenge.currentShotIndex == Challenge.shots.length) { // We've run out of shot slots.
                        Shot[] oldShots = new Shot[Challenge.shots.length];
                        int index = 0;
                        while (index < oldShots.length) {
                            oldShots[index] = Challenge.shots[index];
                            index++;
                        }
                        Challenge.shots = new Shot[Challenge.shots.length + 10];
                        index = 0;
                        while (index < oldShots.length) {
                            Challenge.shots[index] = oldShots[index];
                            index++;
                        }
                        while (index < Challenge.shots.length) {
                            Challenge.shots[index] = new Shot();
                            index++;
                        }
                        System.gc();
                    }
                    // The preallocated slot becomes the current shot, and takeShot later fills its
                    // starting states.
                    currentShot = Challenge.shots[Challenge.currentShotIndex];
                    break;
                }
                case MATCH: {
                    // In a match, currentShot is not reassigned by this method.
                    Match.nextShot();
                    break;
                }
                case TUTORIAL: {
                    Tutorial.nextShot();
                    break;
                }
            }
        }
        AdjustSpin.reset();
        ShotState.reset();
    }
    public static void nominate() {
        Match.nominate();
    }
    /**
     * Clears timers and flags, then starts the chosen mode; for challenges and tutorials the
     * current references point at that mode's own objects, so later changes go straight into the
     * mode's state.
     */
    public static void start() {
        AI.reset();
        RenderBalls.reset();
        ShotState.reset();
        AdjustSpin.reset();
        MovingBalls.fade = 0.0f;

        isExiting = false;
        isPaused = false;
        fadeUpTime = 0.0f;
        waitTime = 0.0f;
        isWaiting = false;
        aiWaitTime = 0.0f;
        aiIsWaiting = false;

        switch (gameType) {
            case CHALLENGE: {
                Challenge.startChallenge();
                currentBallStateSimulated = Challenge.currentBallState;
                currentBallStateVisual = new BallState();
                currentPlayState = Challenge.currentPlayState;
                currentShot = Challenge.shots[Challenge.currentShotIndex];
                AdjustSpin.reset();
                break;
            }
            case MATCH: {
                // The match case only creates a new visual state here; this method leaves the
                // simulated state, play state and shot references as they were.
                Match.startMatch(matchType, firstBreak, nextBreak, score, tableSize, tableColour, ballType, aiType);
                currentBallStateVisual = new BallState();
                break;
            }
            case TUTORIAL: {
                Tutorial.startTutorial();
                currentBallStateSimulated = Tutorial.currentBallState;
                currentBallStateVisual = new BallState();
                currentPlayState = Tutorial.currentPlayState;
                currentShot = Tutorial.currentShot;
                break;
            }
        }
        RenderBalls.update();
    }
    /**
     * Stores the starting ball and play states in the current shot before starting it; a replay
     * restores exactly these in nextShot. The three mode cases run the same steps.
     */
    public static void takeShot() {
        ChallengeEditor.isActive = false;
        currentBallStateSimulated.clearBallsPotted();
        ShotBar.startInterpolation(false, false, true);
        switch (gameType) {
            case CHALLENGE: {
                currentShot.initialBallState.set(currentBallStateSimulated);
                currentShot.initialPlayState.set(currentPlayState);
                currentShot.start(currentBallStateSimulated, currentPlayState, false);
                break;
            }
            case MATCH: {
                currentShot.initialBallState.set(currentBallStateSimulated);
                currentShot.initialPlayState.set(currentPlayState);
                currentShot.start(currentBallStateSimulated, currentPlayState, false);
                break;
            }
            case TUTORIAL: {
                currentShot.initialBallState.set(currentBallStateSimulated);
                currentShot.initialPlayState.set(currentPlayState);
                currentShot.start(currentBallStateSimulated, currentPlayState, false);
                break;
            }
        }
        Hamperers.clearCueBallHampering();
        // Restarting the clock makes the first update after the shot measure time from here rather
        // than from the last frame before it.
        lastTime = System.nanoTime();
        timeSimulatedUntil = 0;
    }
    public static void touch() {
        // A touch counts only when no pause, exit, replay, wait, AI calculation or interpolation
        // is under way, the first point's y lies strictly between 1.25 times the option bar height
        // and the screen height minus the shot bar height, every ball is still, and the cue ball
        // is neither moving nor potted.
        if (!isPaused && !isExiting && !Replay.isReplay && !isWaiting && !aiIsWaiting && !AI.isCalculatingAIShot && (Controls.touchPointsRaw[0].y < (Display.screenHeightPixels - Display.shotBarHeightPixels)) && (Controls.touchPointsRaw[0].y > (Display.optionBarHeightPixels * 1.25f)) && !RenderBalls.isInterpolating && (currentBallStateSimulated.physicsBalls[currentPlayState.currentCueBallIndex].currentState.motion == 0) && !currentBallStateSimulated.physicsBalls[currentPlayState.currentCueBallIndex].currentState.isPotted && currentBallStateSimulated.isBallsStill) {
            if (AdjustSpin.isActive) {
                AdjustSpin.touch();
            }
            // Checked again instead of using else: if AdjustSpin.touch leaves spin adjustment
            // inactive, the same touch goes on to TakeShot.
            if (!AdjustSpin.isActive) {
                TakeShot.touch();
            }
        }
    }
    public static void untouch() {
        if (!isPaused && !isExiting && !Replay.isReplay) {
            if (!AdjustSpin.isActive) {
                TakeShot.untouch();
            }
            else {
                AdjustSpin.untouch();
            }
        }
    }
    public static void update() {

        if (!isPaused && !isExiting) {

            if (fadeUpTime < Constants.shortInterpolateTime) {
                fadeUpTime += ScreenController.frameTime;
                if (fadeUpTime > Constants.shortInterpolateTime) {
                    fadeUpTime = Constants.shortInterpolateTime;
                }
            }

            // While the AI is calculating, no physics, waits or shot input run and lastTime is
            // left alone, so the first frame afterwards sees the whole gap, bounded by the step
            // cap below.
            if (AI.isCalculatingAIShot) {
                AI.update();
                CallingBalls.update();
            }
            else {

                AdjustSpin.update();
                MovingBalls.update();
                if (Replay.isReplay) {
                    Replay.update();
                }

                if (isWaiting) {
                    waitTime += ScreenController.frameTime;
                    if (waitTime > waitTimeTotal) {
                        isWaiting = false;
                        nextShot();
                    }
                }
                else {
                    // The AI delay counts only outside a replay and ends by taking the shot.
                    if (aiIsWaiting & !Replay.isReplay) {
                        aiWaitTime += ScreenController.frameTime;
                        if (aiWaitTime > aiWaitTimeTotal) {
                            aiIsWaiting = false;
                            takeShot();
                        }
                    }
                }

                currentTime = System.nanoTime();

                // Elapsed time is scaled by the play speed in steps of 1/64.
                timeSimulatedUntil += ((long) (64.0f * playSpeed)) * (lastTime - currentTime) / 64L;
                // At playSpeed 1 a 40 ms frame gives -40,000,000 ns; two steps bring it to about
                // -6,670,000 and reach maxSteps = 2, so the leftover is dropped. A 20 ms frame
                // takes one step, leaves about -3,330,000, and the visual copy moves on 0.00333 s.
                // At playSpeed 0.5 the same 40 ms counts as 20 ms, and maxSteps is 1.
                int maxSteps = (int) Math.ceil(2.0f * playSpeed);
                int stepsDone;

                if (!currentBallStateSimulated.isBallsStill) {
                    stepsDone = 0;
                    // Only whole fixed steps run here, each one live so sounds and rule
                    // notifications fire; the loop stops at maxSteps even if time is still owed.
                    while (timeSimulatedUntil < -longTimeStep && stepsDone < maxSteps) {
                        updatePhysics(currentBallStateSimulated, currentShot, timeStep, true, false);
                        timeSimulatedUntil += longTimeStep;
                        stepsDone++;
                    }
                    currentBallStateVisual.set(currentBallStateSimulated);
                    // At the cap the remaining debt is dropped and the clock read again, so time
                    // spent simulating is not charged to the next frame.
                    if (stepsDone == maxSteps) {
                        currentTime = System.nanoTime();
                        timeSimulatedUntil = 0;
                    }
                    else {
                        // The leftover fraction is simulated only on the visual copy with isLive
                        // false, so it makes no sound, sends no notifications and leaves the
                        // fixed-step state alone.
                        updatePhysics(currentBallStateVisual, currentShot, -timeSimulatedUntil / 1E9, false, false);
                    }
                }
                else {
                    currentBallStateVisual.set(currentBallStateSimulated);
                    // Still balls carry no time debt, so the next shot starts from a zero balance.
                    timeSimulatedUntil = 0;
                }

                lastTime = currentTime;

                switch (gameType) {
                    case CHALLENGE: {
                        Challenge.updateShot(currentBallStateSimulated, currentShot);
                        break;
                    }
                    case MATCH: {
                        CallingBalls.update();
                        break;
                    }
                    case TUTORIAL: {
                        Tutorial.currentTutorialRuleset.updateShot(currentBallStateSimulated, currentShot);
                        CallingBalls.update();
                        break;
                    }
                }

                // Checked only while balls were moving and no interpolation runs; the state counts
                // as still once every ball's motion is 0.
                if (!currentBallStateSimulated.isBallsStill && !RenderBalls.isInterpolating) {
                    currentBallStateSimulated.isBallsStill = true;
                    for (PhysicsBall ball: currentBallStateSimulated.physicsBalls) {
                        if (ball.currentState.motion != 0) {
                            currentBallStateSimulated.isBallsStill = false;
                        }
                    }
                }

                // A started shot ends on the first frame when all balls are still, and isEnded
                // keeps it from ending twice; before a shot starts, TakeShot gets its per-frame
                // update instead.
                if (ShotState.isStarted) {
                    if (!ShotState.isEnded) {
                        if (currentBallStateSimulated.isBallsStill) {
                            chalkFades[currentPlayState.currentCueBallIndex].startInterpolating(true);
                            endShot();
                        }
                    }
                }
                else {
                    TakeShot.update();
                }
            }
            RenderBalls.update();
        }
        // This runs even while paused or exiting: every fade aims for 0 except the cue ball's,
        // which aims for 1 while balls move, the cue has power or a replay runs, and in a replay
        // only from Replay.time 0.334 on.
        for (int index = 0; index < chalkFades.length; index++) {
            chalkFades[index].targetFade = 0.0f;
            if (index == currentPlayState.currentCueBallIndex) {
                if (!currentBallStateSimulated.isBallsStill || TakeShot.cuePower != 0 || Replay.isReplay) {
                    if (!Replay.isReplay || Replay.time >= 0.334f) {
                        chalkFades[index].targetFade = 1.0f;
                        chalkFades[index].startInterpolating(true);
                    }
                }
            }
            chalkFades[index].update();
        }
        // Reports motion to ScreenController on every frame in which any ball is still moving.
        if (!currentBallStateSimulated.isBallsStill) {
            ScreenController.isNotStill = true;
        }
    }
    /**
     * Advances ballState by timeStep seconds, moving from one event to the next within that span;
     * isLive turns on sounds and notifications and is passed to collision resolution, and
     * isPreview turns on notifications for a run that is not live.
     */
    public static void updatePhysics(BallState ballState, Shot shot, double timeStep, boolean isLive, boolean isPreview) {

        // In a replay nothing moves while paused or exiting; outside a replay the step always
        // runs.
        if (!Replay.isReplay || (!isPaused && !isExiting)) {

            // Live steps notify the rules, except once the challenge is over or the frame is won
            // outside a replay.
            boolean isStrictNotifying = isLive;
            switch (gameType) {
                case CHALLENGE: {
                    if (!isLive || (!Replay.isReplay && Challenge.isChallengeOver)) {
                        isStrictNotifying = false;
                    }
                    break;
                }
                case MATCH: {
                    if (!isLive || (!Replay.isReplay && Match.isFrameWon)) {
                        isStrictNotifying = false;
                    }
                    break;
                }
                case TUTORIAL: {
                    break;
                }
            }

            remainingTimeStep = timeStep;

            // Pocket accelerations use the fixed frame step, not the duration passed in.
            for (PhysicsBall ball: ballState.physicsBalls) {
                if (ball.currentState.isPotted) {
                    if (ball.currentState.motion != 0) {
                        // Velocity gains timeStep times the unit vector along the pocket's
                        // orientation, a constant acceleration of 1 in that direction.
                        ball.currentState.velocity.add(Game.timeStep * Math.cos(Table.pockets[ball.currentState.pocketIndex].orientation), Game.timeStep * Math.sin(Table.pockets[ball.currentState.pocketIndex].orientation), 0.0);
                    }
                }
                else {
                    if (ball.currentState.motion != 0) {
                        for (Pocket pocket: Table.pockets) {
                            if (ball.currentState.position.dst2(pocket.position) < (pocket.outerRadius * pocket.outerRadius)) {
                                // overlap is how far the ball centre lies inside the pocket's
                                // outer circle; the pull applies while it is below D = ball radius
                                // + outer radius - inner radius.
                                double overlap = pocket.outerRadius - ball.currentState.position.dst(pocket.position);
                                if (overlap < Balls.radius + pocket.outerRadius - pocket.innerRadius) {
                                    // Pull the ball towards the pocket centre while it is over the pocket edge.
                                    normalVector.set(pocket.position);
                                    normalVector.sub(ball.currentState.position);
                                    normalVector.nor();
                                    double dp = normalVector.dot(ball.currentState.velocity);
                                    // With r = overlap / D, the pull acts only while the ball
                                    // moves towards the centre (dp > 0) and dp * dp / D < g *
                                    // sqrt(1 - r * r), and it adds g * timeStep * r * sqrt(1 - r *
                                    // r); for r = 0.6 the limit is 0.8 g and the added speed 0.48
                                    // g * timeStep.
                                    if (dp > 0 && dp * dp / (Balls.radius + pocket.outerRadius - pocket.innerRadius) < Constants.gravity * Math.sqrt(1.0 - (overlap / (Balls.radius + pocket.outerRadius - pocket.innerRadius)) * (overlap / (Balls.radius + pocket.outerRadius - pocket.innerRadius)))) {
                                        normalVector.mul(Constants.gravity * Game.timeStep * (overlap / (Balls.radius + pocket.outerRadius - pocket.innerRadius)) * Math.sqrt(1.0 - (overlap / (Balls.radius + pocket.outerRadius - pocket.innerRadius)) * (overlap / (Balls.radius + pocket.outerRadius - pocket.innerRadius))));
                                        ball.currentState.velocity.add(normalVector);
                                    }
                                }
                            }
                        }
                    }
                }
                if (ball.currentState.motion != 0) {
                    // Each moving ball is projected over the whole step as if nothing were hit;
                    // the loop below then commits these projections or cuts them short.
                    ball.calculateProjectedState(remainingTimeStep);
                }
            }

            while (remainingTimeStep > 0) {
                Physics.calculateFirstCollision(ballState, firstCollision, remainingTimeStep);
                // Type 0 means no event before the step ends, so every moving ball takes its
                // projected state and the step is done.
                if (firstCollision.type == 0) {
                    for (PhysicsBall ball: ballState.physicsBalls) {
                        if (ball.currentState.motion != 0) {
                            ball.currentState.position.set(ball.projectedState.position);
                            ball.currentState.velocity.set(ball.projectedState.velocity);
                            ball.currentState.orientation.set(ball.projectedState.orientation);
                            ball.currentState.angularVelocity.set(ball.projectedState.angularVelocity);
                            ball.currentState.motion = ball.projectedState.motion;
                        }
                    }
                    break;
                }
                else {

                    // Otherwise every moving ball is first brought to the event time, and the step
                    // shrinks by that time before the event is resolved.
                    for (PhysicsBall ball : ballState.physicsBalls) {
                        if (ball.currentState.motion != 0) {
                            ball.interpolate(firstCollision.time, remainingTimeStep);
                        }
                    }

                    remainingTimeStep -= firstCollision.time;

                    switch (firstCollision.type) {
                        case 1: { // Ball and ball.
                            // After resolving a collision, only the balls involved are projected
                            // again over what is left of the step.
                            Physics.resolveBallBallCollision(firstCollision.ball1, firstCollision.ball2, isLive);
                            firstCollision.ball1.calculateProjectedState(remainingTimeStep);
                            firstCollision.ball2.calculateProjectedState(remainingTimeStep);
                            // Only the shot's first ball contact is reported, while
                            // ShotState.firstBallStruck is still 0.
                            if ((isStrictNotifying || isPreview) && (ShotState.firstBallStruck == 0)) {
                                ShotState.notifyFirstBallCollision(firstCollision.ball1.index, firstCollision.ball2.index, firstCollision.ball1.currentState.position, firstCollision.ball2.currentState.position);
                                if (gameType == GameType.MATCH) {
                                    Match.currentRuleset.notifyFirstBallCollision(ballState, shot, !isPreview);
                                }
                            }
                            break;
                        }
                        case 2: { // Ball and line cushion.
                            Physics.resolveBallLineCushionCollision(firstCollision.ball1, firstCollision.lineCushion, isLive);
                            firstCollision.ball1.calculateProjectedState(remainingTimeStep);
                            if (isStrictNotifying || isPreview) {
                                ShotState.notifyBallCushionCollision(firstCollision.ball1.index, firstCollision.ball1.currentState.position);
                            }
                            break;
                        }
                        case 3: { // Ball and outer arc cushion.
                            Physics.resolveBallOuterArcCushionCollision(firstCollision.ball1, firstCollision.outerArcCushion, isLive);
                            firstCollision.ball1.calculateProjectedState(remainingTimeStep);
                            if (isStrictNotifying || isPreview) {
                                ShotState.notifyBallCushionCollision(firstCollision.ball1.index, firstCollision.ball1.currentState.position);
                            }
                            break;
                        }
                        case 4: { // Ball and inner arc cushion.
                            Physics.resolveBallInnerArcCushionCollision(firstCollision.ball1, firstCollision.innerArcCushion, isLive);
                            firstCollision.ball1.calculateProjectedState(remainingTimeStep);
                            if (isStrictNotifying || isPreview) {
                                ShotState.notifyBallCushionCollision(firstCollision.ball1.index, firstCollision.ball1.currentState.position);
                            }
                            break;
                        }
                        case 5: { // Ball enters a pocket.
                            firstCollision.ball1.currentState.isPotted = true;
                            firstCollision.ball1.currentState.pocketIndex = firstCollision.circlePocket.index;
                            firstCollision.ball1.calculateProjectedState(remainingTimeStep);
                            // The pocket sound plays only on live steps, so previews and the
                            // visual extrapolation stay silent.
                            if (isLive) {
                                AudioController.pocket(firstCollision.ball1.currentState.position, firstCollision.ball1.currentState.velocity.len());
                            }
                            ballState.potBall(firstCollision.ball1.index);
                            if (isStrictNotifying || isPreview) {
                                ShotState.notifyBallPotted(firstCollision.ball1.index, firstCollision.circlePocket.index);
                                if (gameType == GameType.MATCH) {
                                    Match.currentRuleset.notifyBallPotted(ballState, shot, firstCollision.ball1.index, firstCollision.circlePocket.index, !isPreview);
                                }
                            }
                            break;
                        }
                        case 6: { // Potted ball comes to rest inside the pocket.
                            firstCollision.ball1.currentState.motion = 0;
                            // The ball stops innerRadius from the pocket centre along the pocket's
                            // orientation; for orientation 0 that is the pocket position plus
                            // innerRadius on x.
                            firstCollision.ball1.currentState.position.set(Math.cos(Table.pockets[firstCollision.ball1.currentState.pocketIndex].orientation), Math.sin(Table.pockets[firstCollision.ball1.currentState.pocketIndex].orientation), 0.0);
                            firstCollision.ball1.currentState.position.mul(Table.pockets[firstCollision.ball1.currentState.pocketIndex].innerRadius);
                            firstCollision.ball1.currentState.position.add(Table.pockets[firstCollision.ball1.currentState.pocketIndex].position);
                            break;
                        }
                    }
                }
            }
        }
    }

}
