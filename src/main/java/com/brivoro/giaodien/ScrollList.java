/*
 * Runs a horizontal, snapping carousel of menu entries whose scroll position is a float measured
 * in element widths, and persists the chosen index in Settings.preferences under the list's name.
 * A caller uses resize to turn screen ratios into pixels, load then open to restore and centre the
 * stored choice, and touch, drag and untouch to feed finger input. Each frame, update moves
 * currentPosition by currentSpeed and derives selected by rounding it, and render draws the
 * visible entries around positionXReal. save writes selected back and snaps the list onto it.
 */
package com.brivoro.giaodien;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalritec.snooker.Assets;
import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.LanguagesManager;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.Settings;
import com.jalritec.snooker.dieukhien.Controls;
import com.jalritec.snooker.dohoa.Renderer;

public class ScrollList {
    public String name, names [], renderName;
    public int numberOfElements, elementHeightReal, elementWidthReal, leftNameReal;
    public Icon icons [];
    public TextureRegion textureRegions [];
    public boolean isLocked [], isPurchase [], isComingSoon [], isTapped, isDragging, isCompleted [], isAward [], isLarge, isSquare, isChallenge;
    public int numberOfStars [];
    public float positionXReal, leftReal, rightReal, leftNameRatio, rightNameRatio, positionXRatio, positionYRatio, leftRatio, rightRatio, textOffsetYRatio, textOffsetYReal, currentPosition, cappedCurrentPosition, currentSpeed, tapPosition, dragTime, textureOffsetYRatio, marginReal;
    public int textureOffsetYReal, textureWidthReal, textureHeightReal, selected, positionYReal;

    /**
     * Reads the stored index, falling back to defaultSelected when none is stored, and clamps it
     * to the last element. It only sets selected, so open is needed afterwards to move the scroll
     * position onto it.
     */
    public void load () {
        selected = Settings.preferences.getInteger(name, defaultSelected);
        selected = Math.min(selected, isLocked.length-1);

        // Fall back to the first element that is neither locked nor unavailable in the demo
        if (isLocked[selected] || (ScreenController.isDemo && isPurchase[selected])) {
            // Takes the first element that is neither locked nor a purchase in demo mode. If no
            // element qualifies, selected keeps the stored value.
            for (int n = 0; n < numberOfElements; n++) {
                boolean isOpen = true;
                if (isLocked[n]) isOpen = false;
                if (ScreenController.isDemo && isPurchase[n]) isOpen = false;
                if (isOpen) {
                    selected = n;
                    // Setting n to numberOfElements ends the loop, so only the lowest open index
                    // is kept.
                    n = numberOfElements;
                }
            }
        }
    }

    public ScrollList (String listName, int numberOfListElements, float position_X_ratio, float position_Y_ratio, float left_ratio, float right_ratio, float text_Offset_Y_ratio, boolean isLargeText, float image_offsetY, int defultSelect) {
        name = listName;
        numberOfElements = numberOfListElements;
        // This constructor holds at most three elements. The arrays below use the capped count, so
        // indexes 3 and above never exist.
        if (numberOfElements > 3) {
            numberOfElements = 3;
        }
        icons = new Icon [numberOfElements];
        textureRegions = new TextureRegion [numberOfElements];
        names = new String [numberOfElements];
        isLocked = new boolean [numberOfElements];
        isPurchase = new boolean [numberOfElements];
        isComingSoon = new boolean [numberOfElements];
        positionXRatio = position_X_ratio;
        positionYRatio = position_Y_ratio;
        leftRatio = left_ratio;
        rightRatio = right_ratio;
        textOffsetYRatio = text_Offset_Y_ratio;
        isLarge = isLargeText;

        currentPosition = 0;
        currentSpeed = 0;

        selected = 0;

        textureOffsetYRatio = image_offsetY;
        defaultSelected = defultSelect;
    }

