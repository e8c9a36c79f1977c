/*
 * Builds, lays out and drives the shared bottom control bar of the snooker game: navigation, stats
 * and options, replay speed and shot stepping, pause and play, nominate or concede, frame and
 * tutorial advance, challenge retry and stepping, start, confirm and purchase. All controls live
 * in static fields created by initialize, which then calls resize to size and place them from
 * Display's bar height and screen size. update first deactivates every control except back and
 * zeroes the icon and indicator fade targets. It then enables only what fits the current overlay,
 * screen, game type and play state. Presses and drags are forwarded to every control through touch
 * and drag. untouch runs the action of each control that reports a release, changing game, replay,
 * menu or screen-controller state that the next update reads back.
 */
package com.jalritec.snooker.giaodien;

import com.brivoro.giaodien.Button;
import com.brivoro.giaodien.FadeGraphic;
import com.brivoro.giaodien.ReplayIndicator;
import com.jalritec.snooker.Achievements;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.ScreenController.OverlayState;
import com.jalritec.snooker.ScreenController.ScreenState;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Replay;
import com.jalritec.snooker.cachchoi.thuthach.Challenge;
import com.jalritec.snooker.cachchoi.trandau.AI;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.huongdan.Tutorial;
import com.jalritec.snooker.menu.Menu;
import com.jalritec.snooker.menu.PrematchMenuScreen;
import com.jalritec.snooker.shot.ShotState;

public class OptionBar
{

   /**
    * Every control is static and null until initialize runs, so drag, touch, untouch, update and
    * resize must not be called before it.
    */
   public static Button       exitButton;
   public static Button       retryButton;
   public static Button       previousButton;
   public static Button       nextButton;

   public static Button       backButton;
   public static Button       quitButton;
   public static Button       replayButton;
   public static Button       pauseButton;
   public static Button       playButton;
   public static Button       statsButton;
   public static Button       optionsButton;
   public static Button       nominateButton;
   public static Button       startButton;
   public static Button       endFrameButton;
   public static Button       confirmButton;
   public static Button       purchaseButton;
   /**
    * Screen-centre icons whose fade target is chosen in update and whose fade is restarted by the
    * play and pause buttons in untouch.
    */
   public static FadeGraphic  pauseIcon;
   public static FadeGraphic  replayIcon;
   public static Button[]     replayButtons;                               //0 slow, 1 med, 2 fast, 3 previous, 4 replay current shot, 5 next
   /**
    * Marker under the chosen replay speed button: resize sets its y and size, and update sets its
    * target x from that button's x.
    */
   public static ReplayIndicator replayIndicator;


   /**
    * Forwards a drag to every control, active or not; whether an inactive control ignores it is
    * left to Button.
    */
   public static void drag()
   {
      exitButton.drag();
      backButton.drag();
      quitButton.drag();
      replayButton.drag();
      playButton.drag();
      pauseButton.drag();
      statsButton.drag();
      optionsButton.drag();
      for (int i = 0; i < replayButtons.length; i++)
         replayButtons[i].drag();
      nominateButton.drag();
      startButton.drag();
      confirmButton.drag();
      endFrameButton.drag();
      purchaseButton.drag();
      retryButton.drag();
      previousButton.drag();
      nextButton.drag();
   } // end drag

