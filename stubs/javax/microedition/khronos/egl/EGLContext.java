package javax.microedition.khronos.egl;

/**
 * Stand-in for the device's EGL under Robolectric, ahead of android-all on the class path, whose
 * EGL natives are not there. getEGL gives an EGL that finds one config, so libGDX's check for
 * OpenGL ES 2.0 passes; no surface is ever made.
 */
public abstract class EGLContext {
	public static EGL getEGL() {
		return new EGL10() {
			public EGLDisplay eglGetDisplay(Object display) {
				return new EGLDisplay() {
				};
			}

			public boolean eglInitialize(EGLDisplay display, int[] version) {
				return true;
			}

			public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
				// configs stays unfilled, though a real EGL writes the matching configs there.
				count[0] = 1;
				return true;
			}

			public boolean eglTerminate(EGLDisplay display) {
				return true;
			}
		};
	}
}