    public ScrollList (String listName, int numberOfListElements, float position_X_ratio, float position_Y_ratio, float left_ratio, float right_ratio, float text_Offset_Y_ratio, boolean isLargeText, boolean isSquareList, int defultSelect) {
        name = listName;
        numberOfElements = numberOfListElements;
        icons = new Icon [numberOfElements];
        textureRegions = new TextureRegion [numberOfElements];
        names = new String [numberOfElements];
        isLocked = new boolean [numberOfElements];
        isPurchase = new boolean [numberOfElements];
        isComingSoon = new boolean [numberOfElements];
        positionXRatio = position_X_ratio;
        positionYRatio = position_Y_ratio;
        leftRatio = left_ratio;
        rightRatio = right_ratio;
        textOffsetYRatio = text_Offset_Y_ratio;
        isLarge = isLargeText;
        isSquare = isSquareList;

        currentPosition = 0;
        currentSpeed = 0;

        selected = 0;

        defaultSelected = defultSelect;
    }

    public ScrollList (String listName, int numberOfListElements, float position_X_ratio, float position_Y_ratio, float left_ratio, float right_ratio, float text_Offset_Y_ratio, boolean isLargeText, boolean isSquareList, String renderingName, float renderingNameLeftRatio, float renderingNameRightRatio, int defultSelect) {
        name = listName;
        numberOfElements = numberOfListElements;
        icons = new Icon [numberOfElements];
        textureRegions = new TextureRegion [numberOfElements];
        names = new String [numberOfElements];
        isLocked = new boolean [numberOfElements];
        isPurchase = new boolean [numberOfElements];
        isComingSoon = new boolean [numberOfElements];
        positionXRatio = position_X_ratio;
        positionYRatio = position_Y_ratio;
        // The list's left clipping edge is the name label's right edge, so the label box drawn in
        // render fills exactly from leftNameReal to leftReal.
        leftRatio = renderingNameRightRatio;
        rightRatio = right_ratio;
        textOffsetYRatio = text_Offset_Y_ratio;
        isLarge = isLargeText;
        isSquare = isSquareList;

        currentPosition = 0;
        currentSpeed = 0;

        selected = 0;

        renderName = renderingName;
        leftNameRatio = renderingNameLeftRatio;
        rightNameRatio = renderingNameRightRatio;
        defaultSelected = defultSelect;
    }

    /**
     * Challenge layout: always large and square, with stars, completion ticks and awards.
     * textOffsetYRatio is not set here, so it stays 0 and names sit at the row centre unless
     * challenge offsets move them.
     */
    public ScrollList (String listName, int numberOfListElements, float position_X_ratio, float position_Y_ratio, float left_ratio, float right_ratio, int defultSelect) {
        name = listName;
        numberOfElements = numberOfListElements;
        icons = new Icon [numberOfElements];
        textureRegions = new TextureRegion [numberOfElements];
        names = new String [numberOfElements];
        isLocked = new boolean [numberOfElements];
        isPurchase = new boolean [numberOfElements];
        isComingSoon = new boolean [numberOfElements];
        positionXRatio = position_X_ratio;
        positionYRatio = position_Y_ratio;
        leftRatio = left_ratio;
        rightRatio = right_ratio;
        isLarge = true;
        isSquare = true;
        isChallenge = true;

        currentPosition = 0;
        currentSpeed = 0;

        selected = 0;
        // These challenge arrays use the uncapped parameter, which equals numberOfElements in this
        // constructor.
        numberOfStars = new int [numberOfListElements];
        isCompleted = new boolean [numberOfListElements];
        isAward = new boolean [numberOfListElements];

        defaultSelected = defultSelect;
    }

