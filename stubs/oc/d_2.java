package oc;

import android.graphics.Bitmap;

/**
 * Stand-in for the OpenGL renderer: a mask texture (obfuscated name as called). F()/D() upload a
 * bitmap, r() is its width; {@code d_2.a_2.a.a()} makes one.
 */
public class d_2 extends g_2 {
    public void F(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void D(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public int r() {
        return getWidth();
    }

    public static final class a_2 {
        public static final a_2 a = new a_2();

        public d_2 a() {
            return new d_2();
        }
    }
}