   /**
    * Creates every control, so it must run before any other method here. Icon buttons take a
    * texture region from Assets and text buttons a label, most of them through LanguagesManager.
    * It ends with resize so the new controls are laid out at once.
    */
   public static void initialize()
   {
      backButton = new Button(Assets.tr_icon_back);
      quitButton = new Button(Assets.tr_icon_exit);
      replayButton = new Button(Assets.tr_icon_replay);
      pauseButton = new Button(Assets.tr_icon_pause);
      playButton = new Button(Assets.tr_icon_play);
      statsButton = new Button(Assets.tr_icon_stats);
      optionsButton = new Button(Assets.tr_icon_settings);
      // The array order matters: untouch maps indices 0 to 2 to play speeds and 3 to 5 to shot
      // stepping, and update lines the indicator up with buttons 0 to 2.
      replayButtons = new Button[6];
      replayButtons[0] = new Button(Assets.tr_icon_slow);
      replayButtons[1] = new Button(Assets.tr_icon_medium);
      replayButtons[2] = new Button(Assets.tr_icon_fast);
      replayButtons[3] = new Button(Assets.tr_icon_previous);
      // Starts with an empty label; update fills it with the one-based number of the shot being
      // replayed.
      replayButtons[4] = new Button("");
      replayButtons[5] = new Button(Assets.tr_icon_next);
      // Empty or fixed labels here are placeholders: update rewrites the nominate and end-frame
      // labels whenever it shows those buttons.
      nominateButton = new Button("");
      startButton = new Button("Let's Go");
      exitButton = new Button(LanguagesManager.getString("Exit"));
      confirmButton = new Button(LanguagesManager.getString("Confirm"));
      endFrameButton = new Button("");
      purchaseButton = new Button(LanguagesManager.getString("Purchase full game"));
      retryButton = new Button(LanguagesManager.getString("Retry"));
      previousButton = new Button(LanguagesManager.getString("Last"));
      nextButton = new Button(LanguagesManager.getString("Next"));
      replayIndicator = new ReplayIndicator(Assets.textureWhite, 1.0f, 1.0f, 1.0f, 1.0f);
      replayIcon = new FadeGraphic(Assets.textureReplayIcon, 0.0f, 0.0f, 0.0f, 0.25f);
      pauseIcon = new FadeGraphic(Assets.texturePauseIcon, 0.0f, 0.0f, 0.0f, 0.25f);

      resize();
   } // end initialize

