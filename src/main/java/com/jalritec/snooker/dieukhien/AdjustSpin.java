/*
 * Shows and drives a pair of on-screen panels for setting cue elevation (left) and cue-ball spin
 * (right) before a shot, all through shared static state. Outside code toggles isActive, and
 * update slides both panels in or out by moving interpolation between 0 and 1. touch picks which
 * panel the first touch point grabs, drag turns the touch movement into elevation or spin changes,
 * and untouch releases it. initialize must run before drag, render or reset, because spin is null
 * until then, and resize must run before touch or render because every position is derived there.
 * When isTiltForSpin is true, the spin panel is neither drawn nor touchable.
 */
package com.jalritec.snooker.dieukhien;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Constants;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.dohoa.Renderer;
import com.jalritec.snooker.giaodien.OptionsPage;
import com.jalritec.snooker.huongdan.Tutorial;
import com.jalritec.snooker.toan.Vector3;

public class AdjustSpin
{
    /**
     * touch sets one of the two adjusting flags and untouch clears them; isActive only sets the
     * direction of the slide in update.
     */
    public static boolean isActive = false, isAdjustingElevation = false, isAdjustingSpin = false;
    /**
     * Slide progress: 0 leaves each panel a full panel width off its screen edge, and 1 puts it in
     * place.
     */
    public static float interpolation = 0;
    /**
     * Radians, kept by drag within 0 to 0.9*PI/2 (about 1.414).
     */
    public static double elevation;
    /**
     * Cue-tip offset from the ball centre in units of 0.7 spin-ball radii; drag keeps its length
     * at most 1 and z at 0.
     */
    public static Vector3 spin;
    public static void drag()
    {
        if(isAdjustingElevation)
        {
            double sweptAngle = 0;
            // Angle swept around the elevation ball's centre between the two touch points.
            sweptAngle -= Math.atan2(Controls.touchPointsRaw[0].y - elevationBallY, Controls.touchPointsRaw[0].x - elevationBallX);
            sweptAngle += Math.atan2(Controls.touchPointsRaw[1].y - elevationBallY, Controls.touchPointsRaw[1].x - elevationBallX);
            // Wraps the difference into -PI..PI so crossing the atan2 seam counts as a small step:
            // 3.1 to -3.1 gives -6.2, which becomes about +0.083.
            if(sweptAngle > Math.PI) sweptAngle -= 2*Math.PI;
            if(sweptAngle < -Math.PI) sweptAngle += 2*Math.PI;
            elevation += sweptAngle;
            if(elevation>0.9f*Math.PI/2) elevation=0.9f*Math.PI/2;
            if(elevation<0) elevation=0;
        }
        if(isAdjustingSpin)
        {
            // Dividing by 0.7 radii matches render, which draws the chalk mark at 0.7*spin*radius,
            // so the mark follows the finger. With a radius of 100, a 35 px move changes spin by
            // 0.5.
            spin.add((Controls.touchPointsRaw[0].x - Controls.touchPointsRaw[1].x) / (0.7f * spinBallRadius),
                    (Controls.touchPointsRaw[0].y - Controls.touchPointsRaw[1].y) / (0.7f * spinBallRadius), 0);
            // nor keeps the direction but scales the length back to 1, holding spin on the unit
            // disc.
            if(spin.len2() > 1) spin.nor();
        }
        // Moving either control finishes tutorial step 2.
        if((isAdjustingSpin || isAdjustingElevation) && Game.gameType == Game.GameType.TUTORIAL && (Tutorial.currentType == 2))
            Tutorial.complete(2);
    }
    public static void initialize()
    {
        spin = new Vector3();
    }
    /**
     * Reads the tilt-for-spin option for the current game type. In a match against an AI it reads
     * the single-player setting; otherwise it reads the setting of the player in control. Any
     * other game type returns false.
     */
    public static boolean isTiltForSpin()
    {
        boolean tiltForSpin = false;
        boolean isKnownGameType = true;
        switch(Game.gameType)
        {
            case MATCH:
            {
                if(Match.isPlayerAI[1])
                    tiltForSpin = OptionsPage.singlePlayerControls.options1[1].selected > 0;
                else if(Match.currentPlayState.playerInControl == 0)
                    tiltForSpin = OptionsPage.twoPlayerControls.options1[1].selected > 0;
                else
                    tiltForSpin = OptionsPage.twoPlayerControls.options2[1].selected > 0;
            }
            break;
            case TUTORIAL:
                tiltForSpin = OptionsPage.singlePlayerControls.options1[1].selected > 0;
            break;
            case CHALLENGE:
                tiltForSpin = OptionsPage.singlePlayerControls.options1[1].selected > 0;
            break;
            default:
                isKnownGameType = false;
        }
        return tiltForSpin && isKnownGameType;
    }
    public static void render(SpriteBatch spriteBatch)
    {
        // The backgrounds mark the panel areas, in stencil bit 2 or in depth with an
        // always-passing test, so the later draws are clipped to those rectangles.
        if (Renderer.isStencil)
        {
            Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
            Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 2, 2);
            Gdx.gl.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);
        }
        else
        {
            Gdx.gl.glDepthMask(true);
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
            Gdx.gl.glDepthFunc(GL20.GL_ALWAYS);
            spriteBatch.setTransformMatrix(Renderer.raisedMatrix);
        }
        spriteBatch.setColor(0, 0, 0, 0.6f);
        // The elevation panel slides in from the left and the spin panel from the right.
        spriteBatch.draw(Assets.textureWhite, (-1 + interpolation) * elevationWidth + elevationX - elevationWidth / 2, elevationY - elevationHeight / 2, elevationWidth, elevationHeight);
        if(!isTiltForSpin())
            spriteBatch.draw(Assets.textureWhite, (1 - interpolation) * spinWidth + spinX - spinWidth / 2, spinY - spinHeight / 2, spinWidth, spinHeight);
        // Flushing draws the backgrounds under the marking state before the test switches to
        // EQUAL.
        spriteBatch.flush();
        if (Renderer.isStencil)
        {
            Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 2, 2);
            Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
        }
        else
        {
            Gdx.gl.glDepthMask(false);
            Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
        }
        Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 2, 2);
        Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);

        Assets.menuFontLarge.setColor(1, 1, 1, 0.6f);
        Assets.menuFontLarge.drawMultiLine(spriteBatch, LanguagesManager.getString("Elevation"), (-1 + interpolation) * elevationWidth + elevationX, elevationY - elevationHeight / 2 + Assets.menuFontLarge.getLineHeight(), 0, BitmapFont.HAlignment.CENTER);
        if(!isTiltForSpin())
            Assets.menuFontLarge.drawMultiLine(spriteBatch, LanguagesManager.getString("Spin"), (1 - interpolation) * spinWidth + spinX, spinY - spinHeight / 2 + Assets.menuFontLarge.getLineHeight(), 0, BitmapFont.HAlignment.CENTER);
        // Cue-ball colour blended halfway toward white.
        spriteBatch.setColor(0.5f + 0.5f * Balls.ballColours[0].r, 0.5f + 0.5f * Balls.ballColours[0].g, 0.5f + 0.5f * Balls.ballColours[0].b, 0.6f);
        spriteBatch.draw(Assets.textureCircle, (-1 + interpolation) * elevationWidth + elevationBallX - elevationBallRadius, elevationBallY - elevationBallRadius, elevationBallRadius * 2, elevationBallRadius * 2);
        if(!isTiltForSpin())
            spriteBatch.draw(Assets.textureCircle, (1 - interpolation) * spinWidth + spinBallX - spinBallRadius, spinBallY - spinBallRadius, spinBallRadius * 2, spinBallRadius * 2);
        spriteBatch.setColor(1, 1, 1, 0.6f);

        // Angle from the ball centre to the cue tip, shifted by elevation and vertical spin. At
        // elevation 0 and spin.y 0 it is atan2(0, -r) = PI, which puts the cue 1.5 radii to the
        // ball's left.
        float innerAngle = (float)Math.atan2(elevationBallRadius * (0.6f * Math.cos(elevation) * spin.y + Math.sin(elevation) * 1), 0.6f * elevationBallRadius * Math.sin(elevation) * spin.y - elevationBallRadius * Math.cos(elevation));
        float distFrom = 1.5f;
        // Rotation is 180 degrees minus the elevation in degrees, so the cue tilts upward as
        // elevation grows.
        spriteBatch.draw(Assets.textureCue, elevationBallX + (-1 + interpolation) * elevationWidth + distFrom * elevationBallRadius * (float)Math.cos(innerAngle), elevationBallY + distFrom * elevationBallRadius * (float)Math.sin(innerAngle) - 8 / 2, 0, 8, elevationBallRadius * 8 / 2, elevationBallRadius / 2, 1, 1, (float)(180 - 180 * elevation / Math.PI), 1, 1, 256, 16, false, false);
        if(!isTiltForSpin())
            spriteBatch.draw(Assets.textureCueBallChalk, spinBallX + (1 - interpolation) * spinWidth - spinBallRadius + 0.7f * (float)spin.x * spinBallRadius, spinBallY - spinBallRadius + 0.7f * (float)spin.y * spinBallRadius, spinBallRadius * 2, spinBallRadius * 2);

        // The ball-side textures are drawn last so they lie over the cue and the chalk mark.
        spriteBatch.draw(Assets.textureBallSide, (-1 + interpolation) * elevationWidth + elevationBallX - elevationBallRadius, elevationBallY - elevationBallRadius, elevationBallRadius * 2, elevationBallRadius * 2);
        if(!isTiltForSpin())
            spriteBatch.draw(Assets.textureBallSide, (1 - interpolation) * spinWidth + spinBallX - spinBallRadius, spinBallY - spinBallRadius, spinBallRadius * 2, spinBallRadius * 2);
        spriteBatch.flush();
        if(Renderer.isStencil)
            Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
        else
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }
    /**
     * Hides the panels at once, with no slide-out, and zeroes both settings.
     */
    public static void reset()
    {
        isActive = false;
        interpolation = 0;
        spin.set(0, 0, 0);
        elevation = 0;
    }
    /**
     * Pixel geometry, recomputed by resize from the display sizes.
     */
    public static int elevationX, elevationY, elevationWidth, elevationHeight, elevationBallX, elevationBallY, elevationBallRadius;
    public static int spinX, spinY, spinWidth, spinHeight, spinBallX, spinBallY, spinBallRadius;
    public static void resize()
    {
        // The elevation panel is a square half the game height tall, flush with the left edge,
        // with its ball offset down and right. With a game height of 600, the panel is 300 wide,
        // centred at x 150, and the ball has radius 50 at x 175.
        elevationHeight = Display.gameHeightPixels * 1 / 2;
        elevationWidth = elevationHeight;
        elevationX = elevationWidth / 2;
        elevationY = Display.shotBarHeightPixels + Display.gameHeightPixels / 2;
        elevationBallX = elevationX + elevationHeight / 12;
        elevationBallY = elevationY - elevationHeight / 12;
        elevationBallRadius = elevationHeight / 6;
        spinHeight = Display.gameHeightPixels / 2;
        spinWidth = spinHeight;
        // The spin panel is flush with the right edge, with its ball centred and a quarter of the
        // panel tall in radius.
        spinX = Display.screenWidthPixels - spinWidth / 2;
        spinY = Display.shotBarHeightPixels + Display.gameHeightPixels / 2;
        spinBallX = spinX;
        spinBallY = spinY;
        spinBallRadius = spinHeight / 4;
    }
    /**
     * Hit tests use each panel's box enlarged by 25%, checking elevation first; a touch outside
     * both closes the panels with a sound.
     */
    public static void touch()
    {
        if(Math.abs(Controls.touchPointsRaw[0].x - elevationX) < 1.25f * elevationWidth / 2 && Math.abs(Controls.touchPointsRaw[0].y - elevationY) < 1.25f * elevationHeight / 2)
            isAdjustingElevation = true;
        else if(!isTiltForSpin() && Math.abs(Controls.touchPointsRaw[0].x - spinX) < 1.25f * spinWidth / 2 && Math.abs(Controls.touchPointsRaw[0].y - spinY) < 1.25f * spinHeight / 2)
            isAdjustingSpin = true;
        else
        {
            isActive = false;
            AudioController.menuSlide();
        }
    }
    public static void untouch()
    {
        if(isAdjustingElevation)
            isAdjustingElevation = false;
        if(isAdjustingSpin)
            isAdjustingSpin = false;
    }
    /**
     * Moves interpolation toward isActive by frameTime/shortInterpolateTime per frame, clamped to
     * 0..1. Setting isNotStill keeps frames coming until the slide ends. If frameTime is a quarter
     * of shortInterpolateTime, the slide takes four frames.
     */
    public static void update()
    {
        if(isActive && interpolation < 1)
        {
            ScreenController.isNotStill = true;
            interpolation = Math.min(1, interpolation + ScreenController.frameTime / Constants.shortInterpolateTime);
        }
        if(!isActive && interpolation > 0)
        {
            ScreenController.isNotStill = true;
            interpolation = Math.max(0, interpolation - ScreenController.frameTime / Constants.shortInterpolateTime);
        }
    }
}
