/*
 * Runs a static options screen: a three-entry tab list (Controls, Graphics, Audio) picks which
 * ScrollOptions panel in scrollOptions is shown. initialize() builds every list, and load(),
 * resize() and save() pass through to each list in turn. open() then puts either the single-player
 * or the two-player controls panel into slot 0. Per frame, update() and render() cover the tabs
 * and panels, while touch(), drag() and untouch() go to the tab list and to the panel of the
 * selected tab. Slot 0 is empty until open() runs, so open() must come before update, render or
 * input.
 */
package com.jalritec.snooker.giaodien;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivoro.giaodien.ScrollList;
import com.brivoro.giaodien.ScrollOptions;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.menu.Menu;
import com.jalritec.snooker.menu.PrematchMenuScreen;

public class OptionsPage {

    /**
     * Tab list whose selected index (0 to 2) picks the entry of scrollOptions that gets input.
     */
    public static ScrollList mainScrollList;
    /**
     * Both controls panels stay alive even when only one is in slot 0, so each keeps its own
     * loaded and saved state.
     */
    public static ScrollOptions singlePlayerControls;
    public static ScrollOptions twoPlayerControls;
    /**
     * Slot 0 holds whichever controls panel open() chose; slots 1 and 2 are the graphics and audio
     * panels built in initialize().
     */
    public static ScrollOptions[] scrollOptions;

    /**
     * UI size selection seen on the previous update; it starts at 0, so the first update with any
     * other selection triggers a resize.
     */
    public static int lastDensity;

    /**
     * Only the panel of the selected tab is dragged, so hidden panels do not scroll under the
     * finger.
     */
    public static void drag(){
        mainScrollList.drag();
        scrollOptions[mainScrollList.selected].drag();
    }

