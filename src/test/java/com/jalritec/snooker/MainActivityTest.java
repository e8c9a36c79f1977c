/*
 * Tests the Android host and its settings form under Robolectric, with no natives and nothing
 * drawn. Each test builds MainActivity, SettingActivity or GuideActivity, presses a button, and
 * checks the intents started, the shared static Data and needExit, and whether the activities
 * finish.
 */
package com.jalritec.snooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		// libGDX 0.9.9 has no Arm natives, and nothing here draws.
		GdxNativesLoader.disableNativesLoading = true;
		// Both are static and outlive a test, so each test starts with needExit false and an empty
		// Data.
		MainActivity.needExit = false;
		MainActivity.data = new Data();
	}

	@Test
	public void createMakesTheActivityTheGdxAppWithAGl20View() {
		// Set true first, so seeing it false afterwards shows that onCreate ran to its end.
		MainActivity.needExit = true;
		MainActivity main = start();
		assertSame(main, Gdx.app);
		assertTrue(((AndroidGraphics) Gdx.graphics).getView() instanceof GLSurfaceView20);
		assertFalse(MainActivity.needExit); // onCreate's last line ran
	}

	@Test
	public void showSettingOpensTheFormForResult101() {
		MainActivity main = start();
		main.showSetting();
		// showSetting posts its work to the main thread, which runs only when the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(101, started.requestCode);
	}

	@Test
	public void startStoresTheNamesAsksForAnAdAndClosesTheForm() {
		MainActivity main = start();
		// The form is built on its own, as the system would; it shares state with MainActivity
		// only through the static data.
		SettingActivity form = form();
		((EditText) form.findViewById(R.id.txtPlayer1)).setText("Ann");
		((EditText) form.findViewById(R.id.txtPlayer2)).setText("Bob");
		form.findViewById(R.id.btnStart).performClick();
		assertEquals("Ann", MainActivity.data.player1);
		assertEquals("Bob", MainActivity.data.player2);
		// Pressing Start asks the host for one ad, counted in adCount.
		assertEquals(1, main.adCount);
		assertTrue(form.isFinishing());
	}

	@Test
	public void guideButtonOpensTheGuide() {
		SettingActivity form = form();
		form.findViewById(R.id.btnGuide).performClick();
		Intent started = shadowOf(form).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started).setup().get();
		// The guide's content holds a scroll view whose first child is the text view.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(guide.getString(R.string.guide_text), ((TextView) scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void moreOpensTheStorePageInABrowser() {
		MainActivity main = start();
		form().findViewById(R.id.btnMore).performClick();
		// Leaving for the store page sets needExit, and the host starts a view intent for it.
		assertTrue(MainActivity.needExit);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", started.getDataString());
	}

	@Test
	public void exitLeavesTheAppWithNoAdLoadedAndWhenTheFormCloses() {
		MainActivity main = start();
		SettingActivity form = form();
		form.findViewById(R.id.btnExit).performClick();
		assertTrue(MainActivity.needExit);
		assertTrue(form.isFinishing());
		// The host finishes itself a short while after the form closes, within these 300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(main.isFinishing());

		// The form's own request code, 101, would first call Menu.start(), which needs the built game.
		MainActivity again = start();
		form().findViewById(R.id.btnExit).performClick();
		// A cancelled result with needExit set is enough for the host to finish.
		shadowOf(again).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static SettingActivity form() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}
}
