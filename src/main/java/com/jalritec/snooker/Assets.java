/*
 * Loads the game's textures, sounds, meshes and fonts and keeps them in public static fields that
 * other classes read directly. Loading runs in three steps. First, initialize queues the sounds
 * and fixed textures on an AssetManager and reads the two meshes at once. Once the manager has
 * finished, setAssets copies each finished asset into its field. Separately, resize loads the
 * size-dependent fonts, menu images and bar icons straight from files whenever the levels chosen
 * by Display change. Two "loaded" counters, reset by initialize and checked by resize, decide
 * whether resize has any work to do.
 */
package com.jalritec.snooker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.loaders.obj.ObjLoader;

/**
 * Holds no instance state. Every member is static and shared, so a second call to initialize
 * replaces the manager, meshes and placeholder regions for every reader at once.
 */
public class Assets {

    /**
     * Shared by the drawing code and set only by initialize.
     */
    public static Mesh meshBall;
    public static Mesh meshCircle;

    /**
     * Created in setAssets with Gdx.audio.newMusic rather than through the manager, which is why
     * initialize never queues it.
     */
    public static Music theme;

    /**
     * This class assigns these only in resize, each when its own level changes, so no font is
     * available from here until the first resize.
     */
    public static BitmapFont menuFontSmall;
    public static BitmapFont menuFontLarge;
    public static BitmapFont shotBarFont;

    /**
     * The page images behind the three fonts. Each is created just before its font, at the same
     * pixel size, and wrapped in a region for that font.
     */
    public static Texture textureMenuFontSmall;
    public static Texture textureMenuFontLarge;
    public static Texture textureShotBarFont;
    /**
     * Menu images cut in resize from files named by the menu level. Full-size ones take ballRes by
     * ballRes pixels; tick, star and crown take half that on each side.
     */
    public static TextureRegion textureMenuBallSolid;
    public static TextureRegion textureMenuBallStripe;
    public static TextureRegion textureMenuBallInner;
    public static TextureRegion textureMenuLocked;
    public static TextureRegion textureMenuTick;
    public static TextureRegion textureMenuStar;
    public static TextureRegion textureMenuCrown;
    public static TextureRegion textureMenuUnlocks;
    public static TextureRegion textureMenuStats;
    public static TextureRegion textureMenuRules;
    public static TextureRegion textureMenuControls;
    public static TextureRegion textureMenuGraphics;
    public static TextureRegion textureMenuAudio;
    public static TextureRegion textureMenuAdvanced;
    public static TextureRegion textureMenuEdit;
    public static TextureRegion textureMenuBackspace;
    public static TextureRegion textureMenuLowerCase;
    public static TextureRegion textureMenuUpperCase;
    /**
     * Shot bar images, each cut to a square whose side is half the bar height in pixels.
     */
    public static TextureRegion textureShotBarBallSolid;
    public static TextureRegion textureShotBarBallStripe;
    public static TextureRegion textureShotBarBallInner;
    public static TextureRegion textureShotBarStarSolid;
    public static TextureRegion textureShotBarStarOutline;
    public static TextureRegion textureShotBarTick;
    public static TextureRegion textureShotBarCrown;
    /**
     * Six regions of one shared turn-icon texture. initialize creates them empty, and resize then
     * points them at that texture in place, so any code holding these objects sees the new pixels.
     */
    public static TextureRegion tr_notturn_left;
    public static TextureRegion tr_notturn_right;
    public static TextureRegion tr_turn_left;
    public static TextureRegion tr_turn_right;
    public static TextureRegion tr_turntwo_left;
    public static TextureRegion tr_turntwo_right;

    /**
     * Twelve regions of one option bar texture. resize updates them in place, the same way as the
     * turn regions.
     */
    public static TextureRegion tr_icon_exit;
    public static TextureRegion tr_icon_back;
    public static TextureRegion tr_icon_stats;
    public static TextureRegion tr_icon_settings;
    public static TextureRegion tr_icon_pause;
    public static TextureRegion tr_icon_play;
    public static TextureRegion tr_icon_previous;
    public static TextureRegion tr_icon_next;
    public static TextureRegion tr_icon_replay;
    public static TextureRegion tr_icon_slow;
    public static TextureRegion tr_icon_medium;
    public static TextureRegion tr_icon_fast;