    /**
     * Converts ratios to pixels. Example with gameHeightPixels 1000: a large row is 320 high, and
     * square gives a width of 5*320/4 = 400; a small row is 150 high and non-square gives a width
     * of 300. Both text and texture offsets are fractions of half the row height.
     */
    public void resize() {
        positionXReal = (int)(positionXRatio*Display.screenWidthPixels);
        positionYReal = (int)(Display.optionBarHeightPixels+positionYRatio*Display.gameHeightPixels);

        if (isLarge) {
            elementHeightReal = (int)(0.32f*Display.gameHeightPixels);
        }
        else {
            elementHeightReal = (int)(0.15f*Display.gameHeightPixels);
        }
        if (isSquare) {
            elementWidthReal = 5*elementHeightReal/4;
        }
        else {
            elementWidthReal = 2*elementHeightReal;
        }

        leftReal = (int)(leftRatio*Display.screenWidthPixels);
        rightReal = (int)(rightRatio*Display.screenWidthPixels);
        leftNameReal = (int)(leftNameRatio*Display.screenWidthPixels);
        textOffsetYReal = textOffsetYRatio* elementHeightReal /2;

        textureOffsetYReal = (int)(textureOffsetYRatio* elementHeightReal /2);
        // All entry textures are centred using the solid-ball texture size rather than each
        // region's own size.
        textureWidthReal = Assets.textureMenuBallSolid.getRegionWidth();
        textureHeightReal = Assets.textureMenuBallSolid.getRegionHeight();
    }

    public void touch() {

        // Only a press inside the list band starts a drag: horizontally between leftReal and
        // rightReal, and vertically within half a row height of positionYReal.
        if (Controls.touchPointsRaw[0].x < rightReal && Controls.touchPointsRaw[0].x > leftReal &&
                Controls.touchPointsRaw[0].y < positionYReal + elementHeightReal /2 && Controls.touchPointsRaw[0].y > positionYReal - elementHeightReal /2) {
            isTapped = false;
            isDragging = true;
            dragTime = 0;
        }
    }

    /**
     * Returns true only when a quick, nearly still press lands on the element that is already
     * selected, which acts as a confirm. Tapping a different element starts an animated move to it
     * instead.
     */
    public boolean untouch() {
        if (isDragging) {
            isDragging = false;
            // A tap lasts under 0.2 s and moves slower than 100 pixels per second, which is
            // converted to element widths per second by dividing by elementWidthReal.
            if (dragTime < 0.2 && Math.abs(currentSpeed) < 100f/ elementWidthReal) {
                isTapped = true;
                currentSpeed = 0;
                // Converts the touch x to an element index relative to the centre. Example:
                // positionXReal 500, width 400, x 900, currentPosition 0 gives round(1.0) = 1. The
                // clamp keeps the target inside the open interval that update allows, so with
                // three elements the target never goes past 2.49.
                tapPosition = Math.max(-0.5f + 0.01f, Math.min(numberOfElements - 0.51f, (int)Math.round((Controls.touchPointsRaw[1].x - positionXReal) / elementWidthReal + currentPosition) ));
                if (tapPosition == selected) {
                    return true;
                }
                else {
                    AudioController.menuSlide();
                }
            }
        }
        return false;
    }

    /**
     * Persists the choice at once with flush, then stops any motion and parks the list exactly on
     * selected.
     */
    public void save() {
        Settings.preferences.putInteger(name, selected);
        Settings.preferences.flush();

        isDragging = false;
        currentSpeed = 0;
        currentPosition = selected;
    }

    public void drag() {
        if (isDragging) {
            // Turns the pixel difference between the two smoothed touch samples into a speed in
            // element widths per second, so update can add speed*frameTime straight to
            // currentPosition.
            currentSpeed = -(float) (Controls.touchPointsSmoothed[0].x - Controls.touchPointsSmoothed[1].x) / (ScreenController.frameTime* elementWidthReal);
            dragTime += Gdx.graphics.getRawDeltaTime();
        }
    }

