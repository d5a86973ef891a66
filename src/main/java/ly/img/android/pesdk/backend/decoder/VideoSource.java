/*
 * Wraps a video Uri and reads its display size and duration through MediaMetadataRetriever, using
 * the application context. The result comes back as a FormatInfo, or as null when the metadata is
 * missing or can't be read.
 */
package ly.img.android.pesdk.backend.decoder;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import geometry.ImageSize;
import ly.img.android.AppContext;

/**
 * A video from a Uri; its format info is read through Android's MediaMetadataRetriever.
 */
public class VideoSource {

    /**
     * Size (with the rotation applied) and duration of a video.
     */
    public static class FormatInfo {
        private final ImageSize rotatedSize;
        /**
         * Duration in nanoseconds, converted from the milliseconds the retriever reports.
         */
        private final long durationInNano;

        FormatInfo(ImageSize rotatedSize, long durationInNano) {
            this.rotatedSize = rotatedSize;
            this.durationInNano = durationInNano;
        }

        public ImageSize getRotatedSize() {
            return rotatedSize;
        }

        public long getDurationInNano() {
            return durationInNano;
        }
    }

    private final Uri uri;

    protected VideoSource(Uri uri) {
        this.uri = uri;
    }

    public static VideoSource create(Uri uri) {
        return new VideoSource(uri);
    }

    /**
     * Null if the Uri holds no readable video.
     */
    public FormatInfo fetchFormatInfo() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(AppContext.getAppContext(), uri);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing rotation is treated as 0, but a missing width, height or duration gives
            // null.
            if (width == null || height == null || duration == null) return null;
            // A rotation of 90 or 270 swaps width and height. For example, 1920x1080 at 90 becomes
            // 1080x1920, while 180 keeps 1920x1080.
            boolean turned = rotation != null && Integer.parseInt(rotation) % 180 != 0;
            int w = Integer.parseInt(width);
            int h = Integer.parseInt(height);
            ImageSize size = turned ? new ImageSize(h, w) : new ImageSize(w, h);
            // Milliseconds are multiplied by 1,000,000, so 2500 ms becomes 2,500,000,000 ns.
            return new FormatInfo(size, Long.parseLong(duration) * 1000000L);
        } catch (RuntimeException e) {
            // A failing setDataSource or a non-numeric field, such as one raising
            // NumberFormatException, ends up here as null.
            return null;
        } finally {
            try {
                // The retriever is released on every path, including the early null return. Any
                // error while releasing is swallowed, so it can't replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
