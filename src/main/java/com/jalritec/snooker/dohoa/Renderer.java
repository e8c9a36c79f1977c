/*
 * Draws each frame of the snooker game with libGDX: one shared SpriteBatch handles flat sprites,
 * and two inline shaders draw the 3D balls, chalk, shading discs and aiming paths. initialize()
 * must run once first, and update() rebuilds the four cameras from the current screen rotation.
 * render() opens the batch, clears the buffers, and draws the table scene through renderGame() on
 * the game screen. It then draws menus with their transitions, overlay pages, fades, the option
 * bar and rotation borders, and closes the batch. Mesh passes end the batch, begin a shader and
 * reopen the batch, so helpers expect it open. isStencil switches every masking pass between the
 * stencil and depth buffers.
 */
package com.jalritec.snooker.dohoa;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.ScreenController.OverlayState;
import com.jalritec.snooker.Settings;
import com.jalritec.snooker.cachchoi.BallRender;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.CallingBalls;
import com.jalritec.snooker.cachchoi.Constants;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Hamperers;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Replay;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.thuthach.Challenge;
import com.jalritec.snooker.cachchoi.thuthach.ChallengeEditor;
import com.jalritec.snooker.cachchoi.vatly.PhysicsBall;
import com.jalritec.snooker.dieukhien.AdjustSpin;
import com.jalritec.snooker.dieukhien.Controls;
import com.jalritec.snooker.dieukhien.TakeShot;
import com.jalritec.snooker.giaodien.KeyboardPage;
import com.jalritec.snooker.giaodien.OptionBar;
import com.jalritec.snooker.giaodien.OptionsPage;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.giaodien.StatsPage;
import com.jalritec.snooker.giaodien.TitleBar;
import com.jalritec.snooker.menu.Menu;
import com.jalritec.snooker.shot.ShotState;

public class Renderer {

	/**
	 * Four orthographic cameras rebuilt by update(). menuCamera maps screen pixels with (0,0) at
	 * the lower left. menuLastCamera does the same and is re-zoomed during menu transitions.
	 * menuBallCamera frames the menu balls around the origin, and gameCamera frames the table in
	 * world units around the origin.
	 */
	public static OrthographicCamera menuCamera, menuLastCamera, menuBallCamera, gameCamera;
	/**
	 * transformMatrix and combinedMatrix are overwritten for every 3D draw and carry nothing
	 * between calls. The other three are fixed z translations (1, 0.99, 0.98) set in initialize();
	 * raisedMatrix becomes the batch transform before depth-masked sprite passes.
	 */
	public static Matrix4 transformMatrix, combinedMatrix, identityMatrix, raisedMatrix, doubleRaisedMatrix;
	/**
	 * Single batch shared by all drawing; most methods assume it is between begin() and end() and
	 * leave it that way on return.
	 */
	public static SpriteBatch spriteBatch;
	/**
	 * shader samples u_texture and multiplies the texel by the u_colour uniform; shaderColour
	 * draws untextured meshes using per-vertex a_color. Both project with u_projectionViewMatrix.
	 */
	public static ShaderProgram shader, shaderColour;
	/**
	 * loading is the splash image; textureTableBedColour is reassigned by renderGame() every frame
	 * before the bed is drawn.
	 */
	public static Texture loading, textureTableBedColour;
	public static FPSLogger fpslogger;
	/**
	 * Scratch float quaternion that receives a double-precision orientation before it rotates
	 * transformMatrix.
	 */
	static Quaternion floatOrientation;
	/**
	 * Scratch product of a ball orientation and the chalk orientation, reused by renderChalk() on
	 * every call.
	 */
	static com.jalritec.snooker.toan.Quaternion renderedChalkOrientation;
	/**
	 * Vertical offset added to every source row read from textureTableCompound; renderGame()
	 * resets it to 0 each frame.
	 */
	public static int tableY;

