package ly.img.android.opengl.egl;

/**
 * Stand-in for the OpenGL renderer: the source of GL events. Only named in the event accessor map.
 */
public class GlEventSource {
}
