package frame;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.frame.FrameTileMode;

/**
 * One edge of a dynamic frame: a middle image tiled by the mode, with optional start and end images.
 */
public class FramePart {

    private final ImageSource start;
    private final ImageSource middle;
    private final ImageSource end;
    private final FrameTileMode tileMode;

    public FramePart(ImageSource middle, FrameTileMode tileMode) {
        this(null, middle, tileMode, null);
    }

    public FramePart(ImageSource start, ImageSource middle, FrameTileMode tileMode, ImageSource end) {
        this.start = start;
        this.middle = middle;
        this.tileMode = tileMode;
        this.end = end;
    }

    public ImageSource getStart() {
        return start;
    }

    public ImageSource getMiddle() {
        return middle;
    }

    public ImageSource getEnd() {
        return end;
    }

    public FrameTileMode getTileMode() {
        return tileMode;
    }
}
