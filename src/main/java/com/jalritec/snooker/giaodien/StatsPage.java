/*
 * Builds and drives the stats screen: a two-entry scroll list (unlocks and rules) sits above a
 * pair of scrolling texts, and the entry the list has selected decides which text receives drag
 * and touch input. Slot 0 of scrollTexts always shows the achievements list, while open() points
 * slot 1 at one of the rule texts depending on which menu the screen was reached from.
 * initialize() must run before any other method, and open() before the first render, so that slot
 * 1 refers to a rule text. While the list is between entries, render() cross-fades the two texts
 * by the list's fractional position.
 */
package com.jalritec.snooker.giaodien;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivoro.giaodien.ScrollList;
import com.brivoro.giaodien.ScrollText;
import com.jalritec.snooker.Achievements;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.menu.Menu;

/**
 * Holds only static state, so the stats screen exists once and is reached through these static
 * methods.
 */
public class StatsPage {

    public static ScrollList mainScrollList;
    /**
     * Two slots that are indexed by the list's selected or current position, so their order must
     * match the list's names: 0 for unlocks, 1 for rules.
     */
    public static ScrollText[] scrollTexts;

    public static ScrollText tutorialRules;
    public static ScrollText challengeRules;
    /**
     * An array even though it holds one entry, so resize() loops over it and open() picks entry 0
     * for the match case.
     */
    public static ScrollText[] matchRules;
    public static ScrollText mainRules;


    //Draggable.
    public static void drag(){

        // Input goes to the list first and then to the text selected at that moment, so a drag
        // only scrolls the visible text.
        mainScrollList.drag();

        scrollTexts[mainScrollList.selected].drag();

    }


