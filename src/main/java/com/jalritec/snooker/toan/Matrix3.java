/*
 * Builds rotations by composing degree turns onto a 3x3 double matrix and applies them to vectors.
 * Each rotate call forms the elementary matrix and right-multiplies it into val, so calls take
 * effect in reverse of their order when a vector is multiplied.
 */
package com.jalritec.snooker.toan;

/**
 * A 3x3 rotation matrix, stored row by row. The rotations take degrees and are applied after the
 * current matrix, so idt, rotateZ, rotateY, rotateX gives Rz * Ry * Rx.
 */
public class Matrix3
{
	/**
	 * Row-major, so element (row i, column j) is val[i * 3 + j].
	 */
	public double[] val = new double[9];

	/** Constructs the identity matrix **/
	public Matrix3 ()
	{
		idt();
	}

	public void idt ()
	{
		// Indices 0, 4 and 8 are the diagonal, the only ones with i % 4 == 0.
		for (int i = 0; i < 9; i++)
			val[i] = (i % 4 == 0) ? 1 : 0;
	}

	public void set (Matrix3 m)
	{
		System.arraycopy(m.val, 0, val, 0, 9);
	}

	/**
	 * Swaps each off-diagonal pair in place; for a pure rotation the transpose is its inverse.
	 */
	public void transpose ()
	{
		double t;
		t = val[1]; val[1] = val[3]; val[3] = t;
		t = val[2]; val[2] = val[6]; val[6] = t;
		t = val[5]; val[5] = val[7]; val[7] = t;
	}

	public void rotateX (double degrees)
	{
		double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
		// Rotation about the x axis, rows (1,0,0), (0,c,-s), (0,s,c); for 90 degrees c is 0 and s
		// is 1, taking y to z.
		mul(1, 0, 0, 0, c, -s, 0, s, c);
	}

	public void rotateY (double degrees)
	{
		double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
		mul(c, 0, s, 0, 1, 0, -s, 0, c);
	}

	public void rotateZ (double degrees)
	{
		double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
		mul(c, -s, 0, s, c, 0, 0, 0, 1);
	}

	/** @return A new vector, this matrix times v **/
	public Vector3 multiply (Vector3 v)
	{
		return new Vector3(val[0] * v.x + val[1] * v.y + val[2] * v.z,
				val[3] * v.x + val[4] * v.y + val[5] * v.z,
				val[6] * v.x + val[7] * v.y + val[8] * v.z);
	}

	// this = this * m, m given row by row
	private void mul (double... m)
	{
		// The product goes to a fresh array because every entry of r reads the old row values,
		// which an in-place write would spoil.
		double[] r = new double[9];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				r[i * 3 + j] = val[i * 3] * m[j] + val[i * 3 + 1] * m[3 + j] + val[i * 3 + 2] * m[6 + j];
		// val is replaced by a new array here, while set copies into the existing one, so a caller
		// holding the old val array sees set's changes but not a rotation's.
		val = r;
	}
}
