/*
 * Keeps a rotation as four doubles and combines rotations by quaternion products, with slerp for
 * smooth turns between two orientations. The axis-angle set and randomize produce unit values, and
 * nor restores unit length after blending. Only unit quaternions stand for rotations, and
 * conjugate inverts only those.
 */
package com.jalritec.snooker.toan;

/**
 * A rotation as the unit quaternion (x, y, z, w), w being the real part. Products are Hamilton
 * products: mul appends a rotation in the body's own frame, mulLeft applies one in the world frame.
 */
public class Quaternion
{
	public double x;
	public double y;
	public double z;
	public double w;

	/** Constructs the identity rotation **/
	public Quaternion ()
	{
		this(0, 0, 0, 1);
	}

	public Quaternion (double x, double y, double z, double w)
	{
		this.set(x, y, z, w);
	}

	public void set (double x, double y, double z, double w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public void set (Quaternion q)
	{
		set(q.x, q.y, q.z, q.w);
	}

	/** Sets this to a turn of angle about the axis (x, y, z); the angle is in degrees unless
	 * radians is true. A zero axis gives the identity. **/
	public void set (double x, double y, double z, double angle, boolean radians)
	{
		// The axis need not be unit length; dividing sin(half) by its length below normalises it.
		double len = Math.sqrt(x * x + y * y + z * z);
		if (len == 0)
		{
			set(0, 0, 0, 1);
			return;
		}
		double half = (radians ? angle : Math.toRadians(angle)) / 2;
		// Example: axis (0, 0, 2) and 90 degrees give half = 45 degrees, s = 0.7071 / 2, and the
		// result (0, 0, 0.7071, 0.7071).
		double s = Math.sin(half) / len;
		set(x * s, y * s, z * s, Math.cos(half));
	}

	/** Sets this to a rotation drawn uniformly from all rotations **/
	public void randomize ()
	{
		double u1 = Rand.next();
		double u2 = 2 * Math.PI * Rand.next();
		double u3 = 2 * Math.PI * Rand.next();
		// a and b satisfy a² + b² = 1, and each pairs with a sine and cosine of one angle, so the
		// four components always have unit length.
		double a = Math.sqrt(1 - u1);
		double b = Math.sqrt(u1);
		set(a * Math.sin(u2), a * Math.cos(u2), b * Math.sin(u3), b * Math.cos(u3));
	}

	/** Inverts the rotation of a unit quaternion **/
	public void conjugate ()
	{
		// Negating the vector part gives the inverse only when len2() is 1; otherwise it must also
		// be divided by len2.
		x = -x;
		y = -y;
		z = -z;
	}

	public double len2 ()
	{
		return x * x + y * y + z * z + w * w;
	}

	public Quaternion nor ()
	{
		// len2 is the squared length, so it is rooted below; a zero quaternion is left as it is
		// rather than divided by zero.
		double len = len2();
		if (len != 0)
		{
			len = 1 / Math.sqrt(len);
			x *= len;
			y *= len;
			z *= len;
			w *= len;
		}
		return this;
	}

	/** this = this * q **/
	public void mul (Quaternion q)
	{
		set(w * q.x + x * q.w + y * q.z - z * q.y,
			w * q.y + y * q.w + z * q.x - x * q.z,
			w * q.z + z * q.w + x * q.y - y * q.x,
			w * q.w - x * q.x - y * q.y - z * q.z);
	}

	/** this = (qx, qy, qz, qw) * this **/
	public void mulLeft (double qx, double qy, double qz, double qw)
	{
		set(qw * x + qx * w + qy * z - qz * y,
			qw * y + qy * w + qz * x - qx * z,
			qw * z + qz * w + qx * y - qy * x,
			qw * w - qx * x - qy * y - qz * z);
	}

	/** this = q * this **/
	public void mulLeft (Quaternion q)
	{
		mulLeft(q.x, q.y, q.z, q.w);
	}

	/** Spherical interpolation from this towards end by alpha in [0,1], along the shorter arc **/
	public void slerp (Quaternion end, double alpha)
	{
		// The 4D dot product is the cosine of half the angle between the two rotations.
		double d = x * end.x + y * end.y + z * end.z + w * end.w;
		// q and -q are the same rotation; flipping end when the dot is negative makes the blend
		// take the shorter arc.
		double sign = d < 0 ? -1 : 1;
		d *= sign;
		double a = 1 - alpha;
		double b = alpha;
		// Nearly equal rotations are blended linearly, where the sine below would be near zero.
		if (d < 0.9999)
		{
			// With d in [0, 0.9999], theta is above zero, so the sine dividing below is never
			// zero.
			double theta = Math.acos(d);
			double invSin = 1 / Math.sin(theta);
			a = Math.sin(a * theta) * invSin;
			b = Math.sin(b * theta) * invSin;
		}
		// The flip is applied to end's weight only, after the weights are computed from the
		// non-negative d.
		b *= sign;
		set(a * x + b * end.x, a * y + b * end.y, a * z + b * end.z, a * w + b * end.w);
		// Linear blending shrinks the length below 1, and the sine weights drift from rounding, so
		// the result is renormalised.
		nor();
	}

	/** Sets this to the spherical interpolation from start towards end by alpha **/
	public void slerp (Quaternion start, Quaternion end, double alpha)
	{
		set(start);
		slerp(end, alpha);
	}
}
