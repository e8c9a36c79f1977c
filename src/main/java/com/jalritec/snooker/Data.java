/*
 * A plain mutable holder with no logic; every field is zero or null until the settings view first
 * sets it.
 */
package com.jalritec.snooker;

/**
 * Match settings carried in MainActivity.data between the native settings view and
 * PrematchMenuScreen. The ints are row indices of the matching option lists.
 */
public class Data {
	public String player1, player2;
	public int playwith, color, breakfirst, noRack, tablesize, subsequent;
}
