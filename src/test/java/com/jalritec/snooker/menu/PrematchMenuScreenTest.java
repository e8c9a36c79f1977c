/*
 * Drives MainActivity under Robolectric as far as its prematch form. Idling the main looper lets
 * the activity start SettingActivity for a result, and the test plays the form's part by writing
 * choices into MainActivity.data and delivering RESULT_OK. The first test checks that those
 * choices reach Game, Match and Table; the second taps the option bar's back button and expects
 * the form again.
 */
package com.jalritec.snooker.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalritec.snooker.GameWithoutGl;
import com.jalritec.snooker.MainActivity;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.SettingActivity;
import com.jalritec.snooker.ShadowBufferUtils;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.dieukhien.Controls;
import com.jalritec.snooker.giaodien.OptionBar;
import com.jalritec.snooker.giaodien.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBufferUtils.class, instrumentedPackages = "com.badlogic.gdx.utils.BufferUtils")
public class PrematchMenuScreenTest {

	@Test
	public void theFormsChoicesStartTheMatch() {
		MainActivity activity = GameWithoutGl.startGame();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivityForResult takes the intent off the recorded list, which is why the
		// second test drains the first form before tapping.
		Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SettingActivity.class.getName(), form.getComponent().getClassName());

		// Hard opponent, player 2 breaks, loser breaks next, 5 frames, 10 feet, red baize.
		MainActivity.data.playwith = 3;
		MainActivity.data.breakfirst = 2;
		MainActivity.data.subsequent = 2;
		MainActivity.data.noRack = 2;
		MainActivity.data.tablesize = 3;
		MainActivity.data.color = 4;
		// The result intent is empty, so the choices travel only through MainActivity.data, set
		// just above.
		shadowOf(activity).receiveResult(form, Activity.RESULT_OK, new Intent());
		assertTrue(ScreenController.isToGame);
		Game.start(); // what ScreenController does when the fade to the game ends

		// Each setting maps to a value: playwith 3 gives aiType 3 and difficulty 2, breakfirst 2
		// gives player index 1, and noRack 2 gives a target of 3 frames.
		assertEquals(3, Game.aiType);
		assertTrue(Match.isPlayerAI[1]);
		assertEquals(2, Match.currentAI.difficulty);
		assertEquals(1, Match.playerToBreak);
		assertEquals(1, Match.nextBreak(1, 0)); // player 0 won, player 1 broke: the loser breaks
		assertEquals(3, Match.winningScore); // first to 3 of 5
		assertEquals(10f, Table.size, 0f);
		assertSame(Table.colours[4], Table.colour);
	}

	@Test
	public void theBackButtonOnThePrematchScreenOpensTheFormAgain() {
		MainActivity activity = GameWithoutGl.startGame();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(activity).getNextStartedActivityForResult(); // the form the screen opened
		Controls.initialize();
		OptionBar.initialize();
		TitleBar.initialize();

		OptionBar.update();
		Controls.touchPointsRaw[0].set(OptionBar.backButton.x, OptionBar.backButton.y, 0);
		OptionBar.touch();
		OptionBar.untouch();
		shadowOf(Looper.getMainLooper()).idle();
		Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SettingActivity.class.getName(), form.getComponent().getClassName());
	}
}
