/*
 * Tests how LanguagesManager picks a language from the default locale and looks text up in it. It
 * feeds a small languages file through GameWithoutGl's asset overlay, restarting the manager under
 * two locales.
 */
package com.jalritec.snooker;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguagesManagerTest {

	/**
	 * The JVM default locale is global, so it is kept here and put back after each test.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void textComesInTheLocalesLanguageElseInEnglishElseAsTheKey() throws IOException {
		String languages = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<languages>"
				+ "<language name=\"fr_FR\"><string key=\"Blue baize\" value=\"Tapis bleu\"/></language>"
				+ "<language name=\"en\"><string key=\"Blue baize\" value=\"Blue cloth\"/>"
				+ "<string key=\"Opponent\" value=\"Play against\"/></language></languages>";

		// fr_FR matches the locale exactly, so the French entries are chosen.
		Locale.setDefault(Locale.FRANCE);
		GameWithoutGl.start(LanguagesManager.LANGUAGES_FILE, languages);
		assertEquals("fr_FR", LanguagesManager._languageName);
		// Achievement rewards are translated as Achievements.initialize builds them, after
		// LanguagesManager.
		assertEquals("Tapis bleu", Achievements.achievements[5].reward);
		// A key missing from the chosen language comes back as the key itself, not the English
		// text.
		assertEquals("Opponent", LanguagesManager.getString("Opponent"));

		// No language in the file matches Germany, so en is chosen instead.
		Locale.setDefault(Locale.GERMANY);
		LanguagesManager.initialize();
		assertEquals("en", LanguagesManager._languageName);
		assertEquals("Blue cloth", LanguagesManager.getString("Blue baize"));
		assertEquals("Play against", LanguagesManager.getString("Opponent"));
		// A key absent from English as well comes back unchanged.
		assertEquals("Table size", LanguagesManager.getString("Table size"));
	}
}