    public static void initialize(){
        scrollOptions = new ScrollOptions[3];

        // Four rows are filled below, indices 0 to 3 of options1, matching the first argument;
        // each list gets as many names as its second argument.
        singlePlayerControls = new ScrollOptions(4, 0, 1, 0.6f, 0.025f, 0.02f, false);
        singlePlayerControls.options1[0] = new ScrollList("invertedControls", 2, 0.7f, 0, 0, 1, 0, false, false, LanguagesManager.getString("Invert drag"), 0, 0.4f, 1);
        singlePlayerControls.options1[0].names[0] = LanguagesManager.getString("Off");
        singlePlayerControls.options1[0].names[1] = LanguagesManager.getString("On");
        singlePlayerControls.options1[1] = new ScrollList("tiltForSpin", 2, 0.7f, 0, 0, 1, 0, false, false, LanguagesManager.getString("Tilt for spin"), 0, 0.4f, 0);
        singlePlayerControls.options1[1].names[0] = LanguagesManager.getString("Off");
        singlePlayerControls.options1[1].names[1] = LanguagesManager.getString("On");
        singlePlayerControls.options1[2] = new ScrollList("sensitivity", 3, 0.7f, 0, 0, 1, 0, false, false, LanguagesManager.getString("Drag sensitivity"), 0, 0.4f, 0);
        singlePlayerControls.options1[2].names[0] = LanguagesManager.getString("Low");
        singlePlayerControls.options1[2].names[1] = LanguagesManager.getString("Medium");
        singlePlayerControls.options1[2].names[2] = LanguagesManager.getString("High");
        singlePlayerControls.options1[3] = new ScrollList("vibration", 2, 0.7f, 0, 0, 1, 0, false, false, LanguagesManager.getString("Vibration"), 0, 0.4f, 1);
        singlePlayerControls.options1[3].names[0] = LanguagesManager.getString("Off");
        singlePlayerControls.options1[3].names[1] = LanguagesManager.getString("On");

        // This panel fills both options1 and options2: the left column sits at 1/6 with no label,
        // and the right column at 5/6 carries the label. Keys ending in 0 and 1 keep the two
        // sides' settings apart.
        twoPlayerControls = new ScrollOptions(4, 0, 1, 0.55f, 0.025f, 0.02f, true);
        twoPlayerControls.options1[0] = new ScrollList("invertedControls0", 2, 1/6f, 0, 0, 0.35f, 0, false, false, 1);
        twoPlayerControls.options1[0].names[0] = LanguagesManager.getString("Off");
        twoPlayerControls.options1[0].names[1] = LanguagesManager.getString("On");
        twoPlayerControls.options2[0] = new ScrollList("invertedControls1", 2, 5/6f, 0, 0.65f, 1, 0, false, false, LanguagesManager.getString("Invert drag"), 0.35f, 0.65f, 1);
        twoPlayerControls.options2[0].names[0] = LanguagesManager.getString("Off");
        twoPlayerControls.options2[0].names[1] = LanguagesManager.getString("On");
        twoPlayerControls.options1[1] = new ScrollList("tiltForSpin0", 2, 1/6f, 0, 0, 0.35f, 0, false, false, 0);
        twoPlayerControls.options1[1].names[0] = LanguagesManager.getString("Off");
        twoPlayerControls.options1[1].names[1] = LanguagesManager.getString("On");
        twoPlayerControls.options2[1] = new ScrollList("tiltForSpin1", 2, 5/6f, 0, 0.65f, 1, 0, false, false, LanguagesManager.getString("Tilt for spin"), 0.35f, 0.65f, 0);
        twoPlayerControls.options2[1].names[0] = LanguagesManager.getString("Off");
        twoPlayerControls.options2[1].names[1] = LanguagesManager.getString("On");
        twoPlayerControls.options1[2] = new ScrollList("sensitivity0", 3, 1/6f, 0, 0, 0.35f, 0, false, false, 0);
        twoPlayerControls.options1[2].names[0] = LanguagesManager.getString("Low");
        twoPlayerControls.options1[2].names[1] = LanguagesManager.getString("Medium");
        twoPlayerControls.options1[2].names[2] = LanguagesManager.getString("High");
        twoPlayerControls.options2[2] = new ScrollList("sensitivity1", 3, 5/6f, 0, 0.65f, 1, 0, false, false, LanguagesManager.getString("Drag sensitivity"), 0.35f, 0.65f, 0);
        twoPlayerControls.options2[2].names[0] = LanguagesManager.getString("Low");
        twoPlayerControls.options2[2].names[1] = LanguagesManager.getString("Medium");
        twoPlayerControls.options2[2].names[2] = LanguagesManager.getString("High");
        twoPlayerControls.options1[3] = new ScrollList("vibration0", 2, 1/6f, 0, 0, 0.35f, 0, false, false, 1);
        twoPlayerControls.options1[3].names[0] = LanguagesManager.getString("Off");
        twoPlayerControls.options1[3].names[1] = LanguagesManager.getString("On");
        twoPlayerControls.options2[3] = new ScrollList("vibration1", 2, 5/6f, 0, 0.65f, 1, 0, false, false, LanguagesManager.getString("Vibration"), 0.35f, 0.65f, 1);
        twoPlayerControls.options2[3].names[0] = LanguagesManager.getString("Off");
        twoPlayerControls.options2[3].names[1] = LanguagesManager.getString("On");

        // Graphics panel with five rows; the UI size row at index 1 is the one update() watches to
        // trigger a screen resize.
        scrollOptions[1] = new ScrollOptions(5, 0, 1, 0.6f, 0.025f, 0.02f, false);
        scrollOptions[1].options1[0] = new ScrollList("guides", 3, 0.7f, 0, 0, 1, 0, false, false, LanguagesManager.getString("Ball guides"), 0, 0.4f, 2);
        scrollOptions[1].options1[0].names[0] = LanguagesManager.getString("Off");
        scrollOptions[1].options1[0].names[1] = LanguagesManager.getString("Partial");
        scrollOptions[1].options1[0].names[2] = LanguagesManager.getString("Full");
        scrollOptions[1].options1[1] = new ScrollList("uisize", 6, 0.7f, 0, 0, 1, 0, false, false, LanguagesManager.getString("UI size"), 0, 0.4f, 0);
        scrollOptions[1].options1[1].names[0] = LanguagesManager.getString("Auto");
        scrollOptions[1].options1[1].names[1] = LanguagesManager.getString("Tiny");
        scrollOptions[1].options1[1].names[2] = LanguagesManager.getString("Small");
        scrollOptions[1].options1[1].names[3] = LanguagesManager.getString("Medium");
        scrollOptions[1].options1[1].names[4] = LanguagesManager.getString("Large");
        scrollOptions[1].options1[1].names[5] = LanguagesManager.getString("Huge");
        // Three choices here, unlike the other on/off rows, with the third labelled Orientation.
        scrollOptions[1].options1[2] = new ScrollList("verticalflip", 3, 0.7f, 0, 0, 1, 0, false, false, LanguagesManager.getString("Rotate screen"), 0, 0.4f, 0);
        scrollOptions[1].options1[2].names[0] = LanguagesManager.getString("Off");
        scrollOptions[1].options1[2].names[1] = LanguagesManager.getString("On");
        scrollOptions[1].options1[2].names[2] = LanguagesManager.getString("Orientation");
        scrollOptions[1].options1[3] = new ScrollList("framerate", 2, 0.7f, 0, 0, 1, 0, false, false, LanguagesManager.getString("Limit framerate"), 0, 0.4f, 1);
        scrollOptions[1].options1[3].names[0] = LanguagesManager.getString("30 Hz");
        scrollOptions[1].options1[3].names[1] = LanguagesManager.getString("60 Hz");
        scrollOptions[1].options1[4] = new ScrollList("samples", 4, 0.7f, 0, 0, 1, 0, false, false, LanguagesManager.getString("AA samples\n(restart required)"), 0, 0.4f, 0);
        scrollOptions[1].options1[4].names[0] = LanguagesManager.getString("Off");
        scrollOptions[1].options1[4].names[1] = LanguagesManager.getString("1x");
        scrollOptions[1].options1[4].names[2] = LanguagesManager.getString("2x");
        scrollOptions[1].options1[4].names[3] = LanguagesManager.getString("4x");

        scrollOptions[2] = new ScrollOptions(3, 0, 1, 0.6f, 0.025f, 0.02f, false);
        // Each volume list has twelve entries, named below by their index 0 to 11 rather than by
        // localized words.
        scrollOptions[2].options1[0] = new ScrollList("soundfx", 12, 0.7f, 0, 0, 1, 0, false, true, LanguagesManager.getString("SFX volume"), 0, 0.4f, 8);
        scrollOptions[2].options1[1] = new ScrollList("crowd", 12, 0.7f, 0, 0, 1, 0, false, true, LanguagesManager.getString("Crowd volume"), 0, 0.4f, 8);
        scrollOptions[2].options1[2] = new ScrollList("music", 12, 0.7f, 0, 0, 1, 0, false, true, LanguagesManager.getString("Music volume"), 0, 0.4f, 8);
        // The bound 3 matches the three volume lists just built in options1.
        for (int i=0; i<3; i++)
            for (int j=0; j<scrollOptions[2].options1[i].numberOfElements; j++)
                scrollOptions[2].options1[i].names[j] = String.valueOf(j);

        // Three tabs, whose indices line up with the scrollOptions slots.
        mainScrollList = new ScrollList("optionstype", 3, 0.5f, 0.8f, 0, 1, 0.4f, true, -0.4f, 0);
        mainScrollList.names[0] = LanguagesManager.getString("Controls");
        mainScrollList.names[1] = LanguagesManager.getString("Graphics");
        mainScrollList.names[2] = LanguagesManager.getString("Audio");
    }

