package oc;

/**
 * Stand-in for the OpenGL renderer: a texture that can be empty (obfuscated name as called);
 * a() tells whether it holds pixels.
 */
public class a_2 extends g_2 {
    public boolean a() {
        return getBitmap() != null;
    }
}