 	/**
 	 * Filled by setAssets only when AudioController.isOpenSL is false; when it is true, this class
 	 * never assigns them.
 	 */
 	public static Sound ball_fast_01;
 	public static Sound ball_fast_02;
 	public static Sound ball_fast_03;
 	public static Sound ball_fast_04;
 	public static Sound ball_slow_01;
 	public static Sound ball_slow_02;
	public static Sound ball_slow_03;
 	public static Sound ball_slow_04;
  	public static Sound cue_fast_01;
 	public static Sound cue_fast_02;
 	public static Sound cue_fast_03;
 	public static Sound cue_med;
 	public static Sound cue_slow;
 	public static Sound cushion_fast;
 	public static Sound cushion_med;
 	public static Sound pocket_fast_01;
 	public static Sound pocket_fast_02;
 	public static Sound pocket_med;
 	public static Sound pocket_slow_01;
 	public static Sound pocket_slow_02;
  	public static Sound pocket_slow_03;
    public static Sound pocket_slow_04;
    public static Sound star;
    public static Sound menu_error;
    public static Sound menu_pause;
    public static Sound menu_nav_back;
    public static Sound menu_nav_fwd;
    public static Sound menu_slide_01;
    public static Sound menu_slide_02;
    public static Sound menu_slide_03;
    public static Sound clapping_01;

    /**
     * Indexed by ball number 0 through 15, where entry N comes from number_N.png.
     */
    public static Texture[] textureBallNumber;
    public static Texture textureBallStripe;
    public static Texture textureBallSolid;
    public static Texture textureBallUniform;
    public static Texture textureCueBallChalk;
    public static Texture textureCueBallSpotted;
    public static Texture textureCue;
    public static Texture textureBallSide;
    public static Texture textureShine;
    public static Texture textureBallShadow;
    public static Texture textureBallShine;
    public static Texture textureStarSolid;
    public static Texture textureStarOutline;
    public static Texture textureRing;
    public static Texture textureArrows;
    public static Texture textureWhite;
    public static Texture textureGradient;
    public static Texture textureCircle;
    public static Texture textureHalfCircle;
    public static Texture textureTableUKBedColour;
    public static Texture textureTableCompound;
    public static Texture textureReplayIcon;
    public static Texture texturePauseIcon;
    public static Texture t_icons_match;
    public static Texture t_icons_options;

    /**
     * Created in initialize. It holds the queued sounds and textures until setAssets fetches them
     * using the same path strings.
     */
    public static AssetManager manager;

    /**
     * The menu level whose assets were last loaded. 0 means none yet, so resize loads as soon as
     * Display reports a non-zero level.
     */
    public static int menuAssetResolutionLoaded;
    /**
     * Serves the same role for the shot bar level and is compared against
     * Display.shotBarAssetResolution.
     */
    public static int shotBarAssetResolutionLoaded;