	/**
	 * Screen rotation in degrees about the view axis. update() steps rotation by 20 until it
	 * equals targetRotation, which the shown code only ever sets to 0 or 180.
	 */
	public static int rotation, targetRotation = 0;
	public static int fps;
	/**
	 * isStencil selects stencil-buffer masking instead of depth-buffer masking in every pass;
	 * isRotate picks the 180 degree target in update(); isShowingFPS turns on the counter.
	 */
	public static boolean isShowingFPS, isRotate = false,isStencil =false;

	
	/**
	 * Creates cameras, matrices, the batch, both shaders and the loading texture, then applies the
	 * verticalflip preference. Must run once before any other method here, since all of them read
	 * these static fields.
	 */
	public static void initialize(){
		menuCamera = new OrthographicCamera();
		menuLastCamera = new OrthographicCamera();
		menuBallCamera = new OrthographicCamera();
		gameCamera = new OrthographicCamera();
		transformMatrix = new Matrix4();
		combinedMatrix = new Matrix4();
		identityMatrix = new Matrix4();
		// The three translations differ only in z, so sprites drawn through them land at slightly
		// different depths for the depth-masked passes.
		identityMatrix.setToTranslation(0f, 0f, 1f);
		raisedMatrix = new Matrix4();
		raisedMatrix.setToTranslation(0f, 0f, 0.99f);
		doubleRaisedMatrix = new Matrix4();
		doubleRaisedMatrix.setToTranslation(0f, 0f, 0.98f);
		fpslogger = new FPSLogger(); 
		spriteBatch = new SpriteBatch();
		// Textured shader: the vertex stage passes texture coordinates through and projects
		// a_position; the fragment stage tints each texel by u_colour, so the alpha in u_colour
		// fades a whole mesh layer.
		try{
		shader = new ShaderProgram(	
		// vertex
		"attribute vec4 a_position; \t\t\t\t\t\t\t\t\t\n" +
		"attribute vec4 a_normal; \t\t\t\t\t\t\t\t\t\t\n" +
		"attribute vec2 a_texCoord0; \t\t\t\t\t\t\t\t\t\n" +
		"varying vec2 v_texCoords;\t\t\t\t\t\t\t\t\t\t\n" +
		"uniform mat4 u_projectionViewMatrix;\t\t\t\t\t\t\t\n" +
		"void main()\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
		"{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
		"   v_texCoords = a_texCoord0;\t\t\t\t\t\t\t\t\t\n" +
		"\tgl_Position = u_projectionViewMatrix* a_position;\t\t\t\n" +		
		"}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n",							
		// fragment
		"#ifdef GL_ES \t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
		"#define LOWP lowp\t\t\t\t\t\t\t\t\t\t\t\t\n" +
		"precision mediump float;\t\t\t\t\t\t\t\t\t\t\n" +
		"#else\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
		"#define LOWP\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
		"#endif \t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
		"varying vec2 v_texCoords;\t\t\t\t\t\t\t\t\t\t\n" +
		"uniform sampler2D u_texture;\t\t\t\t\t\t\t\t\t\n" +
		"uniform vec4 u_colour;\t\t\t\t\t\t\t\t\t\t\t\n" +

		"void main()\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
		"{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
		"\tgl_FragColor = u_colour*texture2D(u_texture, v_texCoords);\t\n" +
		"}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
		}catch(NullPointerException e){Gdx.app.exit();}
		// Colour shader: outputs the interpolated vertex colour untouched, so meshes drawn with it
		// need an a_color attribute, as the path meshes in renderTakingShot() provide.
		shaderColour = new ShaderProgram(	
												// vertex
												"attribute vec4 a_position; \t\t\t\t\t\t\t\t\t\n" +
												"attribute vec4 a_color; \t\t\t\t\t\t\t\t\t\t\n" +
												"varying vec4 v_color;\t\t\t\t\t\t\t\t\t\t\t\n" +
												"uniform mat4 u_projectionViewMatrix;\t\t\t\t\t\t\t\n" +
												"void main()\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
												"{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
												"   v_color = a_color;\t\t\t\t\t\t\t\t\t\t\t\n" +
												"\tgl_Position = u_projectionViewMatrix* a_position;\t\t\t\n" +		
												"}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n",							
												// fragment
												"#ifdef GL_ES \t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
												"#define LOWP lowp\t\t\t\t\t\t\t\t\t\t\t\t\n" +
												"precision mediump float;\t\t\t\t\t\t\t\t\t\t\n" +
												"#else\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
												"#define LOWP\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
												"#endif \t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
												"varying vec2 v_texCoords;\t\t\t\t\t\t\t\t\t\t\n" +
												"varying vec4 v_color;\t\t\t\t\t\t\t\t\t\t\t\n" +

												"void main()\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
												"{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
												"\tgl_FragColor = v_color;\t\t\t\t\t\t\t\t\t\t\n" +
												"}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
		loading = new Texture(Gdx.files.internal("tainguyen/game/hinhanh/loading.png"));
        // Linear filtering smooths the 1024 by 512 loading region when it is drawn scaled to H by
        // H/2 pixels.
        loading.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		renderedChalkOrientation = new com.jalritec.snooker.toan.Quaternion();
		floatOrientation = new Quaternion();
		// verticalflip 1 starts the screen already turned 180 degrees; setting rotation as well as
		// targetRotation skips the turning animation on the first frame.
		if(Settings.preferences.getInteger("verticalflip", 0) == 1){
			isRotate = true;
			targetRotation = 180;
			rotation = 180;
		}
		// verticalflip 2 turns the screen only when the device reports a positive roll at
		// start-up; the roll is read once here, not every frame.
		if(Settings.preferences.getInteger("verticalflip", 0) == 2){
			if(Gdx.input.getRoll() > 0){
				isRotate = true;
				targetRotation = 180;
				rotation = 180;
			}
		}
	}

	/**
	 * Draws one frame. The batch opens here and closes at the end, so every helper runs inside it.
	 * Layers go in this order: game scene (game screen only), menu with its transition and title
	 * bar, overlay page, fade, option bar, exit fade, FPS counter, rotation borders; each later
	 * layer covers the earlier ones.
	 */
	public static void render(){
		spriteBatch.setProjectionMatrix(menuCamera.combined);

		spriteBatch.begin();

		Gdx.gl.glEnable(GL10.GL_TEXTURE_2D);
		Gdx.gl.glEnable(GL10.GL_BLEND);
		Gdx.gl.glClearColor(0.4f, 0.1f, 0.3f, 1.0f);
		// Depth is cleared to 0, so the depth-masked passes compare against 0 wherever nothing has
		// written depth yet this frame.
		Gdx.gl.glClearDepthf(0.0f);
		
		if(isStencil){
			Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_STENCIL_BUFFER_BIT);
		}else{
			// glClear only touches depth while the depth mask is on, so the mask is enabled for
			// the clear and switched off again so ordinary sprites write no depth.
			Gdx.gl.glDepthMask(true);
			Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);
			Gdx.gl.glDepthMask(false);
		}

		// Only the game screen draws a scene here; the menu is drawn further down because it needs
		// menuCamera and its transition logic.
		switch (ScreenController.screenState){
		case MENUSCREEN:
			// the menu screen is drawn below
			break;
		case GAMESCREEN:
			renderGame();
			break;
		}

		// Re-asserts pixel space for everything below, whichever screen was drawn above.
		spriteBatch.setProjectionMatrix(menuCamera.combined);

		// MENU
		if(ScreenController.screenState == ScreenController.ScreenState.MENUSCREEN){
			// Menu transitions run while interpolatingTime is below 1/6. Dividing by that 1/6 turns
			// that into 0..1, so 1/12 gives 0.5.
			if(Menu.interpolatingTime < Constants.shortInterpolateTime){
				// Entering a menu: the current menu fades in with progress t = interpolatingTime /
				// shortInterpolateTime, while the previous one fades out with 1 - t through
				// menuLastCamera. That camera's viewport is divided by 1 + 12 * interpolatingTime:
				// the factor is 1 at time 0 and 2.2 at time 0.1, so the old menu appears 2.2 times
				// larger as it fades.
				if(Menu.isIn){
					Menu.current.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, Menu.interpolatingTime / Constants.shortInterpolateTime);
					if(Menu.last != null){
						// On Android the viewport width and height are swapped and the camera gets
						// an extra 90 degree turn, matching how update() builds menuCamera there.
						if(Gdx.app.getType() == ApplicationType.Android){
							menuLastCamera.setToOrtho(false, Display.screenHeightPixels/(1+12*Menu.interpolatingTime), Display.screenWidthPixels/(1+12*Menu.interpolatingTime));
							menuLastCamera.up.set(0f, 1f, 0f);
							menuLastCamera.direction.set(0f, 0f, -1f);
							menuLastCamera.rotate(90f, 0f, 0f, 1f);
							menuLastCamera.position.set(Display.screenWidthPixels / 2f, Display.screenHeightPixels / 2f, 1f);
							menuLastCamera.rotate(rotation, 0f, 0f, 1f);
							menuLastCamera.update();
						}else{
							menuLastCamera.setToOrtho(false, Display.screenWidthPixels/(1+12*Menu.interpolatingTime), Display.screenHeightPixels/(1+12*Menu.interpolatingTime));
							menuLastCamera.up.set(0f, 1f, 0f);
							menuLastCamera.direction.set(0f, 0f, -1f);
							menuLastCamera.position.set(Display.screenWidthPixels / 2f, Display.screenHeightPixels / 2f, 1f);
							menuLastCamera.rotate(rotation, 0f, 0f, 1f);
							menuLastCamera.update();
						}
						// The old menu is drawn through the zoomed camera; pixel space is restored
						// right after so later sprites are unaffected.
						spriteBatch.setProjectionMatrix(menuLastCamera.combined);
						Menu.last.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, 1f - Menu.interpolatingTime / Constants.shortInterpolateTime);
						spriteBatch.setProjectionMatrix(menuCamera.combined);
					}
					else{
						// With no previous menu, a black sheet and the loading image fade together
						// from alpha 1 to 0 over the transition, revealing the menu already drawn
						// beneath.
						spriteBatch.setColor(0f, 0f, 0f, 1f - Menu.interpolatingTime / Constants.shortInterpolateTime);
						spriteBatch.draw(Assets.textureWhite, 0f, 0f, 
								Display.screenWidthPixels, 
								Display.screenHeightPixels);
						spriteBatch.setColor(1f, 1f, 1f, 1f - Menu.interpolatingTime / Constants.shortInterpolateTime);
						// The loading image is centred: x = W/2 - H/2 with width H, y = H/4 with
						// height H/2.
						spriteBatch.draw(loading, 
								Display.screenWidthPixels /2 - Display.screenHeightPixels / 2, 
								Display.screenHeightPixels /4, 
								Display.screenHeightPixels, 
								Display.screenHeightPixels /2, 
								0, 
								0, 
								1024, 
								512, 
								false, false);
						spriteBatch.flush();
					}
				}
				else{
					// Leaving a menu reverses the roles. The previous menu is drawn normally and
					// fades out. The current menu goes through menuLastCamera with factor 1 + 12 *
					// (shortInterpolateTime - interpolatingTime), which starts large and falls to
					// 1 as the transition ends, so the new menu shrinks down to normal size.
					if(Menu.last != null){
						Menu.last.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, 1f - Menu.interpolatingTime / Constants.shortInterpolateTime);
						if(Gdx.app.getType() == ApplicationType.Android){
							menuLastCamera.setToOrtho(false, Display.screenHeightPixels/(1+12*(Constants.shortInterpolateTime - Menu.interpolatingTime)), Display.screenWidthPixels/(1+12*(Constants.shortInterpolateTime - Menu.interpolatingTime)));
							menuLastCamera.up.set(0f, 1f, 0f);
							menuLastCamera.direction.set(0f, 0f, -1f);
							menuLastCamera.rotate(90f, 0f, 0f, 1f);
							menuLastCamera.position.set(Display.screenWidthPixels / 2f, Display.screenHeightPixels / 2f, 1f);
							menuLastCamera.rotate(rotation, 0f, 0f, 1f);
							menuLastCamera.update();
						}else{
							menuLastCamera.setToOrtho(false, Display.screenWidthPixels/(1+12*(Constants.shortInterpolateTime - Menu.interpolatingTime)), Display.screenHeightPixels/(1+12*(Constants.shortInterpolateTime - Menu.interpolatingTime)));
							menuLastCamera.up.set(0f, 1f, 0f);
							menuLastCamera.direction.set(0f, 0f, -1f);
							menuLastCamera.position.set(Display.screenWidthPixels / 2f, Display.screenHeightPixels / 2f, 1f);
							menuLastCamera.rotate(rotation, 0f, 0f, 1f);
							menuLastCamera.update();
						}
						spriteBatch.setProjectionMatrix(menuLastCamera.combined);
						Menu.current.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, Menu.interpolatingTime / Constants.shortInterpolateTime);
						spriteBatch.setProjectionMatrix(menuCamera.combined);
					}
					else{
						// No previous menu: a black sheet fading from opaque is flushed first, and
						// the current menu is drawn over it.
						spriteBatch.setColor(0f, 0f, 0f, 1f - Menu.interpolatingTime / Constants.shortInterpolateTime);
						spriteBatch.draw(Assets.textureWhite, 0f, 0f, 
								Display.screenWidthPixels, 
								Display.screenHeightPixels);
						spriteBatch.flush();
						Menu.current.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, Menu.interpolatingTime / Constants.shortInterpolateTime);
					}

				}
			}
			else{
				// While an overlay is animating, the menu fades with 1 - overlay progress; once
				// overlayInterpolateTime reaches shortInterpolateTime the menu is not drawn at
				// all. With overlay time at 0 it draws at full strength.
				if(ScreenController.overlayInterpolateTime > 0f){
					if(ScreenController.overlayInterpolateTime < Constants.shortInterpolateTime){
						Menu.current.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, 1f - ScreenController.overlayInterpolateTime / Constants.shortInterpolateTime);
					}
				}
				else{
					Menu.current.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, 1f);
				}
			}

			//render Titlebar
			if(Menu.interpolatingTime < Constants.shortInterpolateTime && Menu.last == null){
				renderTitleBar(Menu.interpolatingTime / Constants.shortInterpolateTime);
			}
			else{
				renderTitleBar(1f);
			}

		}

		// OVERLAY SCREENS

		boolean isFading;
		// Overlay in transition. Each page is drawn while it is the open overlay or, once
		// overlayState is back to NONE, while it was the last one, so a closing page still gets
		// the current progress value. The dim sheet's alpha is 0.6 times progress, 0.3 halfway.
		if(ScreenController.overlayInterpolateTime > 0f &&
				ScreenController.overlayInterpolateTime < Constants.shortInterpolateTime){
			
			if(isStencil){
				Gdx.gl.glClear(GL10.GL_STENCIL_BUFFER_BIT);
			}else{
				Gdx.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
			}
			
			if(ScreenController.overlayState ==  ScreenController.OverlayState.OPTIONSCREEN || 
					(ScreenController.overlayState ==  ScreenController.OverlayState.NONE &&
					 ScreenController.lastOverlayState ==  ScreenController.OverlayState.OPTIONSCREEN)
			){
				spriteBatch.setColor(0.25f, 0.25f, 0.25f, 0.6f * ScreenController.overlayInterpolateTime / Constants.shortInterpolateTime);
				// The dim sheet starts above the option bar at optionBarHeightPixels and spans
				// gameHeightPixels, leaving the option bar undimmed.
				spriteBatch.draw(Assets.textureWhite, 0f, 
						Display.optionBarHeightPixels, 
						Display.screenWidthPixels, 
						Display.gameHeightPixels);
				spriteBatch.flush();	
				OptionsPage.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, ScreenController.overlayInterpolateTime / Constants.shortInterpolateTime);
			}

			if(ScreenController.overlayState ==  ScreenController.OverlayState.STATSCREEN || 
					(ScreenController.overlayState ==  ScreenController.OverlayState.NONE &&
					 ScreenController.lastOverlayState ==  ScreenController.OverlayState.STATSCREEN)
			){
				spriteBatch.setColor(0.25f, 0.25f, 0.25f, 0.6f * ScreenController.overlayInterpolateTime / Constants.shortInterpolateTime);
				spriteBatch.draw(Assets.textureWhite, 0f, 
						Display.optionBarHeightPixels, 
						Display.screenWidthPixels, 
						Display.gameHeightPixels);
				spriteBatch.flush();	
				StatsPage.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, ScreenController.overlayInterpolateTime / Constants.shortInterpolateTime);
			}

			if(ScreenController.overlayState ==  ScreenController.OverlayState.KEYBOARD || 
					(ScreenController.overlayState ==  ScreenController.OverlayState.NONE &&
					 ScreenController.lastOverlayState ==  ScreenController.OverlayState.KEYBOARD)
			){
				spriteBatch.setColor(0.25f, 0.25f, 0.25f, 0.6f * ScreenController.overlayInterpolateTime / Constants.shortInterpolateTime);
				spriteBatch.draw(Assets.textureWhite, 0f, 
						Display.optionBarHeightPixels, 
						Display.screenWidthPixels, 
						Display.gameHeightPixels);
				spriteBatch.flush();	
				KeyboardPage.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, ScreenController.overlayInterpolateTime / Constants.shortInterpolateTime);
			}
		}
		else{
			if(ScreenController.overlayState ==  ScreenController.OverlayState.OPTIONSCREEN){
				spriteBatch.setColor(0.25f, 0.25f, 0.25f, 0.6f);
				spriteBatch.draw(Assets.textureWhite, 0f, 
						Display.optionBarHeightPixels, 
						Display.screenWidthPixels, 
						Display.gameHeightPixels);
				spriteBatch.flush();
				OptionsPage.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, 1f);
			}

			if(ScreenController.overlayState ==  ScreenController.OverlayState.STATSCREEN){
				spriteBatch.setColor(0.25f, 0.25f, 0.25f, 0.6f);
				spriteBatch.draw(Assets.textureWhite, 0f, 
						Display.optionBarHeightPixels, 
						Display.screenWidthPixels, 
						Display.gameHeightPixels);
				spriteBatch.flush();
				StatsPage.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, 1f);
			}

			if(ScreenController.overlayState ==  ScreenController.OverlayState.KEYBOARD){
				spriteBatch.setColor(0.25f, 0.25f, 0.25f, 0.6f);
				spriteBatch.draw(Assets.textureWhite, 0f, 
						Display.optionBarHeightPixels, 
						Display.screenWidthPixels, 
						Display.gameHeightPixels);
				spriteBatch.flush();
				KeyboardPage.render(spriteBatch, Assets.menuFontSmall, Assets.menuFontLarge, 1f);
			}
		}


		// FADE INTERPOLATION
		isFading = ScreenController.fadeTime < Constants.shortInterpolateTime;

		// When not exiting, the fade goes under the option bar, so the bar stays visible; when
		// exiting, the same fade is drawn after the bar further down and covers it too.
		if(isFading & !ScreenController.isToExit){
			spriteBatch.setColor(0f, 0f, 0f, 
					(ScreenController.fadeTime) / Constants.shortInterpolateTime);
			spriteBatch.draw(Assets.textureWhite, 0f, 0f, 
					Display.screenWidthPixels, Display.screenWidthPixels);
			spriteBatch.flush();

		}

		renderOptionBar();

		if(ScreenController.fadeTime < Constants.shortInterpolateTime && ScreenController.isToExit){
			spriteBatch.setColor(0f, 0f, 0f,
					(ScreenController.fadeTime) / Constants.shortInterpolateTime);
			spriteBatch.draw(Assets.textureWhite, 0f, 0f, 
					Display.screenWidthPixels, Display.screenWidthPixels);
			spriteBatch.flush();
		}


		// While isExiting, the screen is covered with solid black every frame.
		if(ScreenController.isExiting){
			spriteBatch.setColor(0f, 0f, 0f,
					1);
			spriteBatch.draw(Assets.textureWhite, 0f, 0f, 
					Display.screenWidthPixels, Display.screenWidthPixels);
			spriteBatch.flush();
		}

		// FPS Counter
		if(isShowingFPS)renderFPS();

		// black out the area around the screen while it is rotating
		if(rotation != targetRotation){
			spriteBatch.setColor(0f, 0f, 0f, 1f);
			spriteBatch.draw(Assets.textureWhite, -Display.screenWidthPixels/2, -Display.screenHeightPixels/2, Display.screenWidthPixels * 2, Display.screenHeightPixels / 2);
			spriteBatch.draw(Assets.textureWhite, -Display.screenWidthPixels/2, Display.screenHeightPixels, Display.screenWidthPixels * 2, Display.screenHeightPixels/2);
			spriteBatch.draw(Assets.textureWhite, -Display.screenWidthPixels/2, 0f, Display.screenWidthPixels / 2, Display.screenHeightPixels);
			spriteBatch.draw(Assets.textureWhite, Display.screenWidthPixels, 0f, Display.screenWidthPixels / 2, Display.screenHeightPixels);
		}
		
		spriteBatch.end();
	}

	/**
	 * Draws one ball mesh with the textured shader, which the caller must already have begun with
	 * the batch ended. The transform scales the mesh by Balls.radius, moves it to the ball's x,y
	 * with z = -radius, and applies the ball's orientation. camera.combined times that transform
	 * is sent as u_projectionViewMatrix. Each texture layer of ballRender is a separate pass over
	 * the same mesh, tinted by its colour with alpha scaled by the alpha argument, and blending
	 * stacks the layers.
	 */
	public static void renderBall(PhysicsBall ball, BallRender ballRender, float alpha, Camera camera) {
		Gdx.gl.glEnable(GL10.GL_BLEND);

		floatOrientation.set((float) ball.currentState.orientation.x,
				(float) ball.currentState.orientation.y,
				(float) ball.currentState.orientation.z,
				(float) ball.currentState.orientation.w);

		transformMatrix.setToTranslationAndScaling(
				(float) ball.currentState.position.x,
				(float) ball.currentState.position.y, -(float) Balls.radius,
				(float) Balls.radius, (float) Balls.radius,
				(float) Balls.radius);
		transformMatrix.rotate(floatOrientation);
		combinedMatrix.set(camera.combined);
		combinedMatrix.mul(transformMatrix);
		shader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
		shader.setUniformi("u_texture", 0);

		// mark the cue ball and the object ball so the guide lines are not drawn over them
		if (ball.index == 0) {
			if(isStencil){
				Gdx.gl.glEnable(GL10.GL_STENCIL_TEST);
				
				Gdx.gl.glStencilFunc(GL10.GL_ALWAYS, 4, 4);
				Gdx.gl.glStencilOp(GL10.GL_REPLACE, GL10.GL_REPLACE, GL10.GL_REPLACE);
				
			}
			else{
				Gdx.gl.glEnable(GL10.GL_DEPTH_TEST);
				Gdx.gl.glDepthFunc(GL10.GL_ALWAYS);
				Gdx.gl.glDepthMask(true);
			}
		} else if (ball.index == TakeShot.objectBall && isStencil) {
			Gdx.gl.glEnable(GL10.GL_STENCIL_TEST);
			
			Gdx.gl.glStencilFunc(GL10.GL_ALWAYS, 2, 2);
			Gdx.gl.glStencilOp(GL10.GL_REPLACE, GL10.GL_REPLACE, GL10.GL_REPLACE);
		}

		// Render
		for (int i = 0; i < ballRender.textures.length; i++) {
			// Wrap mode is set after bind() because texture parameters apply to the currently
			// bound texture; each layer needs its own call.
			ballRender.textures[i].bind();
			shader.setUniformf("u_colour", ballRender.colours[i].r, ballRender.colours[i].g, ballRender.colours[i].b, ballRender.colours[i].a * alpha);
			Gdx.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
			Gdx.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
			Assets.meshBall.render(shader, GL10.GL_TRIANGLES);
		}

		// Turns off whichever test was enabled above, so the next ball is drawn without masking.
		if (ball.index == 0 || ball.index == TakeShot.objectBall) {
			if(!isStencil){
				Gdx.gl.glDisable(GL10.GL_DEPTH_TEST);
				Gdx.gl.glDepthMask(false);
			}
			else{
				Gdx.gl.glDisable(GL10.GL_STENCIL_TEST);
			}
		}
	}

	/**
	 * One soft shadow per table light. angle is the light-to-ball direction in units of pi, so 180
	 * * angle is degrees. distance is the horizontal light-to-ball distance over the light's z
	 * minus the radius. uvScale = sqrt(1 + distance squared) stretches the sprite along that
	 * direction and dims it: distance 0 gives scale 1 and alpha 0.1, distance 1 gives about 1.41
	 * and 0.071.
	 */
	public static void renderBallShadows(PhysicsBall ball){
		float angle, distance, uvScale;
		for (int i = 0; i < Table.lights.length; i ++){
			angle = (float) (Math.atan2((ball.currentState.position.y - Table.lights[i].y), (ball.currentState.position.x - Table.lights[i].x)) / Math.PI);
			distance = (float) (ball.currentState.position.dst(Table.lights[i].x, Table.lights[i].y, 0.0) /  (Table.lights[i].z - Balls.radius));
			uvScale = (float) Math.sqrt(1 + (distance * distance));
			spriteBatch.setColor(0f, 0f, 0f, 0.1f / uvScale);
			// The sprite is 3R square with origin x = 0.75R * (2 - distance / uvScale). That is
			// 1.5R, the centre, for a light straight above, and about 0.97R at distance 1, moving
			// toward the edge nearest the light. Placing position minus origin keeps the origin on
			// the ball centre, so the stretch extends away from the light.
			spriteBatch.draw(Assets.textureBallShadow, 
					(float) ball.currentState.position.x - (1.5f * (2 + -distance / uvScale) * (float) Balls.radius / 2), 
					(float) ball.currentState.position.y - (1.5f * (float) Balls.radius), 
					(1.5f * (2 + -distance / uvScale) * (float) Balls.radius / 2), 
					(1.5f * (float) Balls.radius), 
					(3f * (float) Balls.radius), (3f * (float) Balls.radius), uvScale, 1f, 180f * angle, 
					0, 0, 32, 32, false, false);
		}
	}

	/**
	 * Large highlight centred on the ball. border = 0.625R, so the sprite is 4R - 1.25R = 2.75R
	 * wide and starts at x - 1.375R, centring it exactly. It samples the 88 by 88 texel region
	 * inset 20 texels from the texture corner.
	 */
	public static void renderBallShine(PhysicsBall ball) {
		float border = 80f * (float) Balls.radius / 128f;

		// A potted ball's alpha is 0.4 + 0.4 * clamp((innerRadius + R - d) / 2R), with d its
		// distance to its pocket's position. d = innerRadius + R or more gives 0.4; d =
		// innerRadius - R or less gives 0.8.
		if (ball.currentState.isPotted) {
			spriteBatch.setColor(
					1f, 
					1f,
					1f, 0.4f + 0.4f * (float) Math.max(0, Math.min(1, (-ball.currentState.position.dst(Table.pockets[ball.currentState.pocketIndex].position) + Balls.radius + Table.pockets[ball.currentState.pocketIndex].innerRadius) / (2 * Balls.radius)))	);
		} else {

			spriteBatch.setColor(1f, 1f, 1f, 0.8f);
		}
		spriteBatch.draw(Assets.textureShine, (float) ball.currentState.position.x
				+ ((float) Balls.radius * -2) + border, (float) ball.currentState.position.y
				+ ((float) Balls.radius * -2) + border, (float) Balls.radius * 4 - 2 * border,
				(float) Balls.radius * 4 - 2 * border, 20, 20, 128 - 40, 128 - 40, false, false);
	}

	/**
	 * Draws red rings over balls. One marks the current cue ball for the move icon, and one per
	 * ballCallIcon entry marks the ball with the same index in ballStateRendered, so that array
	 * must be indexed like physicsBalls. Each ring is 2 * currentScale across, centred on its
	 * ball, and is skipped when its scale or alpha is 0.
	 */
	public static void renderCalls(){
		if(CallingBalls.ballMoveIcon.currentScale > 0f
				&& CallingBalls.ballMoveIcon.currentColorA > 0f
				)
		{
			spriteBatch.setColor(CallingBalls.ballMoveIcon.currentColorR, 0f, 0f, CallingBalls.ballMoveIcon.currentColorA);
			spriteBatch.draw(Assets.textureRing ,
					(float) RenderBalls.ballStateRendered.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position.x - CallingBalls.ballMoveIcon.currentScale ,
					(float) RenderBalls.ballStateRendered.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position.y - CallingBalls.ballMoveIcon.currentScale ,
					CallingBalls.ballMoveIcon.currentScale * 2 , CallingBalls.ballMoveIcon.currentScale * 2 );
		}

		for(int i = 0; i < CallingBalls.ballCallIcon.length ; i++){
			if(CallingBalls.ballCallIcon[i].currentScale > 0f
					&& CallingBalls.ballCallIcon[i].currentColorA > 0f
					)
			{
				spriteBatch.setColor(CallingBalls.ballCallIcon[i].currentColorR, 0f, 0f, CallingBalls.ballCallIcon[i].currentColorA);
				spriteBatch.draw(Assets.textureRing ,
						(float) RenderBalls.ballStateRendered.physicsBalls[i].currentState.position.x - CallingBalls.ballCallIcon[i].currentScale ,
						(float) RenderBalls.ballStateRendered.physicsBalls[i].currentState.position.y - CallingBalls.ballCallIcon[i].currentScale ,
						CallingBalls.ballCallIcon[i].currentScale * 2 , CallingBalls.ballCallIcon[i].currentScale * 2 );
			}
		}
		spriteBatch.flush();
	}

	/**
	 * Draws the chalk mark on ball i as a second textured mesh with the same transform as the
	 * ball. Its orientation is the ball orientation multiplied by chalkOrientation, so the mark
	 * turns with the ball. Alpha is the ball's chalk fade, further multiplied by shotFade while a
	 * shot is being taken. The textured shader must already be begun.
	 */
	public static void renderChalk(int i){
		Gdx.gl.glEnable(GL10.GL_BLEND);

		renderedChalkOrientation.set(RenderBalls.ballStateRendered.physicsBalls[i].currentState.orientation);
		renderedChalkOrientation.mul(RenderBalls.ballStateRendered.chalkOrientation);
		floatOrientation.set((float) renderedChalkOrientation.x, 
				(float) renderedChalkOrientation.y, 
				(float) renderedChalkOrientation.z, 
				(float) renderedChalkOrientation.w);

		transformMatrix.setToTranslationAndScaling(
				(float) RenderBalls.ballStateRendered.physicsBalls[i].currentState.position.x, 
				(float) RenderBalls.ballStateRendered.physicsBalls[i].currentState.position.y, 
				-(float) Balls.radius, 
				(float) Balls.radius, 
				(float) Balls.radius,
				(float) Balls.radius
				);
		transformMatrix.rotate(floatOrientation);
		combinedMatrix.set(gameCamera.combined);
		combinedMatrix.mul(transformMatrix);
		shader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
		shader.setUniformi("u_texture", 0);
		if(TakeShot.isTakingShot){
			shader.setUniformf("u_colour", 
					1, 
					1, 
					1,
					TakeShot.shotFade * Game.chalkFades[i].fade);
		}else{
			shader.setUniformf("u_colour", 
					1, 
					1, 
					1,
					Game.chalkFades[i].fade);
		}
	
		Assets.textureCueBallChalk.bind();
		Assets.meshBall.render(shader, GL10.GL_TRIANGLES);
	}

	/**
	 * Translucent arrows 8R square centred on the ball the editor has selected; bn maps the
	 * editor's selection index to a ball index.
	 */
	public static void renderChallengeEditor(){
		spriteBatch.setColor(0f, 0f, 0f, 0.25f);
		spriteBatch.draw(Assets.textureArrows, 
				(float) RenderBalls.ballStateRendered.physicsBalls[Challenge.currentChallengeLevelData.bn[ChallengeEditor.selected]].currentState.position.x - (float) Balls.radius * 4, 
				(float) RenderBalls.ballStateRendered.physicsBalls[Challenge.currentChallengeLevelData.bn[ChallengeEditor.selected]].currentState.position.y - (float) Balls.radius * 4, 
				(float) Balls.radius * 8, 
				(float) Balls.radius * 8);
		spriteBatch.flush();
	}

	/**
	 * Draws cushions and outer rails from regions of textureTableCompound. Each piece is drawn
	 * four times, once per quadrant, with flipX and flipY mirroring one region. Source widths run
	 * 800 texels per world unit: a half-length of 0.95 reads (int)(800 * 0.95) = 760 texels.
	 * Cushions use Table.colour; corners and outer rails use white at half alpha.
	 */
	public static void renderCushions(){
		spriteBatch.setColor(Table.colour);

		// Long cushions
		spriteBatch.draw(Assets.textureTableCompound, 0.025f + -(float) Table.tableTotalWidthHalf, (float) Table.tableTotalHeightHalf - 0.025f - 0.08f, (float) Table.tableTotalWidthHalf / 2 - 0.025f, 0.08f, 20, tableY + 148, (int) (800 * Table.tableTotalWidthHalf / 2) - 20, 64, false, false);
		spriteBatch.draw(Assets.textureTableCompound, 0.025f + -(float) Table.tableTotalWidthHalf, 
				0.025f + -(float) Table.tableTotalHeightHalf, 
				(float) Table.tableTotalWidthHalf / 2 - 0.025f, 
				0.08f, 20, tableY + 148, (int) (800 * Table.tableTotalWidthHalf / 2) - 20, 64, false, true);
		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf - (float) Table.tableTotalWidthHalf / 2, 
				(float) Table.tableTotalHeightHalf - 0.025f - 0.08f, 
				(float) Table.tableTotalWidthHalf / 2 - 0.025f, 
				0.08f, 20, tableY + 148, (int) (800 * Table.tableTotalWidthHalf / 2) - 20, 64, true, false);
		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf - (float) Table.tableTotalWidthHalf / 2, 
				0.025f + -(float) Table.tableTotalHeightHalf, 
				(float) Table.tableTotalWidthHalf / 2 - 0.025f, 
				0.08f, 20, tableY + 148, (int) (800 * Table.tableTotalWidthHalf / 2) - 20, 64, true, true);

		// Long cushions next to the middle pockets
		spriteBatch.draw(Assets.textureTableCompound, -(float) Table.tableTotalWidthHalf + (float) Table.tableTotalWidthHalf / 2, 
				(float) Table.tableTotalHeightHalf - 0.025f - 0.08f, 
				(float) Table.tableTotalWidthHalf / 2, 
				0.08f, 1024 - 8 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 148, (int) (800 * Table.tableTotalWidthHalf / 2), 64, false, false);
		spriteBatch.draw(Assets.textureTableCompound, -(float) Table.tableTotalWidthHalf + (float) Table.tableTotalWidthHalf / 2, 
				0.025f + -(float) Table.tableTotalHeightHalf, 
				(float) Table.tableTotalWidthHalf / 2, 
				0.08f, 1024 - 8 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 148, (int) (800 * Table.tableTotalWidthHalf / 2), 64, false, true);
		spriteBatch.draw(Assets.textureTableCompound, 0, 
				(float) Table.tableTotalHeightHalf - 0.025f - 0.08f, 
				(float) Table.tableTotalWidthHalf / 2, 
				0.08f, 1024 - 8 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 148, (int) (800 * Table.tableTotalWidthHalf / 2), 64, true, false);
		spriteBatch.draw(Assets.textureTableCompound, 0, 
				0.025f + -(float) Table.tableTotalHeightHalf, 
				(float) Table.tableTotalWidthHalf / 2, 
				0.08f, 1024 - 8 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 148, (int) (800 * Table.tableTotalWidthHalf / 2), 64, true, true);

		// Short cushions
		spriteBatch.draw(Assets.textureTableCompound, 0.025f + -(float) Table.tableTotalWidthHalf, 
				(float) Table.tableTotalHeightHalf - 0.025f, 
				0, 0,
				(float) Table.tableTotalHeightHalf - 0.025f, 0.08f, 1, 1, -90, 20, tableY + 148, (int) (800 * Table.tableTotalHeightHalf) - 20, 64, false, true);
		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf - 0.025f, 
				0.025f + -(float) Table.tableTotalHeightHalf, 
				0, 0,
				(float) Table.tableTotalHeightHalf - 0.025f, 0.08f, 1, 1, 90, 20,  tableY + 148, (int) (800 * Table.tableTotalHeightHalf) - 20, 64, false, true);
		spriteBatch.draw(Assets.textureTableCompound, 0.025f + -(float) Table.tableTotalWidthHalf, 
				0, 
				0, 0,
				(float) Table.tableTotalHeightHalf - 0.025f, 0.08f, 1, 1, -90, 20, tableY + 148, (int) (800 * Table.tableTotalHeightHalf) - 20, 64, true, true);
		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf - 0.025f, 
				0, 
				0, 0,
				(float) Table.tableTotalHeightHalf - 0.025f, 0.08f, 1, 1, 90, 20, tableY + 148, (int) (800 * Table.tableTotalHeightHalf) - 20, 64, true, true);


		// Corners and outer rails are drawn in half-alpha white instead of Table.colour.
		spriteBatch.setColor(1f, 1f, 1f, 0.5f);

		// OUTER CORNERS
		spriteBatch.draw(Assets.textureTableCompound, -(float) Table.tableTotalWidthHalf, 
				(float) Table.tableTotalHeightHalf - 0.115f, 
				0.115f, 0.115f, 2, tableY + 258, 92, 92, false, false);
		spriteBatch.draw(Assets.textureTableCompound, -(float) Table.tableTotalWidthHalf, 
				-(float) Table.tableTotalHeightHalf, 
				0.115f, 0.115f, 2, tableY + 258, 92, 92, false, true);
		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf - 0.115f, 
				(float) Table.tableTotalHeightHalf - 0.115f, 
				0.115f, 0.115f, 2, tableY + 258, 92, 92, true, false);
		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf - 0.115f, 
				-(float) Table.tableTotalHeightHalf, 
				0.115f, 0.115f, 2, tableY + 258, 92, 92, true, true);

		// Outer long rails
		spriteBatch.draw(Assets.textureTableCompound, 0.115f + -(float) Table.tableTotalWidthHalf, 
				(float) Table.tableTotalHeightHalf - 0.08f, 
				(float) Table.tableTotalWidthHalf / 2 - 0.115f, 
				0.08f, 92 + 2, tableY + 258, (int) (800 * Table.tableTotalWidthHalf / 2) - 92, 64, false, false);
		spriteBatch.draw(Assets.textureTableCompound, -(float) Table.tableTotalWidthHalf / 2, 
				(float) Table.tableTotalHeightHalf - 0.08f, 
				(float) Table.tableTotalWidthHalf / 2, 
				0.08f, 1024 - 6 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 258, (int) (800 * Table.tableTotalWidthHalf / 2), 64, false, false);

		spriteBatch.draw(Assets.textureTableCompound, 0.115f + -(float) Table.tableTotalWidthHalf, 
				-(float) Table.tableTotalHeightHalf, 
				(float) Table.tableTotalWidthHalf / 2 - 0.115f, 
				0.08f, 92 + 2, tableY + 258, (int) (800 * Table.tableTotalWidthHalf / 2) - 92, 64, false, true);
		spriteBatch.draw(Assets.textureTableCompound, -(float) Table.tableTotalWidthHalf / 2, 
				-(float) Table.tableTotalHeightHalf, 
				(float) Table.tableTotalWidthHalf / 2, 
				0.08f, 1024 - 6 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 258, (int) (800 * Table.tableTotalWidthHalf / 2), 64, false, true);

		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf / 2, 
				(float) Table.tableTotalHeightHalf - 0.08f, 
				(float) Table.tableTotalWidthHalf / 2 - 0.115f, 
				0.08f, 92 + 2, tableY + 258, (int) (800 * Table.tableTotalWidthHalf / 2) - 92, 64, true, false);
		spriteBatch.draw(Assets.textureTableCompound, 0, 
				(float) Table.tableTotalHeightHalf - 0.08f, 
				(float) Table.tableTotalWidthHalf / 2, 
				0.08f, 1024 - 6 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 258, (int) (800 * Table.tableTotalWidthHalf / 2), 64, true, false);

		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf / 2, 
				-(float) Table.tableTotalHeightHalf, 
				(float) Table.tableTotalWidthHalf / 2 - 0.115f, 
				0.08f, 92 + 2, tableY + 258, (int) (800 * Table.tableTotalWidthHalf / 2) - 92, 64, true, true);
		spriteBatch.draw(Assets.textureTableCompound, 0, 
				-(float) Table.tableTotalHeightHalf, 
				(float) Table.tableTotalWidthHalf / 2, 
				0.08f, 1024 - 6 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 258, (int) (800 * Table.tableTotalWidthHalf / 2), 64, true, true);

		// Outer short rails
		spriteBatch.draw(Assets.textureTableCompound, -(float) Table.tableTotalWidthHalf, 
				(float) Table.tableTotalHeightHalf - 0.115f, 
				0f, 
				0f,
				(float) Table.tableTotalHeightHalf - 0.115f, 
				0.08f, 
				1f, 
				1f, 
				-90f,    
				94, tableY + 258, (int) (800 * Table.tableTotalHeightHalf) - 92, 64, false, true);
		spriteBatch.draw(Assets.textureTableCompound, -(float) Table.tableTotalWidthHalf, 
				0,
				0f, 
				0f,
				(float) Table.tableTotalHeightHalf - 0.115f, 
				0.08f, 
				1f, 
				1f, 
				-90f,    
				94, tableY + 258, (int) (800 * Table.tableTotalHeightHalf) - 92, 64, true, true);

		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf, 
				0.115f + -(float) Table.tableTotalHeightHalf, 
				0f, 
				0f,
				(float) Table.tableTotalHeightHalf - 0.115f, 
				0.08f, 
				1f, 
				1f, 
				90f,    
				94, tableY + 258, (int) (800 * Table.tableTotalHeightHalf) - 92, 64, false, true);
		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf, 
				0,
				0f, 
				0f,
				(float) Table.tableTotalHeightHalf - 0.115f, 
				0.08f, 
				1f, 
				1f, 
				90f,    
				94, tableY + 258, (int) (800 * Table.tableTotalHeightHalf) - 92, 64, true, true);


		spriteBatch.flush();
	}

	/**
	 * Draws the frame rate just above the game area: green above 50, orange from 31 to 50, red at
	 * 30 or below. shotBarFont keeps that colour until the next caller sets its own.
	 */
	public static void renderFPS(){
		fps = Gdx.graphics.getFramesPerSecond();

		if(fps> 50)
			Assets.shotBarFont.setColor(0f, 1f, 0f, 1f);
		else if(fps> 30)
			Assets.shotBarFont.setColor(1f, 0.55f, 0f, 1f);
		else
			Assets.shotBarFont.setColor(0.8f, 0f, 0f, 1f);

		Assets.shotBarFont.draw(spriteBatch, String.valueOf(fps), 10f, Display.gameHeightPixels + 10);     
	}

	/**
	 * Draws balls listed in ballsPotted whose motion is non-zero. The first Balls.number entries
	 * are scanned, with -1 marking an empty slot. Each such ball gets its own batch-to-shader
	 * switch with face culling on for the mesh. Then come its small shines, its chalk if it is the
	 * cue ball and the chalk fade is above 0, and its large shine.
	 */
	public static void renderFallingBalls(){

		for (int i = 0; i < Balls.number; i++){
			if (RenderBalls.ballStateRendered.ballsPotted[i] != -1 && RenderBalls.ballStateRendered.physicsBalls[RenderBalls.ballStateRendered.ballsPotted[i]].currentState.motion != 0){
				Gdx.gl.glEnable(GL10.GL_CULL_FACE);
				spriteBatch.end(); // end sprite batch for shader
				shader.begin();
				// The layer set is chosen through Balls.balls[index].number, so the look follows
				// the ball's number rather than its slot in ballsPotted.
				renderBall(RenderBalls.ballStateRendered.physicsBalls[RenderBalls.ballStateRendered.ballsPotted[i]], Balls.ballRenders[Balls.balls[RenderBalls.ballStateRendered.physicsBalls[RenderBalls.ballStateRendered.ballsPotted[i]].index].number], 1f, gameCamera);
				shader.end();
				spriteBatch.begin(); // begin sprite batch again
				Gdx.gl.glDisable(GL10.GL_CULL_FACE);
				renderShines(RenderBalls.ballStateRendered.physicsBalls[RenderBalls.ballStateRendered.ballsPotted[i]]);
				spriteBatch.flush();

				if (RenderBalls.ballStateRendered.ballsPotted[i] == 0 && Game.chalkFades[0].fade > 0f){
					Gdx.gl.glEnable(GL10.GL_CULL_FACE);
					spriteBatch.end(); // end sprite batch for shader
					shader.begin();
					renderChalk(0);
					shader.end();
					spriteBatch.begin(); // begin sprite batch again
					Gdx.gl.glDisable(GL10.GL_CULL_FACE);
				}
				spriteBatch.flush();

				renderBallShine(RenderBalls.ballStateRendered.physicsBalls[RenderBalls.ballStateRendered.ballsPotted[i]]);
				spriteBatch.flush();
			}
		}
	}

	/**
	 * Draws the table scene back to front in gameCamera world units: pockets, moving potted balls,
	 * bed, balls on the table, hamper shading, cushions, then aiming aids and mode markers with no
	 * overlay open. It then switches to pixel space for the spin control, shot bar and opening
	 * fade. That fade's alpha, 1 - fadeUpTime / shortInterpolateTime, falls from 1 to 0.
	 */
	public static void renderGame(){
		spriteBatch.setProjectionMatrix(gameCamera.combined);
		// Bed texture and atlas row offset are reset every frame, so values assigned to them
		// elsewhere last only until this line runs again.
		textureTableBedColour = Assets.textureTableUKBedColour;
		tableY = 0;

		renderTablePockets();

		// Moving potted balls are drawn before the bed and cushions, so those later layers are
		// drawn over them where they overlap.
		renderFallingBalls();

		renderTableBed();

		renderTopBalls();

		// Hamper shading appears only while the cue has power above zero.
		if (TakeShot.cuePower > 0)
			renderHamperers();

		renderCushions();

		if (ScreenController.overlayState == OverlayState.NONE) {
			renderTakingShot();
			// Call rings appear in match and tutorial games; the challenge editor's arrows only
			// while the editor is active.
			switch(Game.gameType){
			case CHALLENGE:
				if(ChallengeEditor.isActive)renderChallengeEditor();
				break;
			case MATCH:
				renderCalls();
				break;
			case TUTORIAL:
				renderCalls();
				break;
			default:
				break;
			}
		}

		spriteBatch.setProjectionMatrix(menuCamera.combined);

		// The spin control is drawn in pixel space, only with no overlay and while its
		// interpolation is above 0.
		if (ScreenController.overlayState == OverlayState.NONE) if(AdjustSpin.interpolation > 0f)AdjustSpin.render(spriteBatch);

		renderShotBar();

		if (Game.fadeUpTime < Constants.shortInterpolateTime){
			spriteBatch.setColor(0f, 0f, 0f, 1 - Game.fadeUpTime / Constants.shortInterpolateTime);
			spriteBatch.draw(Assets.textureWhite, 0f, 0f, 
					Display.screenWidthPixels, Display.screenHeightPixels);
			Renderer.spriteBatch.flush();
		}
	}

	/**
	 * Shades the balls and cushions flagged in Hamperers, using the simulated ball state shifted
	 * by offsetVector. Balls get a black disc mesh of ballHamperRadius at z 0.995, drawn by the
	 * textured shader. Cushions get atlas strips drawn by the batch. Both use alpha 0.3 *
	 * shotFade. The batch is ended and reopened inside, so it must be open on entry.
	 */
	public static void renderHamperers() {
		spriteBatch.end();
		shader.begin();
		// Stencil mode draws the discs only on pixels with bit 4 set, which at this point in the
		// frame are those the cue ball marked in renderBall(). Depth mode tests LESS without
		// writing depth.
		if(isStencil){
			Gdx.gl.glEnable(GL10.GL_STENCIL_TEST);
			Gdx.gl.glStencilFunc(GL10.GL_EQUAL, 4, 4);
			Gdx.gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
		}else{
			Gdx.gl.glEnable(GL10.GL_DEPTH_TEST);
			Gdx.gl.glDepthMask(false);
			Gdx.gl.glDepthFunc(GL10.GL_LESS);
		}
		
		Gdx.gl.glEnable(GL10.GL_BLEND);

		Assets.textureWhite.bind();

		// Starts at 1, so ball 0 never gets a disc here.
		for (int i = 1; i < Balls.number; i++)
			if (Hamperers.isBallsHampering[i]){
				transformMatrix.setToTranslationAndScaling((float) Game.currentBallStateSimulated.physicsBalls[i].currentState.position.x + (float) Hamperers.offsetVector.x, 
						(float) Game.currentBallStateSimulated.physicsBalls[i].currentState.position.y + (float) Hamperers.offsetVector.y, 
						0.995f, 
						(float) Hamperers.ballHamperRadius, 
						(float) Hamperers.ballHamperRadius, 
						1f); 
				combinedMatrix.set(gameCamera.combined);
				combinedMatrix.mul(transformMatrix);
				shader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
				shader.setUniformi("u_texture", 0);
				shader.setUniformf("u_colour", 0f, 0f, 0f, 0.3f * TakeShot.shotFade);
				Assets.meshCircle.render(shader, GL10.GL_TRIANGLES);
			}

		shader.end();
		spriteBatch.begin();
		// In depth mode the cushion strips go through raisedMatrix with a LESS test; the batch
		// keeps raisedMatrix as its transform after this method returns.
		if(!isStencil){
			spriteBatch.setTransformMatrix(raisedMatrix);
			Gdx.gl.glEnable(GL10.GL_DEPTH_TEST);
			Gdx.gl.glDepthFunc(GL10.GL_LESS);
		}
		
		if (Hamperers.isCushionsHampering){
			spriteBatch.setColor(0f, 0f, 0f, 0.3f * TakeShot.shotFade);
			// Each side's strips are drawn only when the simulated ball 0 is within one radius of
			// that play-area edge, shifted by offsetVector: left, right, bottom, then top. Left
			// and right use two strips rotated 90 degrees; bottom and top use four half-length
			// strips mirrored as in renderCushions().
			if (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x < -Table.tablePlayWidthHalf + Balls.radius + Hamperers.offsetVector.x){
				spriteBatch.draw(Assets.textureTableCompound, 
						(float) Hamperers.offsetVector.x - (float) Table.tableTotalWidthHalf, 
						(float) Hamperers.offsetVector.y + (float) Table.tableTotalHeightHalf, 
						0, 0,
						(float) Table.tableTotalHeightHalf, 
						0.08f, 
						1f, 
						1f, 
						-90f,    
						0, tableY + 384, (int) (800 * Table.tableTotalHeightHalf), 64, false, true);
				spriteBatch.draw(Assets.textureTableCompound, (float) Hamperers.offsetVector.x - (float) Table.tableTotalWidthHalf, (float) Hamperers.offsetVector.y, 0, 0, 
						(float) Table.tableTotalHeightHalf, 0.08f, 1, 1, -90, 0, tableY + 384, (int) (800 * Table.tableTotalHeightHalf), 64, true, true);
			}

			if (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x > Table.tablePlayWidthHalf - Balls.radius + Hamperers.offsetVector.x){
				spriteBatch.draw(Assets.textureTableCompound, 
						(float) Hamperers.offsetVector.x + (float) Table.tableTotalWidthHalf , 
						(float) Hamperers.offsetVector.y - (float) Table.tableTotalHeightHalf, 
						0f, 0f,
						(float) Table.tableTotalHeightHalf, 
						0.08f, 
						1f, 
						1f, 
						90f,    
						0, tableY + 384, (int) (800 * Table.tableTotalHeightHalf), 64, false, true);
				spriteBatch.draw(Assets.textureTableCompound, (float) Hamperers.offsetVector.x + (float) Table.tableTotalWidthHalf, (float) Hamperers.offsetVector.y, 0, 0, (float) Table.tableTotalHeightHalf, 0.08f, 1, 1, 90, 0, tableY + 384, (int) (800 * Table.tableTotalHeightHalf), 64, true, true);
			}
			if (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y < -Table.tablePlayHeightHalf + Balls.radius + Hamperers.offsetVector.y){

				spriteBatch.draw(Assets.textureTableCompound, 
						(float) Hamperers.offsetVector.x - (float) Table.tableTotalWidthHalf, 
						(float) Hamperers.offsetVector.y - (float) Table.tableTotalHeightHalf, 
						(float) Table.tableTotalWidthHalf / 2, 0.08f, 0, tableY + 384, (int) (800 * Table.tableTotalWidthHalf / 2), 64, false, true);
				spriteBatch.draw(Assets.textureTableCompound, 
						(float) Hamperers.offsetVector.x + (float) Table.tableTotalWidthHalf - (float) Table.tableTotalWidthHalf / 2, 
						(float) Hamperers.offsetVector.y - (float) Table.tableTotalHeightHalf, 
						(float) Table.tableTotalWidthHalf / 2, 0.08f, 0, tableY + 384, (int) (800 * Table.tableTotalWidthHalf / 2), 64, true, true);

				spriteBatch.draw(Assets.textureTableCompound, 
						(float) Hamperers.offsetVector.x - (float) Table.tableTotalWidthHalf + (float) Table.tableTotalWidthHalf / 2, 
						(float) Hamperers.offsetVector.y - (float) Table.tableTotalHeightHalf, 
						(float) Table.tableTotalWidthHalf / 2, 0.08f, 1024 - 8 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 384, (int) (800 * Table.tableTotalWidthHalf / 2), 64, false, true);
				spriteBatch.draw(Assets.textureTableCompound, 
						(float) Hamperers.offsetVector.x, 
						(float) Hamperers.offsetVector.y - (float) Table.tableTotalHeightHalf, 
						(float) Table.tableTotalWidthHalf / 2, 0.08f, 1024 - 8 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 384, (int) (800 * Table.tableTotalWidthHalf / 2), 64, true, true);

			}
			if (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y > Table.tablePlayHeightHalf - Balls.radius + Hamperers.offsetVector.y){
				spriteBatch.draw(Assets.textureTableCompound, 
						(float) Hamperers.offsetVector.x - (float) Table.tableTotalWidthHalf, 
						(float) Hamperers.offsetVector.y + (float) Table.tableTotalHeightHalf - 0.08f, 
						(float) Table.tableTotalWidthHalf / 2, 0.08f, 0, tableY + 384, (int) (800 * Table.tableTotalWidthHalf / 2), 64, false, false);
				spriteBatch.draw(Assets.textureTableCompound, 
						(float) Hamperers.offsetVector.x + (float) Table.tableTotalWidthHalf - (float) Table.tableTotalWidthHalf / 2, 
						(float) Hamperers.offsetVector.y + (float) Table.tableTotalHeightHalf - 0.08f, 
						(float) Table.tableTotalWidthHalf / 2, 0.08f, 0, tableY + 384, (int) (800 * Table.tableTotalWidthHalf / 2), 64, true, false);

				spriteBatch.draw(Assets.textureTableCompound, 
						(float) Hamperers.offsetVector.x - (float) Table.tableTotalWidthHalf + (float) Table.tableTotalWidthHalf / 2, 
						(float) Hamperers.offsetVector.y + (float) Table.tableTotalHeightHalf - 0.08f, 
						(float) Table.tableTotalWidthHalf / 2, 0.08f, 1024 - 8 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 384, (int) (800 * Table.tableTotalWidthHalf / 2), 64, false, false);
				spriteBatch.draw(Assets.textureTableCompound, 
						(float) Hamperers.offsetVector.x, 
						(float) Hamperers.offsetVector.y + (float) Table.tableTotalHeightHalf - 0.08f, 
						(float) Table.tableTotalWidthHalf / 2, 0.08f, 1024 - 8 - (int) (800 * Table.tableTotalWidthHalf / 2), tableY + 384, (int) (800 * Table.tableTotalWidthHalf / 2), 64, true, false);
			}
			spriteBatch.flush();
		}
		if(isStencil){
			Gdx.gl.glDisable(GL10.GL_STENCIL_TEST);
		}else{
			Gdx.gl.glDisable(GL10.GL_DEPTH_TEST);
		}
		
	}

	public static void renderMenuBG(){

	}

	/**
	 * Draws the menu balls in menuBallCamera space, layered like renderTopBalls(): shadows, then
	 * meshes drawn by Menu.renderBalls() under the textured shader with culling, then small
	 * shines, then large shines. Potted balls are skipped in the sprite passes; which meshes are
	 * drawn is up to Menu.renderBalls(). The batch is left on menuBallCamera.
	 */
	public static void renderMenuBalls(){
		spriteBatch.setProjectionMatrix(menuBallCamera.combined);
		for (int i = 0; i < Menu.physicsBall.length; i ++){
			if (!Menu.physicsBall[i].currentState.isPotted)
				renderBallShadows(Menu.physicsBall[i]);
		}

		spriteBatch.flush();
		Gdx.gl.glEnable(GL10.GL_CULL_FACE);
		
		spriteBatch.end(); // end sprite batch for shader
		shader.begin();
		Gdx.gl.glEnable(GL10.GL_BLEND);
		
		Menu.renderBalls();
		
		shader.end();
		spriteBatch.begin();
		Gdx.gl.glDisable(GL10.GL_CULL_FACE);

		for (int i = 0; i < Menu.physicsBall.length; i ++){
			if (!Menu.physicsBall[i].currentState.isPotted)
				renderShines(Menu.physicsBall[i]);
		}

		spriteBatch.flush();

		for (int i = 0; i < Menu.physicsBall.length; i ++){
			if (!Menu.physicsBall[i].currentState.isPotted)
				renderBallShine(Menu.physicsBall[i]);
		}
		spriteBatch.flush();
	}

	/**
	 * Draws the option bar. The replay and pause icons come first, only when no overlay is open.
	 * Then render() is called on every button, with the replay indicator's icon and label between
	 * the two groups of buttons. Icons are centred on their x,y with alpha fade * a.
	 */
	public static void renderOptionBar(){
		Assets.shotBarFont.setColor(1f, 1f, 1f, 0.5f);

		if (ScreenController.overlayState == OverlayState.NONE){
			// Replay icon
			if (OptionBar.replayIcon.fade > 0f && OptionBar.replayIcon.texture != null){
				spriteBatch.setColor(OptionBar.replayIcon.r,
						OptionBar.replayIcon.g,
						OptionBar.replayIcon.b,
						OptionBar.replayIcon.fade * OptionBar.replayIcon.a);

				spriteBatch.draw(OptionBar.replayIcon.texture,
						OptionBar.replayIcon.x - OptionBar.replayIcon.width / 2,
						OptionBar.replayIcon.y - OptionBar.replayIcon.height / 2,
						OptionBar.replayIcon.width,
						OptionBar.replayIcon.height);
			}

			// Pause icon
			if (OptionBar.pauseIcon.fade > 0f && OptionBar.pauseIcon.texture != null){
				spriteBatch.setColor(OptionBar.pauseIcon.r,
						OptionBar.pauseIcon.g,
						OptionBar.pauseIcon.b,
						OptionBar.pauseIcon.fade * OptionBar.pauseIcon.a);

				spriteBatch.draw(OptionBar.pauseIcon.texture,
						OptionBar.pauseIcon.x - OptionBar.pauseIcon.width / 2,
						OptionBar.pauseIcon.y - OptionBar.pauseIcon.height / 2,
						OptionBar.pauseIcon.width,
						OptionBar.pauseIcon.height);
			}
		}
		
		// Exit
		OptionBar.exitButton.render(spriteBatch, Assets.shotBarFont);

		// Back
		OptionBar.backButton.render(spriteBatch, Assets.shotBarFont);

		// Quit
		OptionBar.quitButton.render(spriteBatch, Assets.shotBarFont);

		// Previous
		OptionBar.previousButton.render(spriteBatch, Assets.shotBarFont);
		// Next
		OptionBar.nextButton.render(spriteBatch, Assets.shotBarFont);
		// Play
		OptionBar.playButton.render(spriteBatch, Assets.shotBarFont);
		// Pause
		OptionBar.pauseButton.render(spriteBatch, Assets.shotBarFont);
		// Replay, stats and options
		OptionBar.replayButton.render(spriteBatch, Assets.shotBarFont);
		OptionBar.statsButton.render(spriteBatch, Assets.shotBarFont);
		OptionBar.optionsButton.render(spriteBatch, Assets.shotBarFont);
		// Replay speeds and shots
		for (int i = 0; i < OptionBar.replayButtons.length; i ++){
			OptionBar.replayButtons[i].render(spriteBatch, Assets.shotBarFont);
		}

		// Replay Indicator
		if (OptionBar.replayIndicator.fade > 0f){
			if (OptionBar.replayIndicator.texture != null){
				spriteBatch.setColor(OptionBar.replayIndicator.r,
						OptionBar.replayIndicator.g,
						OptionBar.replayIndicator.b,
						OptionBar.replayIndicator.fade * OptionBar.replayIndicator.a);

				spriteBatch.draw(OptionBar.replayIndicator.texture,
						OptionBar.replayIndicator.x - (OptionBar.replayIndicator.width / 2f),
						OptionBar.replayIndicator.y - (OptionBar.replayIndicator.height / 2f),
						OptionBar.replayIndicator.width,
						OptionBar.replayIndicator.height);
			}
			if (OptionBar.replayIndicator.name != null){
				Assets.shotBarFont.setColor(OptionBar.replayIndicator.r,
						OptionBar.replayIndicator.g,
						OptionBar.replayIndicator.b,
						OptionBar.replayIndicator.fade * OptionBar.replayIndicator.a);

				// The label is centred on x with width 0 and CENTER alignment; adding half the cap
				// height to y centres the text vertically on the indicator position.
				Assets.shotBarFont.drawMultiLine(spriteBatch,
						OptionBar.replayIndicator.name,
						OptionBar.replayIndicator.x,
						OptionBar.replayIndicator.y + Assets.shotBarFont.getCapHeight() / 2f,
						0f,
						HAlignment.CENTER);
			}
		}

		// Nominate
		OptionBar.nominateButton.render(spriteBatch, Assets.shotBarFont);
		// Start
		OptionBar.startButton.render(spriteBatch, Assets.menuFontLarge);
		// Confirm
		OptionBar.confirmButton.render(spriteBatch, Assets.shotBarFont);
		// Retry
		OptionBar.retryButton.render(spriteBatch, Assets.shotBarFont);
		// EndFrame
		OptionBar.endFrameButton.render(spriteBatch, Assets.shotBarFont);
		// Purchase
		OptionBar.purchaseButton.render(spriteBatch, Assets.shotBarFont);

		spriteBatch.flush();
	}

	/**
	 * One small highlight per table light, offset toward that light. uvScale = sin(acos(z / d) /
	 * 2), with z the light's height and d its distance to the ball: the sine of half the angle
	 * from vertical. A light straight above gives 0, one 60 degrees off vertical gives 0.5. alpha
	 * = 1 - uvScale / 2 sets both strength and x scale: 1 and 0.75 in those cases.
	 */
	public static void renderShines(PhysicsBall ball) {
		float angle, uvScale, alpha;

		// one shine per table light

		for (int j = 0; j < Table.lights.length; j ++){
			angle = (float) (Math.atan2((ball.currentState.position.y - Table.lights[j].y), 
					(ball.currentState.position.x - Table.lights[j].x)) / Math.PI);
			uvScale = (float) Math.sin(Math.acos(Table.lights[j].z / Table.lights[j].dst(ball.currentState.position)) / 2.0);
			alpha = 1 - uvScale / 2;

			// A potted ball's shine is 0.8 * alpha times 0.2 + 0.8 * the same pocket factor used
			// in renderBallShine(), so it falls to a fifth as that factor reaches 0.
			if (ball.currentState.isPotted){
				spriteBatch.setColor(1f, 
						1f, 
						1f,
						0.8f * alpha * (0.2f + 0.8f * (float) Math.max(0, Math.min(1, (-ball.currentState.position.dst(Table.pockets[ball.currentState.pocketIndex].position) + Balls.radius + Table.pockets[ball.currentState.pocketIndex].innerRadius) / (2 * Balls.radius))))	);
			}
			else{
				spriteBatch.setColor(1f, 
						1f, 
						1f,
						0.8f * alpha);
			}

			// The 0.6R sprite's origin sits (0.3 + uvScale)R from its left edge and is placed on
			// the ball centre. After x scaling by alpha and rotating by the light direction, the
			// highlight's centre lies alpha * uvScale * R toward the light: 0.375R in the 60
			// degree case.
			spriteBatch.draw(Assets.textureBallShine, 
					(float) ball.currentState.position.x - ((0.3f + uvScale) * (float) Balls.radius), 
					(float) ball.currentState.position.y - (0.3f * (float) Balls.radius), 
					((0.3f + uvScale) * (float) Balls.radius), 
					(0.3f * (float) Balls.radius), 
					(0.6f * (float) Balls.radius), (0.6f * (float) Balls.radius), alpha, 1f, 180f * angle, 
					0, 0, 16, 16, false, false);
		}
	}

	/**
	 * Masks the shot bar strip at the top of the screen, then draws ShotBar clipped to it. An
	 * invisible quad (alpha 0) over the top shotBarHeightPixels writes 1 into the stencil, or
	 * writes its depth through raisedMatrix with an ALWAYS test. The flush makes that write happen
	 * before the test becomes EQUAL, so ShotBar's sprites survive only inside the marked strip.
	 */
	public static void renderShotBar(){
		
		if(isStencil){
			Gdx.gl.glEnable(GL10.GL_STENCIL_TEST);
			Gdx.gl.glStencilFunc(GL10.GL_ALWAYS, 1,1);
			Gdx.gl.glStencilOp(GL10.GL_REPLACE, GL10.GL_REPLACE, GL10.GL_REPLACE);
		}else{
			
			Gdx.gl.glDepthMask(true);
			Gdx.gl.glEnable(GL10.GL_DEPTH_TEST);
			Gdx.gl.glDepthFunc(GL10.GL_ALWAYS);
			spriteBatch.setTransformMatrix(raisedMatrix);	
		}
		// mask the shot bar area
		spriteBatch.setColor(0f, 0f, 0f, 0f);
		spriteBatch.draw(Assets.textureWhite, 
				0f, 
				Display.screenHeightPixels - Display.shotBarHeightPixels, 
				Display.screenWidthPixels, 
				Display.shotBarHeightPixels);
		spriteBatch.flush();
		if(isStencil){
			Gdx.gl.glStencilFunc(GL10.GL_EQUAL, 1,1);
			Gdx.gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
		}else{
			Gdx.gl.glDepthMask(false);
			Gdx.gl.glDepthFunc(GL10.GL_EQUAL);
		}
		spriteBatch.setColor(1f, 1f, 1f, 0.5f);
		Assets.shotBarFont.setColor(1f, 1f, 1f, 0.5f);

		ShotBar.render(spriteBatch, Assets.shotBarFont);


		// Flushed while the EQUAL test is still active, because queued sprites are only drawn at
		// flush time.
		spriteBatch.flush();
		if(isStencil){			
			Gdx.gl.glDisable(GL10.GL_STENCIL_TEST);
		}else{
			Gdx.gl.glDisable(GL10.GL_DEPTH_TEST);
		}
	}

	/**
	 * Draws only the loading image on black. It calls update() itself so menuCamera is valid, and
	 * opens and closes the batch on its own, so it must not be called while the batch is already
	 * open.
	 */
	public static void renderSplashScreen() {
		update();
		spriteBatch.setProjectionMatrix(menuCamera.combined);

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		spriteBatch.begin();

		spriteBatch.draw(loading, Display.screenWidthPixels /2 - Display.screenHeightPixels / 2, 
				Display.screenHeightPixels /4, 
				Display.screenHeightPixels, 
				Display.screenHeightPixels /2, 0, 0, 1024, 512, false, false);
		spriteBatch.end();

	}

	/**
	 * Builds the bed from two texture pieces per quadrant. leftWidth = max(0.12, halfWidth - 1.04)
	 * is the inner piece ending at the centre line. rightWidth = halfWidth - 0.04 - leftWidth is
	 * the outer piece, starting 0.04 inside the edge. For half width 1.9: 0.86 and 1.0, so the
	 * outer piece spans -1.86 to -0.86 and the inner -0.86 to 0. Below 1.16 the inner stays 0.12.
	 */
	public static void renderTableBed(){
		spriteBatch.setColor(new Color(255f,139f,161f,255f));
		float rightWidth, leftWidth;
		leftWidth = Math.max(0.12f,(float) Table.tableTotalWidthHalf-0.04f-1);
		rightWidth = (float)Table.tableTotalWidthHalf-0.04f-leftWidth;
		int rightWidthPixels, leftWidthPixels;
		rightWidthPixels = (int)(800 * rightWidth);
		leftWidthPixels = (int)(800 * leftWidth);
		// The outer piece reads from texel 32 onward; the inner piece's region ends at texel 1016
		// and grows leftward with leftWidthPixels. Flips mirror both pieces into the other three
		// quadrants.
		spriteBatch.draw(textureTableBedColour, 0.04f + -(float) Table.tableTotalWidthHalf, 0, rightWidth, (float) Table.tableTotalHeightHalf - 0.04f, 32, 32, rightWidthPixels, (int) (800 * Table.tableTotalHeightHalf) - 32, false, false);
		spriteBatch.draw(textureTableBedColour, 0.04f + -(float) Table.tableTotalWidthHalf, 0.04f + -(float) Table.tableTotalHeightHalf, rightWidth, (float) Table.tableTotalHeightHalf - 0.04f, 32, 32, rightWidthPixels, (int) (800 * Table.tableTotalHeightHalf) - 32, false, true);
		spriteBatch.draw(textureTableBedColour, leftWidth, 0, rightWidth, (float) Table.tableTotalHeightHalf - 0.04f, 32, 32, rightWidthPixels, (int) (800 * Table.tableTotalHeightHalf) - 32, true, false);
		spriteBatch.draw(textureTableBedColour, leftWidth, 0.04f + -(float) Table.tableTotalHeightHalf, rightWidth, (float) Table.tableTotalHeightHalf - 0.04f, 32, 32, rightWidthPixels, (int) (800 * Table.tableTotalHeightHalf) - 32, true, true);

		spriteBatch.draw(textureTableBedColour, -leftWidth, 0, leftWidth, (float) Table.tableTotalHeightHalf - 0.04f, 1016 - leftWidthPixels, 32, leftWidthPixels, (int) (800 * Table.tableTotalHeightHalf) - 32, false, false);
		spriteBatch.draw(textureTableBedColour, -leftWidth, 0.04f + -(float) Table.tableTotalHeightHalf, leftWidth, (float) Table.tableTotalHeightHalf - 0.04f, 1016 - leftWidthPixels, 32, leftWidthPixels, (int) (800 * Table.tableTotalHeightHalf) - 32, false, true);
		spriteBatch.draw(textureTableBedColour, 0, 0, leftWidth, (float) Table.tableTotalHeightHalf - 0.04f, 1016 - leftWidthPixels, 32, leftWidthPixels, (int) (800 * Table.tableTotalHeightHalf) - 32, true, false);
		spriteBatch.draw(textureTableBedColour, 0, 0.04f + -(float) Table.tableTotalHeightHalf, leftWidth, (float) Table.tableTotalHeightHalf - 0.04f, 1016 - leftWidthPixels, 32, leftWidthPixels, (int) (800 * Table.tableTotalHeightHalf) - 32, true, true);

		spriteBatch.setColor(0f, 191f, 255f, 0.5f);

		// Pockets
		// corner pockets
		spriteBatch.draw(Assets.textureTableCompound, 0.045f + -(float) Table.tableTotalWidthHalf, (float) Table.tableTotalHeightHalf - 0.045f - 0.085f, 0.085f, 0.085f, 36, tableY + 36, 64 + 4, 64 + 4, false, false);
		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf - 0.045f - 0.085f, (float) Table.tableTotalHeightHalf - 0.045f - 0.085f, 0.085f, 0.085f, 36, tableY + 36, 64 + 4, 64 + 4, true, false);
		spriteBatch.draw(Assets.textureTableCompound, 0.045f + -(float) Table.tableTotalWidthHalf, 0.045f + -(float) Table.tableTotalHeightHalf, 0.085f, 0.085f, 36, tableY + 36, 64 + 4, 64 + 4, false, true);
		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf - 0.045f - 0.085f, 0.045f + -(float) Table.tableTotalHeightHalf, 0.085f, 0.085f, 36, tableY + 36, 64 + 4, 64 + 4, true, true);

		// middle pockets
		spriteBatch.draw(Assets.textureTableCompound, -0.07f, (float) Table.tableTotalHeightHalf - 0.04f - 0.07f, 0.07f, 0.07f, 960, tableY + 32, 56, 56, false, false);
		spriteBatch.draw(Assets.textureTableCompound, 0, (float) Table.tableTotalHeightHalf - 0.04f - 0.07f, 0.07f, 0.07f, 960, tableY + 32, 56, 56, true, false);
		spriteBatch.draw(Assets.textureTableCompound, -0.07f, 0.04f + -(float) Table.tableTotalHeightHalf, 0.07f, 0.07f, 960, tableY + 32, 56, 56, false, true);
		spriteBatch.draw(Assets.textureTableCompound, 0, 0.04f + -(float) Table.tableTotalHeightHalf, 0.07f, 0.07f, 960, tableY + 32, 56, 56, true, true);

		// Line
		spriteBatch.setColor(1f, 1f, 1f, 0.5f);
		// Spots are 0.008 squares centred on y = 0 at each offset; the baulk line is 0.004 wide
		// and spans the full play height.
		spriteBatch.draw(Assets.textureCircle, (float) Table.pinkSpotOffset - 0.004f , -0.004f , 
				0.008f, 0.008f);// pink spot
		spriteBatch.draw(Assets.textureCircle, (float) Table.blackSpotOffset - 0.004f , -0.004f , 
				0.008f, 0.008f);// black spot
		spriteBatch.draw(Assets.textureCircle, -0.004f , -0.004f , 
				0.008f, 0.008f);// middle spot

		spriteBatch.draw(Assets.textureCircle, (float) Table.baulkOffset - 0.004f , -0.004f , 
				0.008f, 0.008f);// baulk spot
		spriteBatch.draw(Assets.textureWhite, (float) Table.baulkOffset - 0.002f , -(float) Table.tablePlayHeightHalf, 
				0.004f, 2f * (float) Table.tablePlayHeightHalf);// baulk line

		// The batch is ended so Table.meshD can be drawn by the textured shader in half-alpha
		// white with gameCamera and no extra transform; it is reopened for the callers that
		// follow.
		spriteBatch.flush();
		spriteBatch.end();
		shader.begin();
		Gdx.gl.glEnable(GL10.GL_BLEND);
		
		Assets.textureWhite.bind();
		shader.setUniformMatrix("u_projectionViewMatrix", gameCamera.combined);
		shader.setUniformi("u_texture", 0);
		shader.setUniformf("u_colour", 1f, 1f, 1f, 0.5f);
		Table.meshD.render(shader, GL10.GL_TRIANGLES);
		shader.end();
		spriteBatch.begin();
	}

	/**
	 * renderGame() draws these pocket pieces first, so the bed and cushions lie over them. The
	 * four corner pieces are mirrored by flips; each middle pocket is one 0.18 by 0.09 sprite, the
	 * bottom one a vertical mirror of the top.
	 */
	public static void renderTablePockets(){
		spriteBatch.setColor(0.9f, 0.9f, 0.9f, 1f);

		spriteBatch.draw(Assets.textureTableCompound, -(float) Table.tableTotalWidthHalf, (float) Table.tableTotalHeightHalf - 0.115f, 0.115f, 0.115f, 2, tableY + 514, 92, 92, false, false);
		spriteBatch.draw(Assets.textureTableCompound, -(float) Table.tableTotalWidthHalf, -(float) Table.tableTotalHeightHalf, 0.115f, 0.115f, 2, tableY + 514, 92, 92, false, true);
		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf - 0.115f, (float) Table.tableTotalHeightHalf - 0.115f, 0.115f, 0.115f, 2, tableY + 514, 92, 92, true, false);
		spriteBatch.draw(Assets.textureTableCompound, (float) Table.tableTotalWidthHalf - 0.115f, -(float) Table.tableTotalHeightHalf, 0.115f, 0.115f, 2, tableY + 514, 92, 92, true, true);

		spriteBatch.draw(Assets.textureTableCompound, -0.09f, (float) Table.tableTotalHeightHalf - 0.09f, 0.18f, 0.09f, 440, tableY + 514, 144, 72, false, false);

		spriteBatch.draw(Assets.textureTableCompound, -0.09f, -(float) Table.tableTotalHeightHalf, 0.18f, 0.09f, 440, tableY + 514, 144, 72, false, true);

		spriteBatch.flush();
	}

	/**
	 * Draws the aiming aids. The masking set up first keeps guides off the cue ball: stencil mode
	 * passes only pixels without bit 4; depth mode uses a GREATER test through raisedMatrix. Then
	 * come arrows around the cue ball. While aiming with power before the shot starts, it adds the
	 * contact shadow, the path meshes, the projected cue trail and the touch drag gauge. Every
	 * test enabled here is disabled before returning.
	 */
	public static void renderTakingShot(){
		if(isStencil){
			Gdx.gl.glEnable(GL10.GL_STENCIL_TEST);
			Gdx.gl.glStencilFunc(GL10.GL_NOTEQUAL, 4,4);
			Gdx.gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
		}else{
			Gdx.gl.glEnable(GL10.GL_DEPTH_TEST);
			Gdx.gl.glDepthFunc(GL10.GL_GREATER);
			spriteBatch.setTransformMatrix(raisedMatrix);
		}

		if (!Replay.isReplay && MovingBalls.fade > 0f){
			spriteBatch.setColor(0f, 0f, 0f, 0.5f * MovingBalls.fade);
			spriteBatch.draw(Assets.textureArrows, 
					(float) RenderBalls.ballStateRendered.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position.x - (4f * (float) Balls.radius), 
					(float) RenderBalls.ballStateRendered.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position.y - (4f * (float) Balls.radius), 
					(8f * (float) Balls.radius), 
					(8f * (float) Balls.radius));
			spriteBatch.flush();
		}

		// Guides are drawn only before the shot starts, while the rendered balls are not
		// interpolating, and with cue power above zero.
		if (!ShotState.isStarted &
				!RenderBalls.isInterpolating &
				TakeShot.cuePower > 0){
			spriteBatch.setColor(0f, 0f, 0f, 0.2f * (0.75f + 0.04f * (float) TakeShot.cuePower) * TakeShot.shotFade);

			spriteBatch.end(); 
			shader.begin();
			Gdx.gl.glEnable(GL10.GL_BLEND);
			// shadow at the point where the cue ball hits the object ball
			if (TakeShot.collisionSpeed > 0 & (!Replay.isReplay && !Game.isAI())){
				if(isStencil){
					Gdx.gl.glEnable(GL10.GL_STENCIL_TEST);
					Gdx.gl.glStencilFunc(GL10.GL_ALWAYS, 4,4);
					Gdx.gl.glStencilOp(GL10.GL_REPLACE, GL10.GL_REPLACE, GL10.GL_REPLACE);
				}else{
					Gdx.gl.glDepthMask(true);
					Gdx.gl.glDepthFunc(GL10.GL_GREATER);
				}
				
				Assets.textureWhite.bind();
				transformMatrix.setToTranslationAndScaling((float) TakeShot.collisionPosition.x, 
						(float) TakeShot.collisionPosition.y, 
						0.99f, 
						(float) Balls.radius, 
						(float) Balls.radius, 
						0f);
				combinedMatrix.set(gameCamera.combined);
				combinedMatrix.mul(transformMatrix);
				shader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
				shader.setUniformi("u_texture", 0);
				shader.setUniformf("u_colour", 0f, 0f, 0f, (float) Math.min(0.75, TakeShot.shotFade * Math.sqrt(TakeShot.collisionSpeed / 10f)));
				Assets.meshCircle.render(shader, GL10.GL_TRIANGLES);
			}
			shader.end();

			shaderColour.begin();

			Gdx.gl.glEnable(GL10.GL_BLEND);
			// Path meshes get no per-object transform, only gameCamera and a fixed z translation
			// of 0.995.
			transformMatrix.setToTranslation(0f, 0f, 0.995f);
			combinedMatrix.set(gameCamera.combined);
			combinedMatrix.mul(transformMatrix);
			shaderColour.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
			// The mask is set again because the contact shadow pass above may have switched the
			// stencil to writing or changed the depth function.
			if(isStencil){
				Gdx.gl.glEnable(GL10.GL_STENCIL_TEST);
				Gdx.gl.glStencilFunc(GL10.GL_NOTEQUAL, 4,4);
				Gdx.gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
			}else{
				Gdx.gl.glEnable(GL10.GL_DEPTH_TEST);
				Gdx.gl.glDepthMask(false);
				Gdx.gl.glDepthFunc(GL10.GL_GREATER);
			}
			
			// The cue ball path is always drawn here; the second cue ball path only when
			// isCueBall2 is set, and the object ball path only for an object ball index above 0.
			TakeShot.cueBallMesh.render(shaderColour, GL10.GL_TRIANGLES);

			if (TakeShot.isCueBall2){
				TakeShot.cueBall2Mesh.render(shaderColour, GL10.GL_TRIANGLES);
			}
			if (TakeShot.objectBall > 0){
				// In depth mode the object ball has no mark yet, so an invisible disc (alpha 0) at
				// its position writes depth with an ALWAYS test. That gives the object ball path
				// mesh's GREATER test a value to compare against there. In stencil mode
				// renderBall() has already written 2.
				if(!isStencil){
					shaderColour.end();
					shader.begin();
					Gdx.gl.glDepthMask(true);
					Gdx.gl.glDepthFunc(GL10.GL_ALWAYS);
					Assets.textureWhite.bind();
					transformMatrix.setToTranslationAndScaling((float) RenderBalls.ballStateRendered.physicsBalls[TakeShot.objectBall].currentState.position.x, 
							(float) RenderBalls.ballStateRendered.physicsBalls[TakeShot.objectBall].currentState.position.y, 
							-0.99f, 
							(float) Balls.radius, 
							(float) Balls.radius, 
							0f);
					combinedMatrix.set(gameCamera.combined);
					combinedMatrix.mul(transformMatrix);
					shader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
					shader.setUniformi("u_texture", 0);
					shader.setUniformf("u_colour", 0f, 0f, 0f, 0f);
					Assets.meshCircle.render(shader, GL10.GL_TRIANGLES);
					shader.end();
					shaderColour.begin();
					Gdx.gl.glDepthMask(false);
					Gdx.gl.glDepthFunc(GL10.GL_GREATER);
				}
				TakeShot.objectBallMesh.render(shaderColour, GL10.GL_TRIANGLES);// object ball
			}

			shaderColour.end();

			spriteBatch.begin();
			// Once the batch reopens, the stencil passes everything and keeps its values, or depth
			// passes everything without writing, so the trail and gauge are drawn unmasked and
			// leave no mark.
			if(isStencil){
				Gdx.gl.glStencilFunc(GL10.GL_ALWAYS, 1,1);
				Gdx.gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
			}else{
				Gdx.gl.glDepthFunc(GL10.GL_ALWAYS);
				Gdx.gl.glDepthMask(false);
			}

			// projected cue movement trail
			if (TakeShot.projectedCueTime < 0.5f && !TakeShot.currentProjectedCuePosition.isZero()){
				float x1, y1, x2, y2, length, angle;
				// Both projected cue points are rotated by shotAngle - initialCueBallAngle (x' = x
				// cos - y sin, y' = y cos + x sin) and added to the cue ball position. Subtracting
				// R gives the lower-left corner of a 2R sprite centred on the point.
				x1 = (float) (RenderBalls.ballStateRendered.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position.x - Balls.radius + TakeShot.currentProjectedCuePosition.x * Math.cos(TakeShot.shotAngle - TakeShot.initialCueBallAngle) - TakeShot.currentProjectedCuePosition.y * Math.sin(TakeShot.shotAngle - TakeShot.initialCueBallAngle));
				y1 = (float) (RenderBalls.ballStateRendered.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position.y - Balls.radius + TakeShot.currentProjectedCuePosition.y * Math.cos(TakeShot.shotAngle - TakeShot.initialCueBallAngle) + TakeShot.currentProjectedCuePosition.x * Math.sin(TakeShot.shotAngle - TakeShot.initialCueBallAngle));
				x2 = (float) (RenderBalls.ballStateRendered.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position.x - Balls.radius + TakeShot.lastProjectedCuePosition.x * Math.cos(TakeShot.shotAngle - TakeShot.initialCueBallAngle) - TakeShot.lastProjectedCuePosition.y * Math.sin(TakeShot.shotAngle - TakeShot.initialCueBallAngle));
				y2 = (float) (RenderBalls.ballStateRendered.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position.y - Balls.radius + TakeShot.lastProjectedCuePosition.y * Math.cos(TakeShot.shotAngle - TakeShot.initialCueBallAngle) + TakeShot.lastProjectedCuePosition.x * Math.sin(TakeShot.shotAngle - TakeShot.initialCueBallAngle));
				length = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
				angle = (float) (180 * (Math.atan2(y1 - y2, x1 - x2)) / Math.PI);

				// Points less than 2R apart draw one circle. Otherwise a capsule is drawn: a half
				// circle at the current point at full alpha, and one facing the other way at the
				// last point at half alpha. Between their centres go a gradient bar and a white
				// bar, each at half alpha.
				if (length < 2.0 * Balls.radius){
					spriteBatch.setColor(1f, 1f, 1f, (0.5f * (1f - (2f * TakeShot.projectedCueTime)) * TakeShot.shotFade));
					spriteBatch.draw(Assets.textureCircle, 
							x1,
							y1,
							(float) (2.0 * Balls.radius), (float) (2.0 * Balls.radius));
				}
				else{
					float alpha = (0.5f * (1f - (2f * TakeShot.projectedCueTime)) * TakeShot.shotFade);
					float halfalpha = alpha/2;

					spriteBatch.setColor(1f, 
							1f, 
							1f, alpha);
					spriteBatch.draw(Assets.textureHalfCircle, 
							x1,
							y1,
							(float) Balls.radius, 
							(float) Balls.radius, 
							(float) (2.0 * Balls.radius),
							(float) (2.0 * Balls.radius), 1f, 1f, 
							angle,
							0, 0, 128, 128, false, false);

					spriteBatch.setColor(1f, 
							1f, 
							1f, halfalpha);
					spriteBatch.draw(Assets.textureHalfCircle, 
							x2,
							y2,
							(float) Balls.radius, 
							(float) Balls.radius, 
							(float) (2.0 * Balls.radius),
							(float) (2.0 * Balls.radius), 1f, 1f, 
							180f + angle,
							0, 0, 128, 128, false, false);

					// With origin (0, R) and position (x1 + R, y1), the bar's pivot sits on the
					// current point's centre; rotating by 180 + angle points it back toward the
					// last point over length.
					spriteBatch.draw(Assets.textureGradient, 
							x1 + (float) Balls.radius,
							y1,
							0f,
							(float) Balls.radius, 
							length, 
							(float) (2.0 * Balls.radius), 
							1f, 1f, 180f + angle,
							0, 0, 128, 128, false, false);
					
					spriteBatch.setColor(
							1f, 
							1f, 
							1f, alpha - halfalpha);
					spriteBatch.draw(Assets.textureWhite, 
							x1 + (float) Balls.radius,
							y1,
							0f,
							(float) Balls.radius, 
							length, 
							(float) (2.0 * Balls.radius), 
							1f, 1f, 180f + angle,
							0, 0, 128, 128, false, false);
				}
			}
			// Flushed before the tests are disabled, because the queued trail sprites are only
			// drawn at flush time.
			spriteBatch.flush();

			if(isStencil){
				
				Gdx.gl.glDisable(GL10.GL_STENCIL_TEST);
			}
			else{
				
				Gdx.gl.glDisable(GL10.GL_DEPTH_TEST);
			}
			

			// touch drag indicator
			if (!Replay.isReplay && !Game.isAI()){
				spriteBatch.setColor(0f, 0f, 0f, 0.2f * TakeShot.shotFade);

				spriteBatch.draw(Assets.textureHalfCircle,
						(float) (Controls.startTouchPointScaled.x - 0.5 * Balls.radius),
						(float) (Controls.startTouchPointScaled.y - 0.5 * Balls.radius),
						(float) (0.5 * Balls.radius),
						(float) (0.5 * Balls.radius),
						(float) Balls.radius, (float) Balls.radius, 1f, 1f,
						(float) (180f * Math.atan2(Controls.startTouchPointScaled.y - Controls.touchPointsSmoothedScaled[0].y, Controls.startTouchPointScaled.x - Controls.touchPointsSmoothedScaled[0].x) / Math.PI),
						0,
						0,
						128, 
						128, 
						false, false);
				spriteBatch.draw(Assets.textureCircle,
						(float) (Controls.startTouchPointScaled.x - 0.5 * Balls.radius),
						(float) (Controls.startTouchPointScaled.y - 0.5 * Balls.radius),
						(float) Balls.radius,
						(float) Balls.radius);

				spriteBatch.draw(Assets.textureWhite, 
						(float) Controls.touchPointsSmoothedScaled[0].x, 
						(float) (Controls.touchPointsSmoothedScaled[0].y - 0.5 * Balls.radius),
						0f, 
						(float) (0.5 * Balls.radius), 
						(float) Controls.startTouchPointScaled.dst(Controls.touchPointsSmoothedScaled[0]), (float) Balls.radius, 1f, 1f,
						(float) (180f * Math.atan2(Controls.startTouchPointScaled.y - Controls.touchPointsSmoothedScaled[0].y, Controls.startTouchPointScaled.x - Controls.touchPointsSmoothedScaled[0].x) / Math.PI),
						0,
						0,
						128, 
						128, 
						false, false);

				spriteBatch.draw(Assets.textureHalfCircle,
						(float) (Controls.touchPointsSmoothedScaled[0].x - 0.5 * Balls.radius),
						(float) (Controls.touchPointsSmoothedScaled[0].y - 0.5 * Balls.radius),
						(float) (0.5 * Balls.radius),
						(float) (0.5 * Balls.radius),
						(float) Balls.radius, (float) Balls.radius, 1f, 1f,
						(float) (180f + 180f * Math.atan2(Controls.startTouchPointScaled.y - Controls.touchPointsSmoothedScaled[0].y, Controls.startTouchPointScaled.x - Controls.touchPointsSmoothedScaled[0].x) / Math.PI),
						0,
						0,
						128, 
						128, 
						false, false);
			}
		}
		if(isStencil){
			Gdx.gl.glDisable(GL10.GL_STENCIL_TEST);
		}else{
			Gdx.gl.glDisable(GL10.GL_DEPTH_TEST);
		}
		spriteBatch.flush();
	}

	/**
	 * Draws the two title lines only where the batch's queued sprites land. The flush pushes those
	 * sprites through a marking state: stencil increment, or depth write with an ALWAYS test
	 * through raisedMatrix. The test then becomes EQUAL: pixels with an odd stencil count, such as
	 * those covered once, or equal depth. Each line is centred on x and raised half a cap height.
	 */
	public static void renderTitleBar(float alpha){
		if(isStencil){
			Gdx.gl.glEnable(GL10.GL_STENCIL_TEST);
			Gdx.gl.glStencilFunc(GL10.GL_ALWAYS, 0,0);
			Gdx.gl.glStencilOp(GL10.GL_INCR, GL10.GL_INCR, GL10.GL_INCR);
		}else{
			Gdx.gl.glDepthMask(true);
			Gdx.gl.glEnable(GL10.GL_DEPTH_TEST);
			Gdx.gl.glDepthFunc(GL10.GL_ALWAYS);
			spriteBatch.setTransformMatrix(raisedMatrix);	
		}
		
		spriteBatch.flush();
		if(isStencil){
			Gdx.gl.glStencilFunc(GL10.GL_EQUAL, 1,1);
			Gdx.gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
		}else{
			Gdx.gl.glDepthMask(false);
			Gdx.gl.glDepthFunc(GL10.GL_EQUAL);
		}
		
		spriteBatch.setColor(1f, 1f, 1f, alpha);
		Assets.shotBarFont.setColor(1f, 1f, 1f, alpha);

		if(TitleBar.title.name1 != null)
			Assets.shotBarFont.drawMultiLine(spriteBatch, TitleBar.title.name1,

					TitleBar.title.x, TitleBar.title.y1 + Assets.shotBarFont.getCapHeight() / 2.0f, 

					0.0f, HAlignment.CENTER);
		if(TitleBar.title.name2 != null)
			Assets.shotBarFont.drawMultiLine(spriteBatch, TitleBar.title.name2,

					TitleBar.title.x, TitleBar.title.y2 + Assets.shotBarFont.getCapHeight() / 2.0f, 

					0.0f, HAlignment.CENTER);

		// Flushed while the EQUAL test is still active, since the text sprites are only drawn at
		// flush time.
		spriteBatch.flush();
		
		if(isStencil){
			Gdx.gl.glDisable(GL10.GL_STENCIL_TEST);
		}else{
			Gdx.gl.glDisable(GL10.GL_DEPTH_TEST);
		}

	}

	/**
	 * Draws balls still on the table, skipping potted ones in every pass, in layers. All shadows
	 * come first, then all meshes under the textured shader, then small shines, the cue ball's
	 * chalk when its fade is above 0, and finally large shines. Grouping by layer puts every
	 * shadow under every ball mesh and every shine above them.
	 */
	public static void renderTopBalls() {
		// render shadows if not potted
		for (int i = 0; i < Balls.number; i ++){
			if (!RenderBalls.ballStateRendered.physicsBalls[i].currentState.isPotted)
				renderBallShadows(RenderBalls.ballStateRendered.physicsBalls[i]);
		}
		spriteBatch.flush();

		// Face culling is on only while meshes are drawn, so each sphere's back faces are skipped;
		// it is turned off again before the sprite passes.
		Gdx.gl.glEnable(GL10.GL_CULL_FACE);

		spriteBatch.end(); // end sprite batch for shader
		shader.begin();

		for (int i = 0; i < Balls.number; i ++){

			if (!RenderBalls.ballStateRendered.physicsBalls[i].currentState.isPotted)
				renderBall(RenderBalls.ballStateRendered.physicsBalls[i], Balls.ballRenders[Balls.balls[RenderBalls.ballStateRendered.physicsBalls[i].index].number], 1f, gameCamera);

		}
		shader.end();
		spriteBatch.begin(); // begin sprite batch again

		Gdx.gl.glDisable(GL10.GL_CULL_FACE);

		for (int i = 0; i < Balls.number; i ++){
			if (!RenderBalls.ballStateRendered.physicsBalls[i].currentState.isPotted)
				renderShines(RenderBalls.ballStateRendered.physicsBalls[i]);
		}

		spriteBatch.flush();

		if (!RenderBalls.ballStateRendered.physicsBalls[0].currentState.isPotted && Game.chalkFades[0].fade > 0f){
			Gdx.gl.glEnable(GL10.GL_CULL_FACE);
			spriteBatch.end(); // end sprite batch for shader
			shader.begin();
			renderChalk(0);
			shader.end();
			spriteBatch.begin(); // begin sprite batch again
			Gdx.gl.glDisable(GL10.GL_CULL_FACE);
		}
		spriteBatch.flush();
		for (int i = 0; i < Balls.number; i ++){
			if (!RenderBalls.ballStateRendered.physicsBalls[i].currentState.isPotted)
				renderBallShine(RenderBalls.ballStateRendered.physicsBalls[i]);
		}

		spriteBatch.flush();
	}

	/**
	 * Advances the screen rotation and rebuilds all four cameras from it. rotation moves 20
	 * degrees per call, wrapping at 360, until it equals targetRotation. Going from 0 to 180 takes
	 * nine calls; going back from 180 also takes nine, since 340 plus 20 wraps to 0. While
	 * turning, ScreenController.isNotStill is set each call.
	 */
	public static void update(){
		if(isRotate){
			targetRotation = 180;
		}else{
			targetRotation = 0;
		}
		
		if(rotation != targetRotation){
			ScreenController.isNotStill = true;
			rotation = (rotation + 20) % 360;
		}

		// On Android each viewport's width and height are swapped and each camera gets an extra 90
		// degree turn before the flip rotation; elsewhere the cameras map directly.
		if(Gdx.app.getType() == ApplicationType.Android){

			menuCamera.setToOrtho(false, Display.screenHeightPixels, Display.screenWidthPixels);
			menuCamera.up.set(0f, 1f, 0f);
			menuCamera.direction.set(0f, 0f, -1f);
			menuCamera.rotate(90f, 0f, 0f, 1f);
			menuCamera.position.set(Display.screenWidthPixels / 2f, Display.screenHeightPixels / 2f, 1f);
			menuCamera.rotate(rotation, 0f, 0f, 1f);
			menuCamera.update();

			menuLastCamera.setToOrtho(false, Display.screenHeightPixels, Display.screenWidthPixels);
			menuLastCamera.up.set(0f, 1f, 0f);
			menuLastCamera.direction.set(0f, 0f, -1f);
			menuLastCamera.rotate(90f, 0f, 0f, 1f);
			menuLastCamera.position.set(Display.screenWidthPixels / 2f, Display.screenHeightPixels / 2f, 1f);
			menuLastCamera.rotate(rotation, 0f, 0f, 1f);
			menuLastCamera.update();

			menuBallCamera.setToOrtho(false, (float) Menu.backgroundHeightHalf * 2f / (1f - Display.optionBarHeight - Display.shotBarHeight), (float) Menu.backgroundWidthHalf * 2f);
			menuBallCamera.up.set(0f, 1f, 0f);
			menuBallCamera.direction.set(0f, 0f, -1f);
			menuBallCamera.rotate(90f, 0f, 0f, 1f);
			menuBallCamera.position.set(0f, 0f, 1f);
			menuBallCamera.rotate(rotation, 0f, 0f, 1f);
			menuBallCamera.update();

			// The ball cameras are centred on the origin, and their vertical extent is divided by
			// the share of the screen not taken by the option and shot bars. With bars of 0.1 each
			// the divisor is 0.8, so the view is 1.25 times the content height and the content
			// fills the remaining share.
			gameCamera.setToOrtho(false, Display.gameHeightReal / (1f - Display.optionBarHeight - Display.shotBarHeight), Display.gameWidthReal);
			gameCamera.up.set(0f, 1f, 0f);
			gameCamera.direction.set(0f, 0f, -1f);
			gameCamera.rotate(90f, 0f, 0f, 1f);
			gameCamera.position.set(0f, 0f, 1f);
			gameCamera.rotate(rotation, 0f, 0f, 1f);
			gameCamera.update();
		}else{
			// Pixel cameras are positioned at the screen middle, so (0,0) maps to the lower-left
			// corner and the flip rotation turns about the screen centre.
			menuCamera.setToOrtho(false, Display.screenWidthPixels, Display.screenHeightPixels);
			menuCamera.up.set(0f, 1f, 0f);
			menuCamera.direction.set(0f, 0f, -1f);
			menuCamera.position.set(Display.screenWidthPixels / 2f, Display.screenHeightPixels / 2f, 1f);
			menuCamera.rotate(rotation, 0f, 0f, 1f);
			menuCamera.update();

			menuLastCamera.setToOrtho(false, Display.screenWidthPixels, Display.screenHeightPixels);
			menuLastCamera.up.set(0f, 1f, 0f);
			menuLastCamera.direction.set(0f, 0f, -1f);
			menuLastCamera.position.set(Display.screenWidthPixels / 2f, Display.screenHeightPixels / 2f, 1f);
			menuLastCamera.rotate(rotation, 0f, 0f, 1f);
			menuLastCamera.update();

			menuBallCamera.setToOrtho(false, (float) Menu.backgroundWidthHalf * 2f, (float) Menu.backgroundHeightHalf * 2f / (1f - Display.optionBarHeight - Display.shotBarHeight));
			menuBallCamera.up.set(0f, 1f, 0f);
			menuBallCamera.direction.set(0f, 0f, -1f);
			menuBallCamera.position.set(0f, 0f, 1f);
			menuBallCamera.rotate(rotation, 0f, 0f, 1f);
			menuBallCamera.update();

			gameCamera.setToOrtho(false, Display.gameWidthReal, Display.gameHeightReal / (1f - Display.optionBarHeight - Display.shotBarHeight));
			gameCamera.up.set(0f, 1f, 0f);
			gameCamera.direction.set(0f, 0f, -1f);
			gameCamera.position.set(0f, 0f, 1f);
			gameCamera.rotate(rotation, 0f, 0f, 1f);
			gameCamera.update();
		}

	}

}
