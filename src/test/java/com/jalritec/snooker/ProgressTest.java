/*
 * Tests achievements, the unlocks they grant, saving to and loading from external storage, and the
 * desktop U key. Each test starts from a fresh GameWithoutGl, then inspects JsonData.saveData,
 * writing save files by hand or restarting to reload them.
 */
package com.jalritec.snooker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.jalritec.snooker.dieukhien.Controls;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Achievements, the unlocks they give, the save on external storage and the desktop keys. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

	@Test
	public void achievementsCountUpToWhatIsNeededAndUnlockWhatTheirRewardsName() throws IOException {
		GameWithoutGl.start();
		SaveData save = JsonData.saveData;
		// a new player has the green baize and every table size
		assertEquals("000 0100000", unlocks());
		assertArrayEquals(new boolean[] {true, true, true, true, true, true}, save.unlockTableSize);

		// the tutorials' achievement needs all four; only the call that reaches it is news
		for (int i = 0; i < 3; i++)
			JsonData.completeAchievement(0);
		assertFalse(Achievements.justAchieved);
		// Five calls reach the count of 4 and then keep it there; only the fourth sets
		// justAchieved.
		JsonData.completeAchievement(0);
		JsonData.completeAchievement(0);
		assertEquals(4, save.achievements[0]);
		assertTrue(Achievements.justAchieved && Achievements.achievements[0].justAchieved);

		// Medium, Hard, Expert computer; Black, Blue baize; Complete; Yellow; ...; Purple baize
		String[] after = {"100 0100000", "110 0100000", "111 0100000", "111 0100001", "111 1100001",
				"111 1100001", "111 1110001", "111 1110001", "111 1111001", "111 1111001", "111 1111101",
				"111 1111101", "111 1111111"};
		// Ids 1 to 13 each compared with the unlocks expected after completing it, in after[id -
		// 1].
		for (int id = 1; id < 14; id++) {
			JsonData.completeAchievement(id);
			assertEquals(Achievements.achievements[id].description, after[id - 1], unlocks());
		}
	}

	@Test
	public void progressIsSavedOnPauseAndLoadedAtTheNextStart() throws IOException {
		GameWithoutGl.start();
		// Nothing is written until the game pauses.
		assertFalse(GameWithoutGl.saveFile().exists());
		JsonData.completeAchievement(5);
		JsonData.completeAchievement(0);

		// pause saves the progress to the file.
		new BatDauGame(null, false, false, false, false).pause();
		assertTrue(GameWithoutGl.saveFile().exists());

		GameWithoutGl.restart();
		// A loaded save carries revision 1, and the two achievements give Blue, the first baize.
		assertEquals(1, JsonData.saveData.revision);
		assertEquals(1, JsonData.saveData.achievements[5]);
		assertEquals(1, JsonData.saveData.achievements[0]);
		assertEquals("000 1100000", unlocks());
	}

	@Test
	public void aNewerSaveIsResetAnOlderOnePaddedToFourteenAndAnUnreadableOneReplaced() throws IOException {
		GameWithoutGl.start();

		// A revision newer than 1 is discarded, leaving all fourteen counters at zero.
		writeSave("{\"revision\":2,\"achievements\":[1,1,1,1,1,1,1,1,1,1,1,1,1,1]}");
		GameWithoutGl.restart();
		assertEquals(1, JsonData.saveData.revision);
		assertArrayEquals(new int[14], JsonData.saveData.achievements);

		// An older revision keeps its counters, padded with zeros to fourteen.
		writeSave("{\"revision\":0,\"achievements\":[4,1,0,0,0,1]}");
		GameWithoutGl.restart();
		assertEquals(1, JsonData.saveData.revision);
		assertArrayEquals(new int[] {4, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0}, JsonData.saveData.achievements);
		// Achievement 1 at 1 unlocks Medium and achievement 5 the Blue baize; the tutorials' 4
		// unlocks nothing.
		assertEquals("100 1100000", unlocks());

		// Truncated JSON cannot be read, so a new save replaces it.
		writeSave("{\"revision\":1,\"achievements\":[4,1");
		GameWithoutGl.restart();
		assertArrayEquals(new int[14], JsonData.saveData.achievements);
	}

	@Test
	public void onTheDesktopUUnlocksEveryAchievementAndShiftULocksThem() throws IOException {
		MainActivity activity = GameWithoutGl.start();
		Controls.initialize();
		InputProcessor keys = Gdx.input.getInputProcessor();
		assertSame(Controls.input, keys);
		SaveData save = JsonData.saveData;

		keys.keyDown(Keys.U);
		// Not on a phone: on the Android application type the key does nothing.
		assertArrayEquals("not on a phone", new int[14], save.achievements);

		// The proxy reports Desktop, which is what the key handling checks.
		Gdx.app = desktop(activity);
		try {
			keys.keyDown(Keys.U);
			for (int i = 0; i < 14; i++)
				assertEquals(Achievements.achievements[i].needed, save.achievements[i]);
			assertEquals("111 1111111", unlocks());

			// Set so that Shift-U visibly clears the tutorials too.
			save.tutorialCompleted[2] = true;
			keys.keyDown(Keys.SHIFT_LEFT);
			keys.keyDown(Keys.U);
			// Shift is held only between its down and up events.
			keys.keyUp(Keys.SHIFT_LEFT);
			assertArrayEquals(new int[14], save.achievements);
			assertArrayEquals(new boolean[4], save.tutorialCompleted);
			assertEquals("000 0100000", unlocks());

			// With Shift released, U unlocks everything again.
			keys.keyDown(Keys.U);
			assertEquals("111 1111111", unlocks());
		} finally {
			// Gdx.app is static, so the activity is put back even if an assertion fails.
			Gdx.app = activity;
		}
	}

	/** The difficulty and baize unlocks, as 0s and 1s. */
	static String unlocks() {
		StringBuilder s = new StringBuilder();
		for (boolean b : JsonData.saveData.unlockDifficulty)
			s.append(b ? 1 : 0);
		s.append(' ');
		for (boolean b : JsonData.saveData.unlockTableColour)
			s.append(b ? 1 : 0);
		return s.toString();
	}

	private static void writeSave(String json) throws IOException {
		GameWithoutGl.saveFile().getParentFile().mkdirs();
		Files.write(GameWithoutGl.saveFile().toPath(), json.getBytes("UTF-8"));
	}

	/** The activity as the game's Gdx.app, but saying it runs on a desktop. */
	private static Application desktop(Application android) {
		// Only getType is answered here; every other call goes to the real activity.
		return (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
				(proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Desktop
						: method.invoke(android, args));
	}
}