    public static void initialize(){


        // The count of 2 here must match the length of scrollTexts, because the list's selected
        // index is used directly as an index into that array.
        mainScrollList = new ScrollList("statstype", 2, 0.5f, 0.8f, 0, 1, 0.4f, true, -0.4f, 0);
        mainScrollList.names[0] = LanguagesManager.getString("Unlocks");
        mainScrollList.names[1] = LanguagesManager.getString("Rules");



        // Each rule block's first argument is its paragraph count, and it must equal the number of
        // text entries filled below it, 2 here and 24 for the match rules.
        mainRules = new ScrollText(2, -0, 1, 0.60f, 0.025f, 0.05f);
        mainRules.text[0] = "\nBILLIARD SNOOKER CHAMPION CUP";
        mainRules.text[1] = "\nThe rules for each game mode are displayed here.";

        tutorialRules = new ScrollText(2, -0, 1, 0.60f, 0.025f, 0.05f);
        tutorialRules.text[0] = "\nTutorial";
        tutorialRules.text[1] = "\nComplete the objective shown at the top of the screen, once three ticks are awarded press the button at the bottom to move onto the next tutorial.";

        challengeRules = new ScrollText(4, -0, 1, 0.60f, 0.025f, 0.05f);
        challengeRules.text[0] = "\nChallenge";
        challengeRules.text[1] = "\nPot all of the object balls on the table to complete the challenge. If the cue ball is potted then the challenge is failed. If not all of the object balls are potted within the alloted number of shots then the challenge is failed.";
        challengeRules.text[2] = "\nTo earn a crown the level must be passed with shots remaining.";
        challengeRules.text[3] = "\nTo collect a star a ball of the matching colour must pass over it.";


        matchRules = new ScrollText[1];
        matchRules[0] = new ScrollText(24, -0, 1, 0.60f, 0.025f, 0.05f);
        matchRules[0].text[0] = "\nSnooker Rules";
        matchRules[0].text[1] = "\nSnooker is played with fifteen red balls worth one point each, and six balls of different colours - yellow (2 points), green (3), brown (4), blue (5), pink (6) and black (7). A player wins a frame by scoring more points than the opponent, using the cue ball to pot the red and coloured balls.";
        matchRules[0].text[2] = "\n\nPlay";
        matchRules[0].text[3] = "\nPlayers take turns in visiting the table. A break is the number of points scored by a player in one single visit to the table. A player\u00e2\u20ac\u2122s turn and break end when they fail to pot a ball, when they do something against the rules of the game, which is called a foul, or when the frame has ended.";
        matchRules[0].text[4] = "\n\nBalls on";
        matchRules[0].text[5] = "\nThe ball or balls that can be hit first by the cue ball are called the ball(s) \u00e2\u20ac\u0153on\u00ef\u00bf\u00bd? for that stroke. The ball(s) \u00e2\u20ac\u0153on\u00ef\u00bf\u00bd? differ from shot to shot: a red ball, if potted, must be followed by a colour, and so on until the break ends; if a red is not potted, any red remains the ball \u00e2\u20ac\u0153on\u00ef\u00bf\u00bd?. Only a ball or balls \u00e2\u20ac\u0153on\u00ef\u00bf\u00bd? may be potted legally by a player. If a ball not \u00e2\u20ac\u0153on\u00ef\u00bf\u00bd? is potted, this is a foul.";
        matchRules[0].text[6] = "\n\nPhases of play";
        matchRules[0].text[7] = "\nThe game of snooker generally consists of two phases. The first phase is the situation in which there are still red balls on the table. In the first phase, at the beginning of a player\u00e2\u20ac\u2122s turn, the balls \u00e2\u20ac\u0153on\u00ef\u00bf\u00bd? are all remaining red balls. The player must therefore attempt to first hit and pot one or more red balls. For every red ball potted the player will receive 1 point. When a red has been potted, it will stay off the table and the player can continue their break. If no red has been potted or a foul has been made, the other player will come into play.";
        matchRules[0].text[8] = "\nIn case one or more red balls have been potted, the player can continue their break. This time one of the six colours is the ball \u00e2\u20ac\u0153on\u00ef\u00bf\u00bd?. One of these must be nominated to be the ball \u00e2\u20ac\u0153on\u00ef\u00bf\u00bd? for this shot. When the nominated colour is potted, the player will be awarded the correct number of points. The colour is then replaced on its original spot. If that spot is covered by another ball, the ball is placed on the highest available spot. If there is no available spot, it is placed as close to its own spot as possible in a direct line between that spot and the top cushion, without touching another ball.";
        matchRules[0].text[9] = "\nThe alternation between red balls and colours ends when all the reds have been potted and a colour is potted after the last red, or a failed attempt to do so is made. All six colours have then to be potted in ascending order of their points value. Each becomes the ball \u00e2\u20ac\u0153on\u00ef\u00bf\u00bd? in that order. During this phase, when potted, the colours are not replaced on the table, unless a foul is made when potting the colour, in which case the colour is respotted.";
        matchRules[0].text[10] = "\n\nFouls";
        matchRules[0].text[11] = "\nA foul is a shot by the striker which is against the rules of the game. When a foul is made during a shot, the player\u00e2\u20ac\u2122s turn is ended and they will receive no points for the foul shot. The other player will receive penalty points. If a player commits a foul, and their opponent considers that the position left is unnattractive, they may request that the offender play again from the resulting position.";
        matchRules[0].text[12] = "\n\nIn off";
        matchRules[0].text[13] = "\nIf the cue ball is potted in a shot, it is a foul and the other player receives the maximum of 4 points or the value of the ball on and the cue ball in hand in the D.";
        matchRules[0].text[14] = "\n\nWrong ball first";
        matchRules[0].text[15] = "\nIf the cue ball doesn\u00e2\u20ac\u2122t first contact a ball \u00e2\u20ac\u0153on\u00ef\u00bf\u00bd?, the shot is a foul. The maximum of 4 points, the value of the ball on, or the value of the first ball hit are awarded to the other player.";
        matchRules[0].text[16] = "\n\nWrong ball potted";
        matchRules[0].text[17] = "\nIf a ball that is not \u00e2\u20ac\u0153on\u00ef\u00bf\u00bd? is potted in the shot, it is a foul and the other player receives the maximum of 4 points, the value of the ball on, or the value of the ball potted.";
        matchRules[0].text[18] = "\n\nSnooker behind free ball";
        matchRules[0].text[19] = "\nIf the player takes a shot which ends their turn, but leaves the other player snookered behind a ball nominated as a free ball, the shot is a foul. The other player is awarded the maximum of 4 points, or the value of the ball on.";
        matchRules[0].text[20] = "\n\nFree ball";
        matchRules[0].text[21] = "\nFree ball occurs after a foul shot where the resultant layout of the table leaves the opponent snookered. The opponent can choose any other ball on the table as a replacement for the ball in question, and pot this as if it were the intended ball.";
        matchRules[0].text[22] = "\n\nThe end of a frame";
        matchRules[0].text[23] = "\nA frame normally ends ends when, the final black is potted legally and the seven points scored put one player ahead, the pink is potted and the lead is it least 8 points, or the trailing player concedes as they are too far behind to have a realistic chance of catching the leading player. If a foul is committed on the black, then the player ahead after the assessment of a penalty after a foul is the winner. If the score is tied after the final black is potted, the black is respotted and the cue ball put \u00e2\u20ac\u0153in hand\u00ef\u00bf\u00bd?. A random player is selected to take the next shot and play continues.\n\n";



        scrollTexts = new ScrollText[2];
        // Only slot 0 is created here; slot 1 stays empty until open() assigns a rule text to it.
        scrollTexts[0] = new ScrollText(14, -0, 1, 0.60f, 0.025f, 0.05f, false);
        scrollTexts[0].achievements = Achievements.achievements;



    }//initialize.


    public static void load(){

        mainScrollList.load();

    }//load.


