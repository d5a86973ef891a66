package textures;

import geometry.FloatRect;
import geometry.ImageSize;
import glprogram.GlGeometry;
import ly.img.android.opengl.canvas.GlFramebuffer;
import ly.img.android.opengl.canvas.GlRect;

/**
 * Stand-in for the OpenGL renderer: a texture of up to 8 padded levels (the blur programs' source).
 * Each level is a {@link RenderResult} holding a Bitmap; {@code levelData} holds 4 ints per level
 * (width, height, pad, double pad). {@code rect} and {@code geometry} draw a texture into a level.
 */
public class VirtualMipMapTexture {
    public float scaleX = 1f;
    public float scaleY = 1f;
    public int blurRadius;
    public int mipLevelCount;
    public int levelCount = 1;
    public int width;
    public int height;
    public final int[] levelData = new int[32];
    public final RenderResult[] textures = new RenderResult[8];
    public final GlRect rect = new GlRect(GlFramebuffer.DEFAULT, true);
    public final GlGeometry geometry = new GlGeometry();

    public VirtualMipMapTexture() {
        for (int level = 0; level < textures.length; level++) textures[level] = new RenderResult();
    }

    public enum TextureChoice {
        TEXTURE_CHOICE
    }

    /**
     * One level's render pass: its texture size, its padding in full-resolution pixels and the
     * level's scaling. The bounds (left..bottom) are the padded area in full-resolution pixels,
     * the tex bounds the unpadded part in texture space (0..1).
     */
    public static final class Pass {
        public static final Pool POOL = new Pool();

        public int width;
        public int height;
        public int paddingLeft;
        public int paddingRight;
        public int paddingTop;
        public int paddingBottom;
        public int level = 1;
        public float texelX;
        public float texelY;
        public float blurX;
        public float blurY;
        public final FloatRect rect = FloatRect.obtain();

        public float getLeft() {
            return -paddingLeft;
        }

        public float getTop() {
            return -paddingTop;
        }

        public float getRight() {
            return width * level - paddingLeft;
        }

        public float getBottom() {
            return height * level - paddingTop;
        }

        public float getTexLeft() {
            return paddingLeft / (float) level / width;
        }

        public float getTexTop() {
            return paddingTop / (float) level / height;
        }

        public float getTexRight() {
            return 1f - paddingRight / (float) level / width;
        }

        public float getTexBottom() {
            return 1f - paddingBottom / (float) level / height;
        }

        /** The level texture's size, which the source is requested at. */
        public ImageSize getRequestSize() {
            return new ImageSize(width, height);
        }

        public void recycle() {
            POOL.pool.push(this);
        }

        public static final class Pool {
            private final java.util.ArrayDeque<Pass> pool = new java.util.ArrayDeque<>();

            public synchronized Pass obtain() {
                Pass pass = pool.poll();
                return pass != null ? pass : new Pass();
            }
        }
    }
}
