package ly.img.android.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayDeque;

import ly.img.android.opengl.programs.GlProgram;
import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: makes no GL call. A texture holds a Bitmap; the texture that
 * began rendering last on this thread is the target, and drawing copies a source bitmap into the
 * target, or into a region of it. Used by the other stand-ins only.
 */
public final class GlStandIn {
    private static final ThreadLocal<ArrayDeque<RenderParams>> TARGETS = ThreadLocal.withInitial(ArrayDeque::new);
    private static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG);

    private GlStandIn() {
    }

    /** Returns a bitmap of the given size: the old one if it fits, else a new transparent one (null if empty). */
    public static Bitmap sized(Bitmap old, int width, int height) {
        if (old != null && old.getWidth() == width && old.getHeight() == height) return old;
        if (width < 1 || height < 1) return null;
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Makes the texture the target of later draws on this thread, cleared first if asked. */
    public static void begin(RenderParams target, boolean clear) {
        Bitmap bitmap = target.getBitmap();
        if (clear && bitmap != null) bitmap.eraseColor(Color.TRANSPARENT);
        TARGETS.get().push(target);
    }

    /** Ends the target that began last; the one before it is the target again. */
    public static void end() {
        TARGETS.get().poll();
    }

    /** The current target, or null where the screen would be drawn. */
    public static RenderParams target() {
        return TARGETS.get().peek();
    }

    /** Copies {@code source} (or its {@code sourceRect}) into {@code destination} of the target, in target pixels (null: all). */
    public static void draw(RenderParams source, Rect sourceRect, RectF destination) {
        RenderParams target = target();
        Bitmap to = target == null ? null : target.getBitmap();
        Bitmap from = source == null ? null : source.getBitmap();
        if (to == null || from == null || from == to || from.isRecycled()) return;
        RectF rect = destination != null ? destination : new RectF(0, 0, to.getWidth(), to.getHeight());
        Canvas canvas = new Canvas(to);
        if (destination == null) canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(from, sourceRect, rect, PAINT);
    }

    /** Maps {@code rect} (by {@code matrix} if given) from {@code region} coordinates into target pixels. */
    public static RectF toTarget(RectF rect, android.graphics.Matrix matrix, RectF region) {
        RenderParams target = target();
        if (target == null || rect == null || region == null || region.width() == 0 || region.height() == 0) return null;
        RectF mapped = new RectF(rect);
        if (matrix != null) matrix.mapRect(mapped);
        float scaleX = target.getWidth() / region.width();
        float scaleY = target.getHeight() / region.height();
        return new RectF((mapped.left - region.left) * scaleX, (mapped.top - region.top) * scaleY,
                (mapped.right - region.left) * scaleX, (mapped.bottom - region.top) * scaleY);
    }

    /**
     * A shape: the program it was enabled with draws its input texture once, on draw or else when
     * the shape is disabled (callers that draw with glDrawArrays), into {@link #destination()}.
     */
    public abstract static class Shape {
        private GlProgram program;
        private boolean drawn;

        protected void use(GlProgram program) {
            this.program = program;
            drawn = false;
        }

        protected GlProgram used() {
            return program;
        }

        protected void drawNow() {
            if (program != null) draw(program.getInputTexture(), null, destination());
            drawn = true;
        }

        protected void done() {
            if (program != null && !drawn) drawNow();
            program = null;
        }

        /** Where the shape lies in target pixels; null is the whole target. */
        protected RectF destination() {
            return null;
        }
    }
}
