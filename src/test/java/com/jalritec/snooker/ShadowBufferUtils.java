/*
 * Replaces two libGDX buffer methods with plain Java versions through Robolectric, so mesh data
 * can be allocated and filled with no native library.
 */
package com.jalritec.snooker;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * libGDX 0.9.9 fills mesh buffers through native methods, and it has no Arm natives: these stand
 * in for the two a mesh without GL uses, in plain Java.
 */
@Implements(value = BufferUtils.class, isInAndroidSdk = false)
public class ShadowBufferUtils {

	@Implementation
	protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
		// A direct buffer in the platform's byte order, as vertex buffers need.
		return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
	}

	@Implementation
	protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
		// dst must be a ByteBuffer; any other Buffer fails this cast.
		ByteBuffer bytes = (ByteBuffer) dst;
		// clear puts the position at 0, so the floats are written from the buffer's start; offset
		// counts in src, not dst.
		bytes.clear();
		bytes.asFloatBuffer().put(src, offset, numFloats);
	}
}