    public static void load(){
        mainScrollList.load();

        singlePlayerControls.load();
        twoPlayerControls.load();
        // Starting at 1 skips slot 0, which is one of the two controls panels already loaded
        // above; starting at 0 would load that panel twice.
        for (int i=1; i<scrollOptions.length; i++)
            scrollOptions[i].load();
    }

    /**
     * Slot 0 is reset to single-player each time, so a two-player choice from an earlier opening
     * does not carry over.
     */
    public static void open(){
        scrollOptions[0] = singlePlayerControls;
        // A match against no AI (aiType 0) opened from the game screen shows the two-player
        // controls.
        if (ScreenController.screenState == ScreenController.ScreenState.GAMESCREEN && Game.gameType == Game.GameType.MATCH) {
            if (Game.aiType == 0)
                scrollOptions[0] = twoPlayerControls;
        }
        // From the prematch menu, the first match option at index 0 also selects two-player
        // controls. This check can only switch to two-player, never back.
        if (Menu.current instanceof  PrematchMenuScreen) {
            if (((PrematchMenuScreen) Menu.current).matchOptions.options1[0].selected == 0)
                scrollOptions[0] = twoPlayerControls;
        }
        mainScrollList.open();
        for (int i=0; i<scrollOptions.length; i++)
            scrollOptions[i].open();
    }

