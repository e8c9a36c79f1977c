/*
 * Tests that the settings form lists each choice in the order Data stores as indices, writes a
 * selection to MainActivity.data, and shows stored values again when reopened.
 */
package com.jalritec.snooker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void formListsTheGameChoicesStoresThemAndShowsThemAgain() {
		// The form reads its starting values from the static data, so a fresh one is set first.
		MainActivity.data = new Data();
		SettingActivity form = Robolectric.buildActivity(SettingActivity.class).setup().get();

		assertEntries(form, R.id.cboPlaywith, "Human", "Easy", "Medium", "Hard", "Expert");
		assertEntries(form, R.id.cboFirstbreak, "Random", "Player 1", "Player 2");
		assertEntries(form, R.id.cboSubsequel, "Alternate", "Winner", "Loser", "Random");
		// The stored index is the row, so noRack 4 means 9 racks.
		assertEntries(form, R.id.cboNoRacks, "1", "3", "5", "7", "9", "11", "13", "15", "17", "19");
		assertEntries(form, R.id.cboTablesize, "7 feet", "8 feet", "9 feet", "10 feet", "11 feet", "12 feet");
		assertEntries(form, R.id.cboColor, "Blue", "Green", "Yellow", "Orange", "Red", "Purple", "Black");

		((Spinner) form.findViewById(R.id.cboPlaywith)).setSelection(3);
		((Spinner) form.findViewById(R.id.cboNoRacks)).setSelection(4);
		// Spinner selection listeners are called from the main looper, so they run only once it is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, MainActivity.data.playwith);
		assertEquals(4, MainActivity.data.noRack);

		// Written directly to show that a new form takes its selections and names from data.
		MainActivity.data.color = 6;
		MainActivity.data.player1 = "Ann";
		SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(3, ((Spinner) reopened.findViewById(R.id.cboPlaywith)).getSelectedItemPosition());
		assertEquals(6, ((Spinner) reopened.findViewById(R.id.cboColor)).getSelectedItemPosition());
		assertEquals("Ann", ((EditText) reopened.findViewById(R.id.txtPlayer1)).getText().toString());
	}

	private static void assertEntries(SettingActivity form, int id, String... entries) {
		Spinner spinner = (Spinner) form.findViewById(id);
		// Compares the count as well, so an extra trailing entry also fails.
		assertEquals(entries.length, spinner.getCount());
		for (int i = 0; i < entries.length; i++)
			assertEquals(entries[i], spinner.getItemAtPosition(i).toString());
	}
}
