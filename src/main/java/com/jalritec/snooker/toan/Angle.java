package com.jalritec.snooker.toan;

public class Angle
{
	// Wraps an angle into the range (-PI, PI]
	public static double normal(double a)
	{
		// Java % keeps the dividend's sign, so temp lies in (-2PI, 2PI). Example: -3PI/2 becomes
		// PI/2.
		double temp = (a % (Math.PI * 2.0));
		if(temp <= -Math.PI)
			return temp + Math.PI * 2.0;
		if(temp > Math.PI)
			return temp - Math.PI * 2.0;
		return temp;
	}

	// Wraps an angle into the range [0, 2*PI)
	public static double positive(double a)
	{
		// Example: -PI/2 becomes 3PI/2.
		double temp = (a % (Math.PI * 2.0));
		if(temp < 0)
			return temp + Math.PI * 2.0;
		return temp;
	}
}