    /**
     * Must run before resize and setAssets: resize calls setRegion on the turn and option regions
     * created here, and setAssets reads from the manager made here. The load calls only queue
     * work; the manager reads the files as it is updated, so nothing queued here is usable when
     * this method returns.
     */
    public static void initialize(){

        // Each call builds a fresh manager, so every load below is queued again on the new one.
        manager = new AssetManager();

        // Sounds are queued only when AudioController.isOpenSL is false. setAssets tests the same
        // flag and must see the same value, or manager.get would ask for a path that was never
        // queued.
        if (!AudioController.isOpenSL){
            manager.load("tainguyen/game/trochoiviet/audio/ball_fast_01.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/ball_fast_02.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/ball_fast_03.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/ball_fast_04.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/ball_slow_01.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/ball_slow_02.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/ball_slow_03.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/ball_slow_04.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/cue_fast_01.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/cue_fast_02.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/cue_fast_03.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/cue_med.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/cue_slow.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/cushion_fast.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/cushion_med.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/pocket_fast_01.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/pocket_fast_02.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/pocket_med.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/pocket_slow_01.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/pocket_slow_02.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/pocket_slow_03.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/pocket_slow_04.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/star.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/menu_error.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/menu_pause.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/menu_nav_back.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/menu_nav_fwd.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/menu_slide_01.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/menu_slide_02.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/menu_slide_03.wav", Sound.class);
            manager.load("tainguyen/game/trochoiviet/audio/clapping_01.wav", Sound.class);
        }

        // This parameter set uses linear filtering for both minification and
        // magnification, with no mip levels.
        TextureLoader.TextureParameter linearParams = new TextureLoader.TextureParameter();
        linearParams.minFilter = Texture.TextureFilter.Linear;
        linearParams.magFilter = Texture.TextureFilter.Linear;

        // Mip levels are generated at upload so minification can sample a smaller level instead of
        // the full image; magnification has no smaller level to use. Only the stars and the two
        // table images use this.
        TextureLoader.TextureParameter mipMapParams = new TextureLoader.TextureParameter();
        mipMapParams.genMipMaps = true;
        mipMapParams.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        mipMapParams.magFilter = Texture.TextureFilter.Linear;

        // Each path string here is also the lookup key. setAssets must pass exactly the same
        // string to manager.get, character for character, to receive this texture.
        manager.load("tainguyen/game/hinhanh/balls/number_0.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_1.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_2.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_3.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_4.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_5.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_6.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_7.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_8.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_9.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_10.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_11.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_12.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_13.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_14.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/number_15.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/stripe.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/solid.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/uniform.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/chalk.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/spotted.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/cue.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/ballside.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/shine.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/ballshadow.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/balls/ballshine.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/stars/starsolid.png", Texture.class, mipMapParams);
        manager.load("tainguyen/game/hinhanh/stars/staroutline.png", Texture.class, mipMapParams);
        manager.load("tainguyen/game/hinhanh/game/ring.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/game/arrows.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/white.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/game/gradient.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/game/circle.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/game/halfcircle.png", Texture.class, linearParams);
        // The stars and these two table images are the only textures given mipMapParams. The
        // manager applies a parameter when it loads the file, so changing it affects only loads
        // queued after the change.
        manager.load("tainguyen/game/trochoiviet/tables/tableukbedcolour.png", Texture.class, mipMapParams);
        manager.load("tainguyen/game/trochoiviet/tables/tablecompound.png", Texture.class, mipMapParams);
        manager.load("tainguyen/game/hinhanh/game/replayicon.png", Texture.class, linearParams);
        manager.load("tainguyen/game/hinhanh/game/pauseicon.png", Texture.class, linearParams);

        // Resetting both counters to 0 makes the next resize rebuild both size-dependent groups,
        // even if Display's levels match those of an earlier run.
        menuAssetResolutionLoaded = 0;
        shotBarAssetResolutionLoaded = 0;

        // ObjLoader reads these streams right away, so unlike the queued assets the meshes are
        // usable as soon as initialize returns. The ball mesh gets the flag true and the circle
        // mesh gets false.
        meshBall = ObjLoader.loadObj(Gdx.files.internal("tainguyen/game/hinhanh/balls/ball.obj").read(), true);
        meshCircle = ObjLoader.loadObj(Gdx.files.internal("tainguyen/game/hinhanh/game/circle.obj").read(), false);

        // Placeholders so these fields are not null before resize. The shot bar and menu ball
        // regions here are later replaced by new objects in resize rather than updated.
        textureShotBarBallSolid = new TextureRegion();
        textureShotBarBallStripe = new TextureRegion();
        textureShotBarBallInner = new TextureRegion();
        textureMenuBallSolid = new TextureRegion();
        textureMenuBallStripe = new TextureRegion();
        textureMenuBallInner = new TextureRegion();
        textureMenuLocked = new TextureRegion();
        // These must exist before resize, because resize changes them with setRegion instead of
        // creating new objects.
        tr_notturn_left = new TextureRegion();
        tr_notturn_right = new TextureRegion();
        tr_turn_left = new TextureRegion();
        tr_turn_right = new TextureRegion();
        tr_turntwo_left = new TextureRegion();
        tr_turntwo_right = new TextureRegion();
        tr_icon_exit = new TextureRegion();
        tr_icon_back = new TextureRegion();
        tr_icon_stats = new TextureRegion();
        tr_icon_settings = new TextureRegion();
        tr_icon_pause = new TextureRegion();
        tr_icon_play = new TextureRegion();
        tr_icon_previous = new TextureRegion();
        tr_icon_next = new TextureRegion();
        tr_icon_replay = new TextureRegion();
        tr_icon_slow = new TextureRegion();
        tr_icon_medium = new TextureRegion();
        tr_icon_fast = new TextureRegion();
    }