    /**
     * Must run each time the screen is shown, because the rules slot depends on which menu was
     * current just before.
     */
    public static void open(){

        //Load the most suitable scroll text depending on what was previously opened.
        if(Menu.current == Menu.main || Menu.current == Menu.main.children[0]){

            // Coming from the main menu or its first child there is no chosen game mode, so the
            // general rules text is shown.
            scrollTexts[1] = mainRules;

        }
        else{

            // Reads the mode list of the main menu's first child: 0 selects the match rules and 1
            // the tutorial rules; any other value leaves slot 1 holding whatever was assigned on
            // an earlier open.
            switch(Menu.main.children[0].scrollLists[0].selected){

                case 0:
                    scrollTexts[1] = matchRules[0];
                break;


                case 1:
                    scrollTexts[1] = tutorialRules;
                break;

            }

        }


        //Open the main scroll list.
        mainScrollList.open();


        //If a new achievement has been achieved, jump straight to showing it, otherwise open the selected scroll text.
        if(Achievements.justAchieved){

            // Forces the unlocks tab so the newly earned achievement is on screen.
            mainScrollList.selected = 0;

            scrollTexts[0].open();


            // Walks from the last achievement down to the first, so when several were just earned
            // the final assignment, and therefore the scroll target, is the lowest-index one.
            for(int i = Achievements.achievements.length - 1; i >= 0; --i){

                if(Achievements.achievements[i].justAchieved){

                    // Each row takes height plus gap, and one gap is subtracted, capped at
                    // maxPosition; with height 100, gap 10 and i = 3 this gives 110 * 3 - 10 =
                    // 320.
                    scrollTexts[0].currentPosition = Math.min(scrollTexts[0].maxPosition, (scrollTexts[0].achievementHeightReal + scrollTexts[0].achievementGapReal) * i - scrollTexts[0].achievementGapReal);

                }

            }

        }
        else{

            scrollTexts[mainScrollList.selected].open();


        }//if new achievement achieved.


    }//open.


    //Renders stats screen assets.
    public static void render(SpriteBatch textureBatch, BitmapFont font, BitmapFont largeFont, float alpha){


        mainScrollList.render(textureBatch, font, largeFont, alpha, false);


        // A whole-number position means the list has settled on one entry, so only that text is
        // drawn at full alpha.
        if(mainScrollList.cappedCurrentPosition % 1 == 0){

            scrollTexts[Math.round(mainScrollList.currentPosition)].render(textureBatch, font, largeFont, alpha);

        }
        else{

            // Between entries both neighbours are drawn with weights that add up to alpha; at a
            // position of 0.25 slot 0 gets 0.75 * alpha and slot 1 gets 0.25 * alpha.
            scrollTexts[(int) mainScrollList.cappedCurrentPosition].render(textureBatch, font, largeFont, ((int) mainScrollList.cappedCurrentPosition + 1 - mainScrollList.cappedCurrentPosition) * alpha);
            scrollTexts[(int) mainScrollList.cappedCurrentPosition + 1].render(textureBatch, font, largeFont, (mainScrollList.cappedCurrentPosition - (int) mainScrollList.cappedCurrentPosition) * alpha);

        }


        //Render semi transperant bar at top of screen.
        textureBatch.setColor(1,1,1,0.5f);
        // Drawn after the texts so the half-transparent bar covers text that scrolls up under the
        // title area.
        textureBatch.draw(Assets.textureWhite, 0, Display.screenHeightPixels - Display.shotBarHeightPixels, Display.screenWidthPixels, Display.shotBarHeightPixels);


        //Screen title
        Assets.shotBarFont.setColor(1,1,1,alpha);
        // The baseline is shifted by half the cap height so the title sits vertically centred in
        // the bar, and the zero wrap width with centre alignment centres it on the screen's
        // midpoint.
        Assets.shotBarFont.drawMultiLine(textureBatch, LanguagesManager.getString("Stats"), Display.screenWidthPixels / 2, Display.screenHeightPixels - Display.shotBarHeightPixels / 2 + Assets.shotBarFont.getCapHeight() / 2, 0, BitmapFont.HAlignment.CENTER);
        // Flushes the batch so the title is drawn before any later colour change on the shared
        // batch.
        textureBatch.flush();

    }//render.


    public static void resize(){



        mainScrollList.resize();
        // The list's icons are reassigned after its resize, since Assets may hand out new regions
        // when the screen size changes.
        mainScrollList.textureRegions[0] = Assets.textureMenuUnlocks;
        mainScrollList.textureRegions[1] = Assets.textureMenuRules;

        // The rule texts are resized one by one because slot 1 only refers to one of them, and
        // whichever open() picks next must already fit the screen.
        mainRules.resize();
        tutorialRules.resize();
        challengeRules.resize();

        for(int i = 0; i < matchRules.length; ++i){

            matchRules[i].resize();

        }


        // Stops one short of the end so slot 1 is skipped; it already points at one of the rule
        // texts resized above.
        for(int i = 0; i < scrollTexts.length - 1; ++i){

            scrollTexts[i].resize();

        }

    }//resize.


    public static void save(){

        mainScrollList.save();

    }


    public static void touch(){

        mainScrollList.touch();

        scrollTexts[mainScrollList.selected].touch();

    }//touch.


    public static void untouch(){

        mainScrollList.untouch();

        scrollTexts[mainScrollList.selected].untouch();

    }//untouch.


    public static void update(){

        mainScrollList.update();

        // Both texts update every frame, not only the selected one, because both can be visible
        // while the list cross-fades between them.
        for(int i = 0; i < scrollTexts.length; ++i){

            scrollTexts[i].update();

        }

    }//update.



}//class.