   /**
    * Recomputes every size and layout value from Display.optionBarHeightPixels, screenWidthPixels
    * and screenHeightPixels as they are at call time, so it has to run again whenever those
    * change. Each button gets half the bar height as its second argument. Icon buttons take a
    * first argument that is a multiple of the bar height from the left or an offset back from
    * screenWidthPixels; text buttons take half the screen width, with or without an offset.
    */
   public static void resize()
   {
      // Back and quit get identical arguments; update never enables both, because quit replaces
      // back on the main menu.
      backButton.resize(Display.optionBarHeightPixels, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 1.5f,
                  Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels);
      quitButton.resize(Display.optionBarHeightPixels, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 1.5f,
                  Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels);
      // Replay, play and pause share one slot at three bar heights; update's branches never enable
      // play and pause together.
      replayButton.resize(Display.optionBarHeightPixels * 3, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 1.5f,
                  Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels, Display.optionBarHeightPixels);
      playButton.resize(Display.optionBarHeightPixels * 3, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 1.5f,
                  Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels, Display.optionBarHeightPixels);
      pauseButton.resize(Display.optionBarHeightPixels * 3, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 1.5f,
                  Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels, Display.optionBarHeightPixels);
      // Stats sits three bar heights in from the right edge and options one bar height in.
      statsButton.resize((Display.screenWidthPixels - Display.optionBarHeightPixels * 3), (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 1.5f,
                  Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels);
      optionsButton.resize((Display.screenWidthPixels - Display.optionBarHeightPixels), (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 1.5f,
                  Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels);
      // The six replay buttons are mirrored about the screen centre in steps of one and a half bar
      // heights. With a bar height of 40 and a width of 800, the speeds take first arguments 460,
      // 520 and 580. Previous, current and next take 220, 280 and 340.
      replayButtons[0].resize((Display.screenWidthPixels / 2) + Display.optionBarHeightPixels * 3 / 2, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels * 2,
                  Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels, Display.optionBarHeightPixels);
      replayButtons[1].resize((Display.screenWidthPixels / 2) + Display.optionBarHeightPixels * 6 / 2, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels * 2,
                  Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels, Display.optionBarHeightPixels);
      replayButtons[2].resize((Display.screenWidthPixels / 2) + Display.optionBarHeightPixels * 9 / 2, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels * 2,
                  Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels, Display.optionBarHeightPixels);
      replayButtons[3].resize((Display.screenWidthPixels / 2) - Display.optionBarHeightPixels * 9 / 2, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels * 2,
                  Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels, Display.optionBarHeightPixels);
      replayButtons[4].resize((Display.screenWidthPixels / 2) - Display.optionBarHeightPixels * 6 / 2, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels * 2,
                  Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels, Display.optionBarHeightPixels);
      replayButtons[5].resize((Display.screenWidthPixels / 2) - Display.optionBarHeightPixels * 3 / 2, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels * 2,
                  Display.optionBarHeightPixels * 3 / 2, Display.optionBarHeightPixels, Display.optionBarHeightPixels, Display.optionBarHeightPixels);
      // All three values scale with the bar: a bar height of 48 gives y 2, width 60 and height 4.
      // The horizontal position comes from update.
      replayIndicator.y = Display.optionBarHeightPixels / 24;
      replayIndicator.width = 1.25f * Display.optionBarHeightPixels;
      replayIndicator.height = Display.optionBarHeightPixels / 12;
      // Nominate, start, confirm, exit and end-frame share one centred slot with the same size, so
      // which one shows is left to update.
      nominateButton.resize((Display.screenWidthPixels / 2), (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 4, Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 4,
                  Display.optionBarHeightPixels, 0, 0);
      startButton.resize((Display.screenWidthPixels / 2), (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 4, Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 4,
                  Display.optionBarHeightPixels, 0, 0);
      confirmButton.resize((Display.screenWidthPixels / 2), (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 4, Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 4,
                  Display.optionBarHeightPixels, 0, 0);
      // Retry is centred, with previous and next three bar heights to either side: with 40 and 800
      // that is 280, 400 and 520.
      retryButton.resize((Display.screenWidthPixels / 2), (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 3, Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 3,
                  Display.optionBarHeightPixels, 0, 0);
      previousButton.resize((Display.screenWidthPixels / 2) - Display.optionBarHeightPixels * 3, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 3, Display.optionBarHeightPixels * 2,
                  Display.optionBarHeightPixels * 3, Display.optionBarHeightPixels, 0, 0);
      nextButton.resize((Display.screenWidthPixels / 2) + Display.optionBarHeightPixels * 3, (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 3, Display.optionBarHeightPixels * 2,
                  Display.optionBarHeightPixels * 3, Display.optionBarHeightPixels, 0, 0);

      exitButton.resize((Display.screenWidthPixels / 2), (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 4, Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 4,
                  Display.optionBarHeightPixels, 0, 0);
      endFrameButton.resize((Display.screenWidthPixels / 2), (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 4, Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 4,
                  Display.optionBarHeightPixels, 0, 0);
      // Purchase uses the same centre but eight bar heights for its width, twice the other centred
      // buttons.
      purchaseButton.resize((Display.screenWidthPixels / 2), (Display.optionBarHeightPixels / 2), Display.optionBarHeightPixels * 8, Display.optionBarHeightPixels * 2, Display.optionBarHeightPixels * 8,
                  Display.optionBarHeightPixels, 0, 0);

      // Both icons are centred on the whole screen, not the bar, as a square two bar heights wide.
      replayIcon.x = Display.screenWidthPixels / 2;
      replayIcon.y = Display.screenHeightPixels / 2;
      replayIcon.width = Display.optionBarHeightPixels * 2;
      replayIcon.height = Display.optionBarHeightPixels * 2;
      pauseIcon.x = Display.screenWidthPixels / 2;
      pauseIcon.y = Display.screenHeightPixels / 2;
      pauseIcon.width = Display.optionBarHeightPixels * 2;
      pauseIcon.height = Display.optionBarHeightPixels * 2;
   } // end resize




   /**
    * Forwards a press to every control; no action is taken until the matching untouch.
    */
   public static void touch()
   {
      exitButton.touch();
      backButton.touch();
      quitButton.touch();
      playButton.touch();
      pauseButton.touch();
      replayButton.touch();
      statsButton.touch();
      optionsButton.touch();
      for (int i = 0; i < replayButtons.length; i++)
         replayButtons[i].touch();
      nominateButton.touch();
      startButton.touch();
      confirmButton.touch();
      endFrameButton.touch();
      purchaseButton.touch();
      retryButton.touch();
      previousButton.touch();
      nextButton.touch();
   }

   /**
    * Each control is checked by its own if, not else-if, so every control's untouch is called on
    * each release. The actions of any that return true run in the order listed.
    */
   public static void untouch()
   {
      // Back and quit do the same thing: slide the title bar with startInterpolation(true, true)
      // and step back one screen.
      if (backButton.untouch())
      {
         TitleBar.startInterpolation(true, true);
         ScreenController.back();
      } // end if
      if (quitButton.untouch())
      {
         TitleBar.startInterpolation(true, true);
         ScreenController.back();
      }
      if (exitButton.untouch())
      {
         ScreenController.fadeToMenu();
         AudioController.menuNavBack();
      }// end if   //regardless of current game type
      if (purchaseButton.untouch())
      {
         ScreenController.goToStore(false);
      } // end if
      // Replays the most recent completed shot, currentShotIndex minus one: after three shots the
      // index is 3 and shot 2 is replayed. During play update enables this only once
      // currentShotIndex is above 0, or once the frame is won.
      if (replayButton.untouch())
      {
         Replay.playFromStart(Match.currentShotIndex - 1);
         AudioController.menuPause();
      }
      // Play and pause only flip Game.isPaused and restart both icon fades; which icon fades in is
      // decided by update from the new flag.
      if (playButton.untouch())
      {
         Game.isPaused = false;
         OptionBar.pauseIcon.startInterpolating(true);
         OptionBar.replayIcon.startInterpolating(true);
         AudioController.menuPause();
      }
      if (pauseButton.untouch())
      {
         Game.isPaused = true;
         OptionBar.pauseIcon.startInterpolating(true);
         OptionBar.replayIcon.startInterpolating(true);
         AudioController.menuPause();
      }
      if (confirmButton.untouch())     // saves Keyboard/Options changes and leaves the overlay
      {
         if (ScreenController.overlayState == OverlayState.KEYBOARD)
         {
            // The edited name is copied into the slot being edited before save, so the saved names
            // include the edit.
            KeyboardPage.name[KeyboardPage.nameEditing] = KeyboardPage.editingName.name;
            KeyboardPage.save();
            ScreenController.switchFromOverlay();
            // Only a menu underneath is reopened; a game screen underneath is left as it was.
            if (ScreenController.screenState == ScreenState.MENUSCREEN)
               Menu.current.open();
            AudioController.menuNavForward();
         } // end if
         // A separate if, so it is tested against the overlay state as switchFromOverlay left it.
         if (ScreenController.overlayState == OverlayState.OPTIONSCREEN)
         {
            OptionsPage.save();
            ScreenController.switchFromOverlay();
            if (ScreenController.screenState == ScreenState.MENUSCREEN)
               Menu.current.open();
            AudioController.menuNavForward();
         } // end if

      } // end if
      // Stats and options slide the title bar with startInterpolation(false, true) and open their
      // page before switching to its overlay.
      if (statsButton.untouch())
      {
         AudioController.menuNavForward();
         TitleBar.startInterpolation(false, true);
         StatsPage.open();
         ScreenController.switchToOverlay(OverlayState.STATSCREEN);
      } // end if
      if (optionsButton.untouch())
      {
         AudioController.menuNavForward();
         TitleBar.startInterpolation(false, true);
         OptionsPage.open();
         ScreenController.switchToOverlay(OverlayState.OPTIONSCREEN);
      }
      for (int i = 0; i < replayButtons.length; i++)
      {
         if (replayButtons[i].untouch())
         {
            switch (i)
            {
               case 0:
                  // The three speeds 0.25, 1 and 4 are the exact literals update compares with ==
                  // to place the indicator. A different value here leaves the indicator where it
                  // last was.
                  Game.playSpeed = 0.25f;
                  OptionBar.replayIndicator.startMove(true);
               break;
               case 1:
                  Game.playSpeed = 1.0f;
                  OptionBar.replayIndicator.startMove(true);
               break;
               case 2:
                  Game.playSpeed = 4.0f;
                  OptionBar.replayIndicator.startMove(true);
               break;
               // Shot stepping does not move the speed indicator; it only changes which shot
               // Replay plays.
               case 3:
                  Replay.previousShot();
               break;
               case 4:
                  Replay.playFromStart(Replay.shotIndex);
               break;
               case 5:
                  Replay.nextShot();
               break;
            } // end switch
            // Every replay button plays the same sound, whichever case ran.
            AudioController.menuPause();
         }// end if
      } // end for
      // The one button carries either a pass label or a concede label from update; both call
      // Game.nominate.
      if (nominateButton.untouch())
      {
         Game.nominate();
         AudioController.menuPause();
      }
      if (startButton.untouch())
      {
         TitleBar.startInterpolation(false, true);
         Menu.start();
      } // end if
      // Other game types fall through the switch, so the button does nothing there.
      if (endFrameButton.untouch())
      {
         switch (Game.gameType)
         {
            case MATCH:
               // Winning the match raises winningScore to extend it. A score of 3, labelled best
               // of 7, becomes 4, and update then labels the next finish best of 9. Both branches
               // deactivate the button and hide the shot bar before Match.nextFrame.
               if (Match.isMatchWon)
               {
                  endFrameButton.isActive = false;
                  Match.isMatchWon = false;
                  Match.winningScore++;
                  ShotBar.startInterpolation(false, false, false);
                  Match.nextFrame();
               } // end if
               else
               {
                  endFrameButton.isActive = false;
                  ShotBar.startInterpolation(false, false, false);
                  Match.nextFrame();
               } // end else
               AudioController.menuPause();
            break;
            case TUTORIAL:
               if (Tutorial.currentType < 3)    // final tutorial goes back to the menu instead
               {
                  ShotBar.startInterpolation(false, false, true);
                  // Advances to the next tutorial, for example type 1 to 2, and resets it with
                  // reset(false).
                  Tutorial.currentType++;
                  Tutorial.reset(false);
                  AudioController.menuPause();
               } // end if
               else
                  ScreenController.fadeToMenu();
            break;
         } // end switch
      } // end if
      // Retry hides the shot bar first, then restarts the challenge with retry(false).
      if (retryButton.untouch())
      {
         ShotBar.startInterpolation(false, false, false);
         Challenge.retry(false);
         AudioController.menuPause();
      } // end if
      if (previousButton.untouch())
      {
         Challenge.previousChallenge();
         AudioController.menuPause();
      } // end if
      if (nextButton.untouch())
      {
         Challenge.nextChallenge();
         AudioController.menuPause();
      } // end if
   } // end untouch

   /**
    * Because everything but back is switched off first, an isActive set elsewhere, such as by
    * untouch, lasts only until the next update. Each control then shows only while its branch
    * below turns it on.
    */
   public static void update()
   {
      // The back button is available on every screen and overlay but the main menu, where the
      // quit button replaces it.
      backButton.isActive = true;
      statsButton.isActive = false;
      optionsButton.isActive = false;
      for (int i = 0; i < replayButtons.length; i++)
         replayButtons[i].isActive = false;
      quitButton.isActive = false;
      replayButton.isActive = false;
      pauseButton.isActive = false;
      playButton.isActive = false;
      exitButton.isActive = false;
      confirmButton.isActive = false;
      purchaseButton.isActive = false;
      nominateButton.isActive = false;
      endFrameButton.isActive = false;
      retryButton.isActive = false;
      previousButton.isActive = false;
      nextButton.isActive = false;
      startButton.isActive = false;
      pauseIcon.targetFade = 0.0f;
      replayIcon.targetFade = 0.0f;
      replayIndicator.targetFade = 0.0f;
      // Keyboard and options overlays show confirm; the stats overlay leaves only back. Stats and
      // options are shown only with no overlay.
      switch (ScreenController.overlayState)
      {
         case KEYBOARD:
            confirmButton.isActive = true;
            statsButton.isActive = false;
            optionsButton.isActive = false;
         break;
         case NONE:
            statsButton.isActive = true;
            optionsButton.isActive = true;
            switch (ScreenController.screenState)
            {
               case GAMESCREEN:
                  // A replay takes precedence over exiting and all match and tutorial controls,
                  // ending the screen case at its break. Unpaused, it shows the replay icon, the
                  // six replay buttons, the indicator and pause unless ShotState.isEnded. Paused,
                  // it shows play and the pause icon.
                  if (Replay.isReplay)
                  {
                     if (!Game.isPaused)
                     {
                        OptionBar.replayIcon.targetFade = 1.0f;
                        for (int i = 0; i < replayButtons.length; i++)
                           replayButtons[i].isActive = true;
                        OptionBar.replayIndicator.targetFade = 1.0f;
                        // Exact float comparison works because untouch assigns these same
                        // literals; the indicator then moves toward the chosen button's x.
                        if (Game.playSpeed == 0.25f)
                           OptionBar.replayIndicator.tox = replayButtons[0].x;
                        if (Game.playSpeed == 1.0f)
                           OptionBar.replayIndicator.tox = replayButtons[1].x;
                        if (Game.playSpeed == 4.0f)
                           OptionBar.replayIndicator.tox = replayButtons[2].x;
                        if (!ShotState.isEnded)
                           pauseButton.isActive = true;
                     }
                     else
                     {
                        playButton.isActive = true;
                        OptionBar.pauseIcon.targetFade = 1.0f;
                     }// end else
                     // Rewritten even while paused, so shot index 0 always reads 1.
                     replayButtons[4].fadeGraphic.name = String.valueOf(Replay.shotIndex + 1);  //0 based
                     break;
                  }  // end if
                  // While exiting, the exit button is the only game control shown, besides back,
                  // stats and options.
                  if (Game.isExiting)
                  {
                     exitButton.isActive = true;
                     break;
                  }
                  if (Game.isPaused)
                     OptionBar.pauseIcon.targetFade = 1.0f;
                  switch (Game.gameType)
                  {
                     case MATCH:
                        // Once the frame is won, replay is offered along with either a next-frame
                        // button or, after the match is won, purchase in demo mode. Outside demo
                        // mode it offers a best-of button: a winningScore of 3 gives best of 7.
                        if (Match.isFrameWon)
                        {
                           replayButton.isActive = true;
                           if (!Match.isMatchWon)
                           {
                              endFrameButton.isActive = true;
                              endFrameButton.fadeGraphic.name = LanguagesManager.getString("Next frame");
                           } // end if
                           else   // match won
                           {
                              if (!endFrameButton.isActive)
                              {
                                 if (ScreenController.isDemo)
                                 {
                                    purchaseButton.isActive = true;
                                 } // end if
                                 else
                                 {
                                    endFrameButton.isActive = true;
                                    endFrameButton.fadeGraphic.name = LanguagesManager.getString("Best of ") + String.valueOf((Match.winningScore * 2) + 1);
                                 }// end else
                              } // end if
                           } // end else
                           break;
                        } // end if
                        if (Match.currentShotIndex > 0)
                        { // replay only available after the first shot
                           // Both flags must hold, so replay, nominate and pause are offered only
                           // before a shot starts and while the AI is not working out its shot.
                           boolean notStarted;
                           if (ShotState.isStarted)
                              notStarted = false;
                           else
                              notStarted = true;

                           boolean notCalculating;
                           if (AI.isCalculatingAIShot)
                              notCalculating = false;
                           else
                              notCalculating = true;
                           if (notStarted & notCalculating)
                           {
                              replayButton.isActive = true;
                              if (Match.currentPlayState.isNominatePlayer && !Game.isAI() && !ShotState.isStarted)   // no nominate while a shot runs or for the AI
                              {
                                 nominateButton.isActive = true;
                                 // The label is rebuilt every frame, so it names the current
                                 // opponent: player 0 offers to pass to the name at index 1, and
                                 // player 1 to index 0.
                                 if (Match.currentPlayState.playerInControl == 0)
                                    nominateButton.fadeGraphic.name = LanguagesManager.getString("Pass to ") + KeyboardPage.name[1];
                                 if (Match.currentPlayState.playerInControl == 1)
                                    nominateButton.fadeGraphic.name = LanguagesManager.getString("Pass to ") + KeyboardPage.name[0];
                              } // end if
                              // Checked after the pass label, so when both flags are set the
                              // button reads Concede frame. Play and pause are then left off.
                              if (Match.currentPlayState.isConcede && !Game.isAI() && !ShotState.isStarted)
                              {
                                 nominateButton.isActive = true;
                                 nominateButton.fadeGraphic.name = LanguagesManager.getString("Concede frame");
                              } // end if
                              else
                              {
                                 if (Game.isPaused)
                                    playButton.isActive = true;
                                 else
                                 {
                                    // Pause is offered only while the simulated balls are still
                                    // moving.
                                    if (!Game.currentBallStateSimulated.isBallsStill)
                                    {
                                       pauseButton.isActive = true;
                                    } // end if
                                 } // end else
                              } // end else
                           } // end if
                        } // end if
                     break;
                     case TUTORIAL:
                        // The label matches untouch: types below 3 read Next and advance, while
                        // type 3 reads Finish and returns to the menu.
                        if (Tutorial.isTutorialPassed)
                        {
                           endFrameButton.isActive = true;
                           if (Tutorial.currentType < 3)
                              endFrameButton.fadeGraphic.name = LanguagesManager.getString("Next");
                           else
                              endFrameButton.fadeGraphic.name = LanguagesManager.getString("Finish");
                        } // end if
                     break;
                  } // end switch
               break;
               case MENUSCREEN:
                  // On the main menu quit takes back's place.
                  if (Menu.current == Menu.main)
                  {
                     backButton.isActive = false;
                     quitButton.isActive = true;
                  } // end if
                  // Start is on unless any list's selected entry is locked. With two lists, a
                  // selected index of 2 whose isLocked[2] is true turns start off.
                  startButton.isActive = true;
                  for (int i = 0; i < Menu.current.scrollLists.length; i++)
                  {
                     if (Menu.current.scrollLists[i].isLocked[Menu.current.scrollLists[i].selected])
                        startButton.isActive = false;
                  } // end for
                  if (Menu.current instanceof PrematchMenuScreen)
                  {
                     for (int i = 0; i < ((PrematchMenuScreen) Menu.current).matchOptions.options1.length; i++)
                     {
                        if (((PrematchMenuScreen) Menu.current).matchOptions.options1[i].isLocked[((PrematchMenuScreen) Menu.current).matchOptions.options1[i].selected])
                           startButton.isActive = false;
                     }  // end for
                  } // end if
                  // In demo mode any selected entry flagged for purchase swaps start for the
                  // purchase button.
                  if (ScreenController.isDemo)
                  {
                     for (int i = 0; i < Menu.current.scrollLists.length; i++)
                     {
                        if (Menu.current.scrollLists[i].isPurchase[Menu.current.scrollLists[i].selected])
                        {
                           startButton.isActive = false;
                           purchaseButton.isActive = true;
                        } // end if

                     } // end for

                     if (Menu.current instanceof PrematchMenuScreen)
                     {
                        for (int i = 0; i < ((PrematchMenuScreen) Menu.current).matchOptions.options1.length; i++)
                        {
                           if (((PrematchMenuScreen) Menu.current).matchOptions.options1[i].isPurchase[((PrematchMenuScreen) Menu.current).matchOptions.options1[i].selected])
                           {
                              startButton.isActive = false;
                              purchaseButton.isActive = true;
                           } // end if
                        }  // end for
                     } // end if
                  } // end if

               break;
            } // end switch
         break;
         case OPTIONSCREEN:
            confirmButton.isActive = true;
            statsButton.isActive = false;
            optionsButton.isActive = false;
         break;
         case STATSCREEN:
            statsButton.isActive = false;
            optionsButton.isActive = false;
         break;
      } // end switch
      // Controls are updated only after their flags are settled, so each acts on this call's
      // isActive and fade targets.
      exitButton.update();
      backButton.update();
      quitButton.update();
      replayButton.update();
      playButton.update();
      pauseButton.update();
      statsButton.update();
      // Flashing follows Achievements.justAchieved on every call, so it stops as soon as that flag
      // is cleared.
      if (Achievements.justAchieved)
         statsButton.isFlashing = true;
      else
         statsButton.isFlashing = false;
      optionsButton.update();
      for (int i = 0; i < replayButtons.length; i++)
         replayButtons[i].update();
      replayIndicator.update();
      nominateButton.update();
      startButton.update();
      confirmButton.update();
      endFrameButton.update();
      purchaseButton.update();
      retryButton.update();
      previousButton.update();
      nextButton.update();
      replayIcon.update();
      pauseIcon.update();
   } // end update
}
