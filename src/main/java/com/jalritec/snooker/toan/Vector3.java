package com.jalritec.snooker.toan;

import java.io.Serializable;

public class Vector3 implements Serializable
{
	/**
	 * Keep this fixed so previously serialized vectors still deserialize.
	 */
	private static final long serialVersionUID = 3840054589595372522L;
	
	/** the x-component of this vector **/
	public double x;
	/** the y-component of this vector **/
	public double y;
	/** the z-component of this vector **/
	public double z;

	/** Constructs a vector at (0,0,0) **/
	public Vector3 ()
	{
	}

	/** Creates a vector with the given components
	 * @param x The x-component
	 * @param y The y-component
	 * @param z The z-component */
	public Vector3 (double x, double y, double z)
	{
		this.set(x,y,z);
	}

	/** Creates a vector from the given vector
	 * @param vector The vector */
	public Vector3 (Vector3 vector)
	{
		this.set(vector);
	}

	public void add (double x, double y, double z)
	{
		this.x += x;
		this.y += y;
		this.z += z;
	}

	/** Adds the given vector to this vector **/
	public void add (Vector3 v)
	{
		x += v.x;
		y += v.y;
		z += v.z;
	}

	/** Used to calculate the cross product of two vectors.
	 *  Multiplies this vector x that vector.
	 *
	 * @param vec The vector
	 */
	public void crs (Vector3 vec)
	{
		// Copy the old components first; each line below still needs them after this.x or this.y
		// has been overwritten. The result is this × vec.
		double x = this.x;
		double y = this.y;
		double z = this.z;
		this.x = (vec.z * y) - (vec.y * z);
		this.y = (vec.x * z) - (vec.z * x);
		this.z = (vec.y * x) - (vec.x * y);
	}
	
	public void div(double n)
	{
		// Takes the reciprocal once and multiplies. If n is 0, components become ±Infinity, or NaN
		// where a component was 0.
		double reciprocal = 1 / n;
	    x *= reciprocal;
	    y *= reciprocal;
	    z *= reciprocal;

	}

	/** @return The dot product between the two vectors **/
	public double dot (double x, double y, double z)
	{
		return ((this.x * x) + (y * this.y) + (z * this.z));
	}

	/** @return The dot product between the two vectors **/
	public double dot (Vector3 v)
	{
		return ((x * v.x) + (y * v.y) + (z * v.z));
	}

	/** @return The distance between this and the other vector **/
	public double dst (double x, double y, double z)
	{
		final double a = x - this.x;
		final double b = y - this.y;
		final double c = z - this.z;
		return Math.sqrt((c * c) + (a * a) + (b * b));
	}

	/** @return The distance between this and the other vector **/
	public double dst (Vector3 v)
	{
		final double a = v.x - x;
		final double b = v.y - y;
		final double c = v.z - z;
		return Math.sqrt((c * c) + (a * a) + (b * b));
	}

	/** @return The squared distance between this and the other vector **/
	public double dst2 (double x, double y, double z)
	{
		final double a = x - this.x;
		final double b = y - this.y;
		final double c = z - this.z;
		// Leaves out the square root, which is enough when comparing distances. (0,0,0) to (3,4,0)
		// gives 25 here and 5 from dst.
		return ((c * c) + (a * a) + (b * b));
	}

	/** @return The squared distance between this and the other vector **/
	public double dst2 (Vector3 v)
	{
		final double a = v.x - x;
		final double b = v.y - y;
		final double c = v.z - z;
		return ((c * c) + (a * a) + (b * b));
	}

	/** @return true if this vector has the same components as the other vector **/
	public boolean idt (Vector3 vector)
	{
		// Exact equality, so a NaN component makes this false even against itself.
		return x == vector.x && y == vector.y && z == vector.z;
	}

	/** @return whether this vector is a unit length vector **/
	public boolean isUnit ()
	{
		// Exact double comparison, so a vector from nor() can miss 1 by rounding and report false.
		return len() == 1;
	}

	/** @return whether this vector is a zero length vector **/
	public boolean isZero ()
	{
		// -0.0 compares equal to 0, so negative-zero components count as zero.
		return ((x == 0) || (x == -0)) && ((y == 0) || (y == -0)) && ((z == 0) || (z == -0));
	}

	/** @return The euclidian length **/
	public double len ()
	{
		return Math.sqrt((x * x) + (y * y) + (z * z));
	}

	/** @return The squared euclidian length **/
	public double len2 ()
	{
		return (x * x) + (y * y) + (z * z);
	}

	/** Linearly interpolates between this vector and the target vector
	 * by alpha which is in the range [0,1]. The result is stored in this
	 * vector.
	 *
	 * @param target The target vector
	 * @param alpha The interpolation coefficient */
	public void lerp (Vector3 target, double alpha)
	{
		// Alpha 0 keeps this vector and alpha 1 gives exactly the target. For example, x=2,
		// target.x=6 and alpha=0.25 give 3.
		x = (1 - alpha) * x + alpha * target.x;
		y = (1 - alpha) * y + alpha * target.y;
		z = (1 - alpha) * z + alpha * target.z;
	}

	/** Sets this vector to to the linear combination of the two given vectors:
	 * linearCombination = a + alpha * (b-a)
	 *
	 * @param a The first vector, used as the base vector
	 * @param b The second vector, used as the target vector
	 * @param alpha The interpolation coefficient 
	 */
	public void lerp (Vector3 a, Vector3 b, double alpha)
	{
		// Each component reads a and b before writing it, so this may be passed as a or b.
		x = (1 - alpha) * a.x + alpha * b.x;
		y = (1 - alpha) * a.y + alpha * b.y;
		z = (1 - alpha) * a.z + alpha * b.z;
	}

	/** Multiplies the vector by the given value 
	 * @param a The value **/
	public void mul (double a)
	{
		x *= a;
		y *= a;
		z *= a;
	}

	/** Normalizes this vector **/
	public Vector3 nor ()
	{
		// A zero vector is left unchanged rather than divided by 0, which would turn every
		// component into NaN.
		final double len = len2();
		if (len != 0)
		{
			final double h = 1 / len();
			x *= h;
			y *= h;
			z *= h;
		}
		// Returns this so calls can be chained.
		return this;
	}

	/** Sets the components of this vector
	 * @param x The x-component
	 * @param y The y-component
	 * @param z The z-component */
	public void set (double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Sets this vector to the value of the given vector **/
	public void set (Vector3 vector)
	{
		x = vector.x;
		y = vector.y;
		z = vector.z;
	}

	public void sub (double x, double y, double z)
	{
		this.x -= x;
		this.y -= y;
		this.z -= z;
	}

	/** Substracts the given vector from this vector. **/
	public void sub (Vector3 v)
	{
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	@Override
	public String toString ()
	{
		// String.format uses the default locale, so the decimal separator may be a comma, which
		// also separates components.
		return (String.format("%.4f", x) + ", " + String.format("%.4f", y) + ", " + String.format("%.4f", z));
	}
}