    public static void render(SpriteBatch spriteBatch, BitmapFont font, BitmapFont largeFont, float alpha){
        mainScrollList.render(spriteBatch, font, largeFont, alpha, false);
        // A whole-number position means the tab list is at rest on one tab, so only that panel is
        // drawn.
        if (mainScrollList.cappedCurrentPosition%1 == 0){
            scrollOptions[Math.round(mainScrollList.currentPosition)].render(spriteBatch, font, largeFont, alpha);
        } else {
            // During a tab slide the two neighbouring panels cross-fade. For a position of 1.25,
            // panel 1 gets alpha*(1+1-1.25) = 0.75*alpha and panel 2 gets alpha*(1.25-1) =
            // 0.25*alpha.
            scrollOptions[(int) mainScrollList.cappedCurrentPosition].render(spriteBatch, font, largeFont, alpha*(1+(int) mainScrollList.cappedCurrentPosition-mainScrollList.cappedCurrentPosition));
            scrollOptions[(int) mainScrollList.cappedCurrentPosition+1].render(spriteBatch, font, largeFont, alpha*(-(int) mainScrollList.cappedCurrentPosition+mainScrollList.cappedCurrentPosition));
        }

        // Draw shot bar

        spriteBatch.setColor(1, 1, 1, 0.5f);
        // A half-transparent white strip of shot-bar height, ending at the screen height. Its tint
        // is fixed at 0.5 and does not follow alpha.
        spriteBatch.draw(Assets.textureWhite, 0, Display.screenHeightPixels-Display.shotBarHeightPixels, Display.screenWidthPixels, Display.shotBarHeightPixels);
        Assets.shotBarFont.setColor(1, 1, 1, alpha);
        // Width 0 with CENTER alignment centres the title on the screen's middle x. Adding half
        // the cap height to the bar's middle centres the text vertically in the bar.
        Assets.shotBarFont.drawMultiLine(spriteBatch, LanguagesManager.getString("Options"), Display.screenWidthPixels/2, Display.screenHeightPixels-Display.shotBarHeightPixels/2+Assets.shotBarFont.getCapHeight()/2, 0, BitmapFont.HAlignment.CENTER);

        // Flush

        spriteBatch.flush();
    }

    /**
     * The tab icons are assigned after the tab list's own resize, so they are set again on every
     * screen resize.
     */
    public static void resize(){
        mainScrollList.resize();
        mainScrollList.textureRegions[0] = Assets.textureMenuControls;
        mainScrollList.textureRegions[1] = Assets.textureMenuGraphics;
        mainScrollList.textureRegions[2] = Assets.textureMenuAudio;

        singlePlayerControls.resize();
        twoPlayerControls.resize();
        // Starts at 1 for the same reason as in load(): both controls panels were already resized
        // above.
        for (int i=1; i<scrollOptions.length; i++)
            scrollOptions[i].resize();
    }

    public static void save(){
        mainScrollList.save();

        singlePlayerControls.save();
        twoPlayerControls.save();
        // Skips slot 0 so the chosen controls panel is not saved twice; both controls panels are
        // saved even if only one was shown.
        for (int i=1; i<scrollOptions.length; i++)
            scrollOptions[i].save();
    }

    public static void touch(){
        mainScrollList.touch();
        // Touch goes to the tab list first, then to the panel of the currently selected tab.
        scrollOptions[mainScrollList.selected].touch();
    }

    public static void untouch(){
        mainScrollList.untouch();
        scrollOptions[mainScrollList.selected].untouch();
    }

    public static void update(){
        mainScrollList.update();

        // A change of the UI size selection since the last frame calls ScreenController.resize()
        // to redo the layout. lastDensity is then updated so that it runs only once per change.
        if (scrollOptions[1].options1[1].selected != lastDensity) ScreenController.resize();
        lastDensity = scrollOptions[1].options1[1].selected;

        // Every panel is updated, including hidden ones, unlike input, which reaches only the
        // selected panel.
        for (int i=0; i<scrollOptions.length; i++)
            scrollOptions[i].update();
    }
}
