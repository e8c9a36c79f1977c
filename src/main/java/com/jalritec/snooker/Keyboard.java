package com.jalritec.snooker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.jalritec.snooker.cachchoi.thuthach.Challenge;
import com.jalritec.snooker.cachchoi.thuthach.ChallengeEditor;
import com.jalritec.snooker.giaodien.KeyboardPage;
import com.jalritec.snooker.giaodien.ShotBar;

/**
 * Handles keyboard input for developers
 */
public class Keyboard implements InputProcessor {

	/**
	 * Is Alt held?
	 */
	public boolean isAlt;
	/**
	 * Is Shift held?
	 */
	public boolean isShift;

	/**
	 * Handles initialization of keyboard input
	 */
	public void initialize() {
		Gdx.input.setInputProcessor(this);
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#keyDown(int)
	 */
	@Override
	public boolean keyDown(int keycode) {
		// Shortcuts act only on desktop. keyTyped below has no such check, so typed letters reach
		// the keyboard overlay on any platform.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
			ScreenController.isNotStill = true;
			// This DEL check is separate from the editor's DEL below, so one press can both delete
			// a letter and delete a ball when both states hold.
			if(keycode == Keys.DEL && ScreenController.overlayState == ScreenController.OverlayState.KEYBOARD) {
				KeyboardPage.deleteLetter();
			}
			// Only the left Alt and Shift keys set the modifiers; the right-hand keys leave them
			// unchanged.
			if(keycode == Keys.ALT_LEFT) {
				isAlt = true;
			}
			if(keycode == Keys.SHIFT_LEFT) {
				isShift = true;
			}
			// Enter toggles the editor only while editing is enabled. Each toggle also restarts
			// the challenge and saves the data.
			if(keycode == Keys.ENTER && JsonData.isEditing) {
				ChallengeEditor.isActive = !ChallengeEditor.isActive;
				ShotBar.startInterpolation(false, false, true);
				Challenge.retry(false);
				JsonData.save();
			}
			// U unlocks all achievements and Shift+U locks them. This works on any desktop screen,
			// not just in the editor, but not while a name is typed in the keyboard overlay.
			if(keycode == Keys.U && ScreenController.overlayState != ScreenController.OverlayState.KEYBOARD) {
				if(isShift) {
					JsonData.saveData.lockAll();
				}
				else {
					JsonData.saveData.unlockAll();
				}
			}
			// Editor keys apply only on the game screen while the editor is active.
			if(ScreenController.screenState == ScreenController.ScreenState.GAMESCREEN && ChallengeEditor.isActive) {
				if(keycode == Keys.SPACE) {
					ChallengeEditor.addBall();
				}
				if(keycode == Keys.S) {
					ChallengeEditor.switchLevels();
				}
				if(keycode == Keys.DEL) {
					ChallengeEditor.deleteBall();
				}
				if(keycode == Keys.PERIOD) {
					ChallengeEditor.changeShotNumber(!isShift);
				}
				if(keycode == Keys.V) {
					ChallengeEditor.setBallPositions();
				}
				if(keycode == Keys.B) {
					ChallengeEditor.changeBallColour(!isShift);
				}
				if(keycode == Keys.TAB) {
					if(isShift) {
						ChallengeEditor.cycleBack();
					}
					else {
						ChallengeEditor.cycleForward();
					}
				}
				if(keycode == Keys.DPAD_RIGHT) {
					// Direction index: 0 right, 1 left, 2 up, 3 down. Shift and Alt are passed
					// through as modifiers.
					ChallengeEditor.move(0, isShift, isAlt);
				}
				if(keycode == Keys.DPAD_LEFT) {
					ChallengeEditor.move(1, isShift, isAlt);
				}
				if(keycode == Keys.DPAD_UP) {
					ChallengeEditor.move(2, isShift, isAlt);
				}
				if(keycode == Keys.DPAD_DOWN) {
					ChallengeEditor.move(3, isShift, isAlt);
				}
			}
		}
		// Every handler returns false, so no event is ever reported as consumed.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#keyTyped(char)
	 */
	@Override
	public boolean keyTyped(char character) {
		if(Character.isLetter(character) && ScreenController.overlayState == ScreenController.OverlayState.KEYBOARD) {
			KeyboardPage.addLetter(String.valueOf(character));
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#keyUp(int)
	 */
	@Override
	public boolean keyUp(int keycode) {
		if(keycode == Keys.SHIFT_LEFT) {
			isShift = false;
		}
		if(keycode == Keys.ALT_LEFT) {
			isAlt = false;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#touchDown(int, int, int, int)
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#touchDragged(int, int, int)
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#mouseMoved(int, int)
	 */
	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#touchUp(int, int, int, int)
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#scrolled(int)
	 */
	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
