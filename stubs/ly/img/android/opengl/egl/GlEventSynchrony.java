package ly.img.android.opengl.egl;

/**
 * Stand-in for the OpenGL renderer: the event relay of {@link GlEventSource}. Only named in the
 * event accessor map.
 */
public class GlEventSynchrony {
}