    /**
     * Integrates the motion and then applies one of three regimes: steering towards a tapped
     * target, friction while the list moves fast, and a damped spring that settles it onto the
     * nearest element.
     */
    public void update () {
        if (currentSpeed != 0) {
            ScreenController.isNotStill = true;
            currentPosition += currentSpeed *ScreenController.frameTime;
        }

        // Keeps the position strictly inside (-0.5, numberOfElements-0.5), so the rounding below
        // always gives a valid index. With three elements the maximum is 2.499, which rounds to 2.
        if (currentPosition >= numberOfElements - 0.5f) {
            currentPosition = numberOfElements - 0.5f - 0.001f;
            currentSpeed = 0;
        }

        if (currentPosition <= -0.5f) {
            currentPosition = -0.5f + 0.001f;
            currentSpeed = 0;
        }

        selected = Math.round(currentPosition);

        // Same position limited to the first and last element, without the half-element overshoot.
        cappedCurrentPosition = Math.max(0, Math.min(numberOfElements - 1, currentPosition));

        if (isTapped) {
            // Proportional approach: the speed is ten times the remaining distance. Once within
            // 0.05 the tap ends, and from the next frame the spring below finishes the settle.
            if (Math.abs(currentPosition - tapPosition) >= 0.05f) {
                currentSpeed = -10 * (currentPosition - tapPosition);
            }
            else {
                isTapped = false;
            }
        }
        else {
            if (Math.abs(currentSpeed) >= 2) {
                // Exponential friction. At 60 fps, frameTime is about 1/60, so the speed is
                // multiplied by 0.95 per frame.
                currentSpeed = currentSpeed - 3*currentSpeed *ScreenController.frameTime;
            }
            else {
                // Spring back towards the selected element with damping
                currentSpeed = currentSpeed - 180 * (currentPosition - selected) *ScreenController.frameTime;
                // Scaling the exponent by frameTime over one 60 fps frame makes the damping the
                // same per second at any frame rate: 0.7 per frame at 60 fps.
                currentSpeed = (float) (currentSpeed * Math.pow(0.7f, ScreenController.frameTime /0.01666));

                // Snaps onto the exact index once close enough, so the list comes to rest and
                // stops setting isNotStill.
                if (Math.abs(currentPosition - selected) < 0.005f) {
                    currentSpeed = 0;
                    currentPosition = selected;
                }
            }
        }
    }

    public void open() {
        currentPosition = selected;
        cappedCurrentPosition = selected;
        currentSpeed = 0;
    }

    /**
     * Index that load uses when no value has been stored under name.
     */
    public int defaultSelected;

