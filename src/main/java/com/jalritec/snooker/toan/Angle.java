package com.jalritec.snooker.toan;

public class Angle
{
	// Wraps an angle into the range (-PI, PI]
	public static double normal(double a)
	{
		// Java % keeps the dividend's sign, so remainder lies in (-2PI, 2PI). Example: -3PI/2 becomes
		// PI/2.
		double remainder = (a % (Math.PI * 2.0));
		if(remainder <= -Math.PI)
			return remainder + Math.PI * 2.0;
		if(remainder > Math.PI)
			return remainder - Math.PI * 2.0;
		return remainder;
	}

	// Wraps an angle into the range [0, 2*PI)
	public static double positive(double a)
	{
		// Example: -PI/2 becomes 3PI/2.
		double remainder = (a % (Math.PI * 2.0));
		if(remainder < 0)
			return remainder + Math.PI * 2.0;
		return remainder;
	}
}
