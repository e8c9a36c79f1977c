package javax.microedition.khronos.egl;

/**
 * Stand-in for the device's EGL10, reduced to what libGDX's AndroidGraphics.checkGL20 calls (see
 * EGLContext here).
 */
public interface EGL10 extends EGL {
	Object EGL_DEFAULT_DISPLAY = null;

	EGLDisplay eglGetDisplay(Object display);

	boolean eglInitialize(EGLDisplay display, int[] version);

	boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count);

	boolean eglTerminate(EGLDisplay display);
}