    public void render(SpriteBatch batch, BitmapFont font, BitmapFont largeFont, float transparency, boolean renderIcons) {
        // Clipping only happens when the list band is narrower than the screen. The stencil path
        // compares stencil bits, while the depth path draws with a raised transform and GL_EQUAL,
        // so fragments pass only where the depth buffer already holds that layer's depth.
        if (leftRatio > 0 || rightRatio < 1) {
            if (Renderer.isStencil) {
                Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
            } else {
                Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
            }
            if (Renderer.isStencil) {
                // The name label passes only where stencil bit 0 is set.
                Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 1);
                Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
            } else {
                batch.setTransformMatrix(Renderer.doubleRaisedMatrix);
                Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
            }
            if (renderName != null) {
                // Half-transparent box spanning from leftNameReal to leftReal, the area left of
                // the scrolling entries.
                batch.setColor(1, 1, 1, 0.5f);
                batch.draw(Assets.textureWhite, leftNameReal, positionYReal - elementHeightReal/2, leftReal - leftNameReal, elementHeightReal);

                font.setColor(1, 1, 1, transparency);
                // The text wraps to the box width minus one space on each side. Adding half the
                // wrapped height to the baseline centres the block vertically on the row.
                font.drawWrapped(batch, renderName, leftNameReal + font.getSpaceWidth(), positionYReal + textOffsetYReal + font.getWrappedBounds(renderName, leftReal - leftNameReal - 2*font.getSpaceWidth()).height/2, leftReal - leftNameReal - 2*font.getSpaceWidth(), BitmapFont.HAlignment.CENTER);
                batch.flush();
            }
            if (Renderer.isStencil) {
                Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 1);
                Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_INCR, GL20.GL_INCR);
            } else {
                batch.setTransformMatrix(Renderer.raisedMatrix);
                Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
            }
            if (Renderer.isStencil) {
                // Entries pass only where stencil bit 1 is set.
                Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 2, 2);
                Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
            }
        }
        for (int n = 0; n < numberOfElements; n++) {
            // Draws an element only if its span overlaps the band widened by one pixel. Example:
            // positionXReal 500, width 400, currentPosition 0: element 1 spans 700 to 1100.
            if (positionXReal - elementWidthReal /2 + (n-currentPosition)*elementWidthReal < rightReal + 1 && positionXReal + elementWidthReal /2 + (n-currentPosition)*elementWidthReal > leftReal - 1) {
                // Dims by 60% per element width of distance from the centre, capped at one width.
                // At a distance of 0.5 the alpha is 0.7 times transparency.
                float elementTransparency = transparency * (1 - 0.60f * Math.min(1, Math.abs(currentPosition - n)));
                batch.setColor(1, 1, 1, elementTransparency);
                batch.draw(Assets.textureWhite, positionXReal - elementWidthReal /2 + (n-currentPosition)*elementWidthReal, positionYReal - elementHeightReal /2, elementWidthReal, elementHeightReal);

                // Paid entries in demo mode are drawn at half of that alpha, on top of an
                // unchanged background.
                if (isPurchase[n] && ScreenController.isDemo) {
                    elementTransparency = elementTransparency * 0.5f;
                }

                if (isLocked[n]) {
                    if (isComingSoon[n]) {
                        largeFont.setColor(1, 1, 1, elementTransparency);
                        // Adds half the line height to the usual cap-height centring, so the
                        // two-line text stays centred on the row.
                        largeFont.drawMultiLine(batch, LanguagesManager.getString("Coming\nSoon"), (int)(positionXReal + (n-currentPosition)*elementWidthReal), (int)(positionYReal + textOffsetYReal + largeFont.getCapHeight() /2 + largeFont.getLineHeight() /2), 0, BitmapFont.HAlignment.CENTER);
                    }
                    else {
                        batch.setColor(1, 1, 1, elementTransparency);
                        batch.draw(Assets.textureMenuLocked, (int)(positionXReal - textureWidthReal /2 + (n-currentPosition)*elementWidthReal), positionYReal - textureHeightReal /2);
                    }
                }
                else {
                    if (!isChallenge) {
                        if (icons[n] != null) {
                            icons[n].render(batch, (int)(positionXReal + (n-currentPosition)*elementWidthReal), positionYReal + textureOffsetYReal, true, elementTransparency);
                        }
                        if (textureRegions[n] != null) {
                            batch.setColor(1, 1, 1, elementTransparency);
                            batch.draw(textureRegions[n], (int)(positionXReal - textureWidthReal /2 + (n-currentPosition)*elementWidthReal), positionYReal + textureOffsetYReal - textureHeightReal /2);
                        }

                        if (isLarge) {
                            if (names[n] != null) {
                                largeFont.setColor(1, 1, 1, elementTransparency);
                                largeFont.drawMultiLine(batch, names[n], (int)(positionXReal + (n-currentPosition)*elementWidthReal), (int)(positionYReal + textOffsetYReal + largeFont.getCapHeight() /2), 0, BitmapFont.HAlignment.CENTER);
                            }
                        }
                        else {
                            if (names[n] != null) {
                                font.setColor(1, 1, 1, elementTransparency);
                                font.drawMultiLine(batch, names[n], (int) (positionXReal + (n - currentPosition) * elementWidthReal), (int) (positionYReal + textOffsetYReal + font.getCapHeight() / 2), 0, BitmapFont.HAlignment.CENTER);
                            }
                        }
                    }
                    else {
                        // A completion tick or stars raise the row by a third of the texture
                        // height, and an award lowers it by the same amount, so both together
                        // cancel out.
                        float yOffset = 0;
                        if (isCompleted[n]) {
                            yOffset = 0 + textureHeightReal / 3;
                        }
                        if (isAward[n]) {
                            yOffset = yOffset - textureHeightReal /3;
                        }

                        if (numberOfStars[n] > 0) {
                            batch.setColor(1, 218f/255, 0, elementTransparency);
                            for (int i = 0; i < numberOfStars[n]; i++) {
                                // Spreads the stars symmetrically around the centre. For three
                                // stars, (2i+1-3) gives -2, 0 and 2 thirds of the texture width,
                                // then the row shifts left by a quarter width.
                                batch.draw(Assets.textureMenuStar, (int) ((i*2 + 1 - numberOfStars[n])*textureWidthReal/3 + positionXReal - textureWidthReal/4 + (n - currentPosition) * elementWidthReal), (int) (positionYReal + yOffset + textureOffsetYReal - textureHeightReal*5/4));
                            }
                        }
                        else {
                            // The tick is shown only when there are no stars.
                            if (isCompleted[n]) {
                                batch.setColor(100f / 255, 192f / 255, 25f / 255, elementTransparency);
                                batch.draw(Assets.textureMenuTick, (int)(positionXReal - textureWidthReal/4 + (n-currentPosition)*elementWidthReal), (int) (positionYReal + yOffset + textureOffsetYReal - textureHeightReal*5/4));
                            }
                        }

                        if (isAward[n]) {
                            batch.setColor(192f/255, 192f/255, 192f/255, elementTransparency);
                            // This y has no textureOffsetYReal, unlike the stars and tick.
                            batch.draw(Assets.textureMenuCrown, (int)(positionXReal - textureWidthReal/4 + (n-currentPosition)*elementWidthReal), (int) (positionYReal + yOffset + textureHeightReal*3/4));
                        }

                        if (names[n] != null) {
                            largeFont.setColor(1, 1, 1, elementTransparency);
                            largeFont.drawMultiLine(batch, names[n], (int) (positionXReal + (n - currentPosition) * elementWidthReal), (int) (positionYReal + yOffset + textOffsetYReal + largeFont.getCapHeight() / 2), 0, BitmapFont.HAlignment.CENTER);
                        }
                    }
                }
            }
        }
        // Fills the empty band beyond the last element and before the first one with the same
        // half-transparent white, so that overscroll shows a solid strip.
        batch.setColor(1, 1, 1, 0.5f);
        // The left edge of a virtual element at index numberOfElements is the right edge of the
        // last real element.
        if (positionXReal - elementWidthReal /2 + (numberOfElements - currentPosition)*elementWidthReal < rightReal) {
            batch.draw(Assets.textureWhite, positionXReal - elementWidthReal/2 + (numberOfElements - currentPosition)*elementWidthReal, positionYReal - elementHeightReal /2, rightReal - (positionXReal - elementWidthReal /2 + (numberOfElements - currentPosition)*elementWidthReal), elementHeightReal);
        }
        if (positionXReal - elementWidthReal /2 + (0 - currentPosition)*elementWidthReal > leftReal) {
            // leftGap is the gap between leftReal and the first element's left edge, so this box
            // spans exactly from leftReal to that edge.
            float leftGap = positionXReal - elementWidthReal /2 + (0 - currentPosition)*elementWidthReal - leftReal;
            batch.draw(Assets.textureWhite, positionXReal - elementWidthReal /2 + (0 - currentPosition)*elementWidthReal - leftGap, positionYReal - elementHeightReal /2, leftGap, elementHeightReal);
        }
        // Flushes before the stencil test is turned off, so the queued sprites are still drawn
        // with the clip.
        batch.flush();
        if (Renderer.isStencil) {
            Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
        }
    }
}
