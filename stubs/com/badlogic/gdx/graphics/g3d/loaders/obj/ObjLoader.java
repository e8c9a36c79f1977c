package com.badlogic.gdx.graphics.g3d.loaders.obj;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Replacement for the Wavefront OBJ reader that older libGDX had and no served version holds, as
 * Assets calls it. It reads positions (v), texture coordinates (vt), normals (vn) and faces (f,
 * split into triangles as fans) into a mesh of plain triangles with a_position, then a_normal and
 * a_texCoord0 where the file has them.
 */
public class ObjLoader {

	/** flipV turns each texture coordinate v into 1 - v. */
	public static Mesh loadObj (InputStream in, boolean flipV) {
		ArrayList<float[]> v = new ArrayList<float[]>(), vt = new ArrayList<float[]>(), vn = new ArrayList<float[]>();
		ArrayList<int[]> corners = new ArrayList<int[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			for (String line; (line = reader.readLine()) != null;) {
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("v") || t[0].equals("vn") || t[0].equals("vt")) {
					float[] values = new float[t.length - 1];
					for (int i = 1; i < t.length; i++)
						values[i - 1] = Float.parseFloat(t[i]);
					(t[0].equals("v") ? v : t[0].equals("vn") ? vn : vt).add(values);
				} else if (t[0].equals("f")) {
					for (int i = 2; i + 1 < t.length; i++) {
						corners.add(corner(t[1], v.size(), vt.size(), vn.size()));
						corners.add(corner(t[i], v.size(), vt.size(), vn.size()));
						corners.add(corner(t[i + 1], v.size(), vt.size(), vn.size()));
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new GdxRuntimeException("Couldn't read OBJ", e);
		}

		boolean hasNormals = !vn.isEmpty(), hasUVs = !vt.isEmpty();
		ArrayList<VertexAttribute> attributes = new ArrayList<VertexAttribute>();
		attributes.add(new VertexAttribute(Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE));
		if (hasNormals) attributes.add(new VertexAttribute(Usage.Normal, 3, ShaderProgram.NORMAL_ATTRIBUTE));
		if (hasUVs) attributes.add(new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
		int size = 3 + (hasNormals ? 3 : 0) + (hasUVs ? 2 : 0);

		float[] vertices = new float[corners.size() * size];
		int k = 0;
		for (int[] c : corners) {
			float[] p = v.get(c[0]);
			vertices[k++] = p[0];
			vertices[k++] = p[1];
			vertices[k++] = p[2];
			if (hasNormals) {
				float[] n = vn.get(c[2]);
				vertices[k++] = n[0];
				vertices[k++] = n[1];
				vertices[k++] = n[2];
			}
			if (hasUVs) {
				float[] uv = vt.get(c[1]);
				vertices[k++] = uv[0];
				vertices[k++] = flipV ? 1 - uv[1] : uv[1];
			}
		}
		Mesh mesh = new Mesh(true, corners.size(), 0, attributes.toArray(new VertexAttribute[attributes.size()]));
		mesh.setVertices(vertices);
		return mesh;
	}

	// "p/t/n", "p//n" or "p", one-based or negative (counted back from the last read), to zero-based
	// indices of position, texture coordinate and normal
	private static int[] corner (String token, int vCount, int vtCount, int vnCount) {
		String[] parts = token.split("/");
		int[] c = new int[3];
		int[] counts = {vCount, vtCount, vnCount};
		for (int i = 0; i < 3; i++) {
			if (i < parts.length && parts[i].length() > 0) {
				int index = Integer.parseInt(parts[i]);
				c[i] = index < 0 ? counts[i] + index : index - 1;
			}
		}
		return c;
	}
}