    /**
     * Rebuilds only the groups whose level in Display differs from the level last loaded, so
     * calling it again with unchanged levels does nothing. It builds textures straight from files
     * rather than through the manager, so it does not depend on the manager having finished. Each
     * rebuild creates new Texture objects and reassigns the fields to them.
     */
    public static void resize(){

        // The menu group is checked against Display.menuAssetResolution only; the shot bar group
        // below is checked on its own.
        if (menuAssetResolutionLoaded != Display.menuAssetResolution){

            // A level outside 1 to 5 matches no case below and leaves all three sizes at 0.
            int fontResolutionSmall = 0;
            int fontResolutionLarge = 0;
            int ballRes = 0;

            // The level picks pixel sizes. The large font is always 1.5 times the small one
            // (16/24, 20/30, 24/36, 30/45, 36/54), and ballRes runs 20, 26, 32, 40, 48.
            switch(Display.menuAssetResolution){
                case 1:
                    fontResolutionSmall = 16;
                    fontResolutionLarge = 24;
                    ballRes = 20;
                    break;
                case 2:
                    fontResolutionSmall = 20;
                    fontResolutionLarge = 30;
                    ballRes = 26;
                    break;
                case 3:
                    fontResolutionSmall = 24;
                    fontResolutionLarge = 36;
                    ballRes = 32;
                    break;
                case 4:
                    fontResolutionSmall = 30;
                    fontResolutionLarge = 45;
                    ballRes = 40;
                    break;
                case 5:
                    fontResolutionSmall = 36;
                    fontResolutionLarge = 54;
                    ballRes = 48;
                    break;
            }

            // The file name is built from the pixel size: level 3, for example, gives
            // robotobold24.png and robotobold24.fnt. The png is loaded first so the font on the
            // next line can wrap it in a region.
            textureMenuFontSmall = new Texture(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold" + String.valueOf(fontResolutionSmall) + ".png"));
            // The font reads glyph positions from the .fnt file and draws them from a region
            // covering the whole page texture, with flip off.
            menuFontSmall = new BitmapFont(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold" + String.valueOf(fontResolutionSmall) + ".fnt"), new TextureRegion(textureMenuFontSmall), false);
            // Snaps glyph positions to whole pixels so text at these fixed pixel sizes lines up
            // with the screen grid.
            menuFontSmall.setUseIntegerPositions(true);

            textureMenuFontLarge = new Texture(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold" + String.valueOf(fontResolutionLarge) + ".png"));
            menuFontLarge = new BitmapFont(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold" + String.valueOf(fontResolutionLarge) + ".fnt"), new TextureRegion(textureMenuFontLarge), false);
            menuFontLarge.setUseIntegerPositions(true);

            // These image names use the level number itself, not a pixel size. Each region covers
            // the top-left ballRes by ballRes pixels of its file, for example 32 by 32 at level 3.
            textureMenuBallSolid = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menuballsolid_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuBallStripe = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menuballstripe_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuBallInner = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menuballinner_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuLocked = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menulocked_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            // Tick, star and crown use half of ballRes per side. Integer division applies, so
            // level 2 takes 13 by 13 from a ballRes of 26.
            textureMenuTick = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menutick_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes/2, ballRes/2);
            textureMenuStar = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menustar_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes/2, ballRes/2);
            textureMenuCrown = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menucrown_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes/2, ballRes/2);
            textureMenuUnlocks = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menuunlocks_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuStats = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menustats_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuRules = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menurules_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuControls = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menucontrols_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuGraphics = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menugraphics_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuAudio = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menuaudio_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuAdvanced = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menuadvanced_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuEdit = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menuedit_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuBackspace = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menubackspace_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuLowerCase = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menulowercase_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);
            textureMenuUpperCase = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/menu/menuuppercase_" + String.valueOf(Display.menuAssetResolution) + ".png")), ballRes, ballRes);

            // Recorded only after the whole group is built. If any load above throws, the counter
            // keeps its old value and the next resize retries the whole group.
            menuAssetResolutionLoaded = Display.menuAssetResolution;
        }

        // The shot bar level decides both the font size and which numbered image files are read
        // below.
        if (shotBarAssetResolutionLoaded != Display.shotBarAssetResolution){

            // The font sizes follow the same table as the small menu font: 16, 20, 24, 30, 36 for
            // levels 1 to 5. A level outside that range leaves the previous shot bar font in
            // place.
            switch(Display.shotBarAssetResolution){
                case 1:
                    // In each case the page texture is built first, then the font that draws from
                    // it, then integer positions are turned on.
                    textureShotBarFont = new Texture(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold16.png"));
                    shotBarFont = new BitmapFont(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold16.fnt"), new TextureRegion(textureShotBarFont), false);
                    shotBarFont.setUseIntegerPositions(true);
                    break;
                case 2:
                    textureShotBarFont = new Texture(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold20.png"));
                    shotBarFont = new BitmapFont(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold20.fnt"), new TextureRegion(textureShotBarFont), false);
                    shotBarFont.setUseIntegerPositions(true);
                    break;
                case 3:
                    textureShotBarFont = new Texture(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold24.png"));
                    shotBarFont = new BitmapFont(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold24.fnt"), new TextureRegion(textureShotBarFont), false);
                    shotBarFont.setUseIntegerPositions(true);
                    break;
                case 4:
                    textureShotBarFont = new Texture(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold30.png"));
                    shotBarFont = new BitmapFont(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold30.fnt"), new TextureRegion(textureShotBarFont), false);
                    shotBarFont.setUseIntegerPositions(true);
                    break;
                case 5:
                    textureShotBarFont = new Texture(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold36.png"));
                    shotBarFont = new BitmapFont(Gdx.files.internal("tainguyen/game/hinhanh/fonts/robotobold36.fnt"), new TextureRegion(textureShotBarFont), false);
                    shotBarFont.setUseIntegerPositions(true);
                    break;
            }

            // These regions are sized from Display.shotBarHeightPixels, not from the level, yet
            // they are rebuilt only when the level changes. A bar height change at the same level
            // leaves them at the old size.
            textureShotBarBallSolid = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/shotbar/ballsolid_" + String.valueOf(Display.shotBarAssetResolution) + ".png")), Display.shotBarHeightPixels/2, Display.shotBarHeightPixels/2);
            textureShotBarBallStripe = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/shotbar/ballstripe_" + String.valueOf(Display.shotBarAssetResolution) + ".png")), Display.shotBarHeightPixels/2, Display.shotBarHeightPixels/2);
            textureShotBarBallInner = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/shotbar/ballinner_" + String.valueOf(Display.shotBarAssetResolution) + ".png")), Display.shotBarHeightPixels/2, Display.shotBarHeightPixels/2);
            textureShotBarStarSolid = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/shotbar/starsolid_" + String.valueOf(Display.shotBarAssetResolution) + ".png")), Display.shotBarHeightPixels/2, Display.shotBarHeightPixels/2);
            textureShotBarStarOutline = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/shotbar/staroutline_" + String.valueOf(Display.shotBarAssetResolution) + ".png")), Display.shotBarHeightPixels/2, Display.shotBarHeightPixels/2);
            textureShotBarTick = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/shotbar/tick_" + String.valueOf(Display.shotBarAssetResolution) + ".png")), Display.shotBarHeightPixels/2, Display.shotBarHeightPixels/2);
            textureShotBarCrown = new TextureRegion(new Texture(Gdx.files.internal("tainguyen/game/hinhanh/shotbar/crown_" + String.valueOf(Display.shotBarAssetResolution) + ".png")), Display.shotBarHeightPixels/2, Display.shotBarHeightPixels/2);

            // The turn icons below are cut from this atlas, loaded fresh for the current level.
            t_icons_match = new Texture(Gdx.files.internal("tainguyen/game/hinhanh/shotbar/turnicons_" + String.valueOf(Display.shotBarAssetResolution) + ".png"));
            // The twelve option icons below are cut from this atlas, which is also chosen by the
            // shot bar level.
            t_icons_options = new Texture(Gdx.files.internal("tainguyen/game/hinhanh/optionbar/optionbaricons_" + String.valueOf(Display.shotBarAssetResolution) + ".png"));

            // setRegion(Texture) first attaches the new atlas to each existing region. The
            // pixel-based setRegion calls that follow work out texture coordinates from the
            // texture already attached, so this step must come first.
            tr_notturn_left.setRegion(t_icons_match);
            tr_notturn_right.setRegion(t_icons_match);
            tr_turn_left.setRegion(t_icons_match);
            tr_turn_right.setRegion(t_icons_match);
            tr_turntwo_left.setRegion(t_icons_match);
            tr_turntwo_right.setRegion(t_icons_match);

            // With bar height h, each turn icon is h/2 wide and h tall, with left and right halves
            // side by side. The rows start at y 0, 3h/4 and 3h/2; for h = 40 that puts turn at y
            // 0, notturn at y 30 and turntwo at y 60, each 20 by 40.
            tr_notturn_left.setRegion(0, Display.shotBarHeightPixels*3/4, Display.shotBarHeightPixels/2, Display.shotBarHeightPixels);
            tr_notturn_right.setRegion(Display.shotBarHeightPixels/2, Display.shotBarHeightPixels*3/4, Display.shotBarHeightPixels/2, Display.shotBarHeightPixels);
            tr_turn_left.setRegion(0, 0, Display.shotBarHeightPixels/2, Display.shotBarHeightPixels);
            tr_turn_right.setRegion(Display.shotBarHeightPixels/2, 0, Display.shotBarHeightPixels/2, Display.shotBarHeightPixels);
            // Multiplying before dividing changes the result for some heights. For h = 30, h*3/4
            // gives 22 while h/4*3 would give 21, and h*3/2 gives 45.
            tr_turntwo_left.setRegion(0, Display.shotBarHeightPixels*3/2, Display.shotBarHeightPixels/2, Display.shotBarHeightPixels);
            tr_turntwo_right.setRegion(Display.shotBarHeightPixels/2, Display.shotBarHeightPixels*3/2, Display.shotBarHeightPixels/2, Display.shotBarHeightPixels);

            // The same attach-first step for the option atlas, needed before the pixel-based calls
            // below.
            tr_icon_exit.setRegion(t_icons_options);
            tr_icon_back.setRegion(t_icons_options);
            tr_icon_stats.setRegion(t_icons_options);
            tr_icon_settings.setRegion(t_icons_options);
            tr_icon_pause.setRegion(t_icons_options);
            tr_icon_play.setRegion(t_icons_options);
            tr_icon_previous.setRegion(t_icons_options);
            tr_icon_next.setRegion(t_icons_options);
            tr_icon_replay.setRegion(t_icons_options);
            tr_icon_slow.setRegion(t_icons_options);
            tr_icon_medium.setRegion(t_icons_options);
            tr_icon_fast.setRegion(t_icons_options);

            // The option atlas is used as a grid 4h wide. The first two rows each hold two icons
            // 2h wide and h tall; for h = 40, back starts at x 80 in row 0 and settings at (80,
            // 40).
            tr_icon_exit.setRegion(0, 0, Display.shotBarHeightPixels*2, Display.shotBarHeightPixels);
            tr_icon_back.setRegion(Display.shotBarHeightPixels*2, 0, Display.shotBarHeightPixels*2, Display.shotBarHeightPixels);
            // The second row, at y = h, holds stats on the left and settings on the right, again
            // 2h wide each.
            tr_icon_stats.setRegion(0, Display.shotBarHeightPixels, Display.shotBarHeightPixels*2, Display.shotBarHeightPixels);
            tr_icon_settings.setRegion(Display.shotBarHeightPixels*2, Display.shotBarHeightPixels, Display.shotBarHeightPixels*2, Display.shotBarHeightPixels);
            // From y = 2h, icons are h by h and four share a row: pause, play, previous, next. For
            // h = 40, next starts at (120, 80).
            tr_icon_pause.setRegion(0, Display.shotBarHeightPixels*2, Display.shotBarHeightPixels, Display.shotBarHeightPixels);
            tr_icon_play.setRegion(Display.shotBarHeightPixels, Display.shotBarHeightPixels*2, Display.shotBarHeightPixels, Display.shotBarHeightPixels);
            tr_icon_previous.setRegion(Display.shotBarHeightPixels*2, Display.shotBarHeightPixels*2, Display.shotBarHeightPixels, Display.shotBarHeightPixels);
            tr_icon_next.setRegion(Display.shotBarHeightPixels*3, Display.shotBarHeightPixels*2, Display.shotBarHeightPixels, Display.shotBarHeightPixels);
            // The last row, at y = 3h, holds replay, then slow, medium and fast left to right. For
            // h = 40, fast is the 40 by 40 square at (120, 120).
            tr_icon_replay.setRegion(0, Display.shotBarHeightPixels*3, Display.shotBarHeightPixels, Display.shotBarHeightPixels);
            tr_icon_slow.setRegion(Display.shotBarHeightPixels, Display.shotBarHeightPixels*3, Display.shotBarHeightPixels, Display.shotBarHeightPixels);
            tr_icon_medium.setRegion(Display.shotBarHeightPixels*2, Display.shotBarHeightPixels*3, Display.shotBarHeightPixels, Display.shotBarHeightPixels);
            tr_icon_fast.setRegion(Display.shotBarHeightPixels*3, Display.shotBarHeightPixels*3, Display.shotBarHeightPixels, Display.shotBarHeightPixels);

            // As with the menu group, the level is recorded only after every region has been
            // updated, so a failure partway through means the next resize retries.
            shotBarAssetResolutionLoaded = Display.shotBarAssetResolution;
        }
    }

    /**
     * Must run only after the manager has finished every queued load, because manager.get fails
     * for an asset that is not yet loaded. Each managed asset is copied into its field; the
     * objects stay registered with the manager.
     */
    public static void setAssets(){

        // This mirrors the condition in initialize: when isOpenSL is true, no sound is requested
        // here and none was queued there.
        if (!AudioController.isOpenSL){
            ball_fast_01 = manager.get("tainguyen/game/trochoiviet/audio/ball_fast_01.wav", Sound.class);
            ball_fast_02 = manager.get("tainguyen/game/trochoiviet/audio/ball_fast_02.wav", Sound.class);
            ball_fast_03 = manager.get("tainguyen/game/trochoiviet/audio/ball_fast_03.wav", Sound.class);
            ball_fast_04 = manager.get("tainguyen/game/trochoiviet/audio/ball_fast_04.wav", Sound.class);
            ball_slow_01 = manager.get("tainguyen/game/trochoiviet/audio/ball_slow_01.wav", Sound.class);
            ball_slow_02 = manager.get("tainguyen/game/trochoiviet/audio/ball_slow_02.wav", Sound.class);
            ball_slow_03 = manager.get("tainguyen/game/trochoiviet/audio/ball_slow_03.wav", Sound.class);
            ball_slow_04 = manager.get("tainguyen/game/trochoiviet/audio/ball_slow_04.wav", Sound.class);
            cue_fast_01 = manager.get("tainguyen/game/trochoiviet/audio/cue_fast_01.wav", Sound.class);
            cue_fast_02 = manager.get("tainguyen/game/trochoiviet/audio/cue_fast_02.wav", Sound.class);
            cue_fast_03 = manager.get("tainguyen/game/trochoiviet/audio/cue_fast_03.wav", Sound.class);
            cue_med = manager.get("tainguyen/game/trochoiviet/audio/cue_med.wav", Sound.class);
            cue_slow = manager.get("tainguyen/game/trochoiviet/audio/cue_slow.wav", Sound.class);
            cushion_fast = manager.get("tainguyen/game/trochoiviet/audio/cushion_fast.wav", Sound.class);
            cushion_med = manager.get("tainguyen/game/trochoiviet/audio/cushion_med.wav", Sound.class);
            pocket_fast_01 = manager.get("tainguyen/game/trochoiviet/audio/pocket_fast_01.wav", Sound.class);
            pocket_fast_02 = manager.get("tainguyen/game/trochoiviet/audio/pocket_fast_02.wav", Sound.class);
            pocket_med = manager.get("tainguyen/game/trochoiviet/audio/pocket_med.wav", Sound.class);
            pocket_slow_01 = manager.get("tainguyen/game/trochoiviet/audio/pocket_slow_01.wav", Sound.class);
            pocket_slow_02 = manager.get("tainguyen/game/trochoiviet/audio/pocket_slow_02.wav", Sound.class);
            pocket_slow_03 = manager.get("tainguyen/game/trochoiviet/audio/pocket_slow_03.wav", Sound.class);
            pocket_slow_04 = manager.get("tainguyen/game/trochoiviet/audio/pocket_slow_04.wav", Sound.class);

            star = manager.get("tainguyen/game/trochoiviet/audio/star.wav", Sound.class);

            menu_error = manager.get("tainguyen/game/trochoiviet/audio/menu_error.wav", Sound.class);
            menu_pause = manager.get("tainguyen/game/trochoiviet/audio/menu_pause.wav", Sound.class);
            menu_nav_back = manager.get("tainguyen/game/trochoiviet/audio/menu_nav_back.wav", Sound.class);
            menu_nav_fwd = manager.get("tainguyen/game/trochoiviet/audio/menu_nav_fwd.wav", Sound.class);
            menu_slide_01 = manager.get("tainguyen/game/trochoiviet/audio/menu_slide_01.wav", Sound.class);
            menu_slide_02 = manager.get("tainguyen/game/trochoiviet/audio/menu_slide_02.wav", Sound.class);
            menu_slide_03 = manager.get("tainguyen/game/trochoiviet/audio/menu_slide_03.wav", Sound.class);

            clapping_01 = manager.get("tainguyen/game/trochoiviet/audio/clapping_01.wav", Sound.class);
        }

        // Opened directly from the file rather than fetched from the manager. Each call to
        // setAssets creates a new Music instance and reassigns the field.
        theme = Gdx.audio.newMusic(Gdx.files.internal("tainguyen/game/trochoiviet/audio/theme.mp3"));

        // A fresh 16-slot array on each call, so the index always equals the number in the file
        // name.
        textureBallNumber = new Texture[16];
        textureBallNumber[0] = manager.get("tainguyen/game/hinhanh/balls/number_0.png", Texture.class);
        textureBallNumber[1] = manager.get("tainguyen/game/hinhanh/balls/number_1.png", Texture.class);
        textureBallNumber[2] = manager.get("tainguyen/game/hinhanh/balls/number_2.png", Texture.class);
        textureBallNumber[3] = manager.get("tainguyen/game/hinhanh/balls/number_3.png", Texture.class);
        textureBallNumber[4] = manager.get("tainguyen/game/hinhanh/balls/number_4.png", Texture.class);
        textureBallNumber[5] = manager.get("tainguyen/game/hinhanh/balls/number_5.png", Texture.class);
        textureBallNumber[6] = manager.get("tainguyen/game/hinhanh/balls/number_6.png", Texture.class);
        textureBallNumber[7] = manager.get("tainguyen/game/hinhanh/balls/number_7.png", Texture.class);
        textureBallNumber[8] = manager.get("tainguyen/game/hinhanh/balls/number_8.png", Texture.class);
        textureBallNumber[9] = manager.get("tainguyen/game/hinhanh/balls/number_9.png", Texture.class);
        textureBallNumber[10] = manager.get("tainguyen/game/hinhanh/balls/number_10.png", Texture.class);
        textureBallNumber[11] = manager.get("tainguyen/game/hinhanh/balls/number_11.png", Texture.class);
        textureBallNumber[12] = manager.get("tainguyen/game/hinhanh/balls/number_12.png", Texture.class);
        textureBallNumber[13] = manager.get("tainguyen/game/hinhanh/balls/number_13.png", Texture.class);
        textureBallNumber[14] = manager.get("tainguyen/game/hinhanh/balls/number_14.png", Texture.class);
        textureBallNumber[15] = manager.get("tainguyen/game/hinhanh/balls/number_15.png", Texture.class);
        // The ball, cue and effect textures below were all queued with linearParams and come back
        // with that filtering.
        textureBallStripe = manager.get("tainguyen/game/hinhanh/balls/stripe.png", Texture.class);
        textureBallSolid = manager.get("tainguyen/game/hinhanh/balls/solid.png", Texture.class);
        textureBallUniform = manager.get("tainguyen/game/hinhanh/balls/uniform.png", Texture.class);
        textureCueBallChalk = manager.get("tainguyen/game/hinhanh/balls/chalk.png", Texture.class);
        textureCueBallSpotted = manager.get("tainguyen/game/hinhanh/balls/spotted.png", Texture.class);
        textureCue = manager.get("tainguyen/game/hinhanh/balls/cue.png", Texture.class);
        textureBallSide = manager.get("tainguyen/game/hinhanh/balls/ballside.png", Texture.class);
        textureShine = manager.get("tainguyen/game/hinhanh/balls/shine.png", Texture.class);
        textureBallShadow = manager.get("tainguyen/game/hinhanh/balls/ballshadow.png", Texture.class);
        textureBallShine = manager.get("tainguyen/game/hinhanh/balls/ballshine.png", Texture.class);
        // The two star images and the two table images below are the ones loaded with generated
        // mip levels.
        textureStarSolid = manager.get("tainguyen/game/hinhanh/stars/starsolid.png", Texture.class);
        textureStarOutline = manager.get("tainguyen/game/hinhanh/stars/staroutline.png", Texture.class);
        textureRing = manager.get("tainguyen/game/hinhanh/game/ring.png", Texture.class);
        textureArrows = manager.get("tainguyen/game/hinhanh/game/arrows.png", Texture.class);
        textureWhite = manager.get("tainguyen/game/hinhanh/white.png", Texture.class);
        textureGradient = manager.get("tainguyen/game/hinhanh/game/gradient.png", Texture.class);
        textureCircle = manager.get("tainguyen/game/hinhanh/game/circle.png", Texture.class);
        textureHalfCircle = manager.get("tainguyen/game/hinhanh/game/halfcircle.png", Texture.class);
        // These table paths use the same folder as the audio files and must match the strings
        // queued in initialize exactly.
        textureTableUKBedColour = manager.get("tainguyen/game/trochoiviet/tables/tableukbedcolour.png", Texture.class);
        textureTableCompound = manager.get("tainguyen/game/trochoiviet/tables/tablecompound.png", Texture.class);
        textureReplayIcon = manager.get("tainguyen/game/hinhanh/game/replayicon.png", Texture.class);
        texturePauseIcon = manager.get("tainguyen/game/hinhanh/game/pauseicon.png", Texture.class);
    }
}
