/*
 * One shared static generator supplies every random number the game draws, so all draws form one
 * sequence; initialize replaces it with a fresh clock-seeded one, and tests replace the private
 * field to fix the sequence.
 */
package com.jalritec.snooker.toan;

import java.util.Random;

public class Rand
{
	private static Random random = new Random();

	// Reseeds the generator from the clock
	public static void initialize()
	{
		random = new Random();
	}

	// A number in [0, 1)
	public static double next()
	{
		return random.nextDouble();
	}

	// A whole number in [0, n)
	public static int next(int n)
	{
		return random.nextInt(n);
	}
}
