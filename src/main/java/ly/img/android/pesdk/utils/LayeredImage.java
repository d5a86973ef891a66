package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import geometry.ImageSize;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Create a transformation to layer 2 Images on each other and store them transparent as an Bitmap.<br>
 * <br>
 * The overlay transformed by an ColorFilter and will be draw above the base image.
 */
public class LayeredImage implements Parcelable {
    private ImageSource overlay;
    private ImageSource base;
    private Bitmap result;
    private Paint paint = new Paint();


    /**
     * Constructor of an LayeredImage transformation.
     *
     * @param base    ImageSource that will be shown used as base
     * @param overlay ImageSource that will be the  transformed by an ColorFilter and will be draw above the base image.
     */
    public LayeredImage(ImageSource base, ImageSource overlay) {
        this.overlay = overlay;
        this.base = base;
    }

    /**
     * This renders the 2 ImageSources to an single Bitmap.<br>
     *
     * @param color ColorInt for the tint effect
     * @return Bitmap of the 2 images
     */
    public Bitmap render(int color) {
        Bitmap overlay = null;
        Bitmap base = null;

        if (this.overlay != null) {
            overlay = this.overlay.getBitmap();
        }
        if (this.base != null) {
            base = this.base.getBitmap();
        }

        ImageSize size;
        if (this.base == null && this.overlay == null) {
            size = ImageSize.EMPTY;
        } else {
            size = (this.base != null ? this.base : this.overlay).getSize();
        }

        if (!size.isEmpty()) {
            result = BitmapPool.getInstance().obtain(size.width, size.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            if (base != null) {
                // The paint is reused, so the tint and alpha left by the previous overlay draw are
                // cleared first.
                paint.setColorFilter(null);
                paint.setAlpha(255);
                canvas.drawBitmap(base, 0, 0, paint);
            }

            if (overlay != null) {
                // Multiplies the overlay's channels by color's RGB. Color's alpha sets the overlay
                // opacity, for example 0x80FF0000 draws it red at about half opacity.
                paint.setColorFilter(new LightingColorFilter(color, 0));
                paint.setAlpha(Color.alpha(color));
                canvas.drawBitmap(overlay, 0, 0, paint);
            }
        } else {
            result = BitmapUtils.EMPTY_BITMAP;
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads overlay, then base, matching writeToParcel. result is not parcelled, so a restored
     * instance must render again.
     */
    protected LayeredImage(Parcel in) {
        overlay = in.readParcelable(ImageSource.class.getClassLoader());
        base = in.readParcelable(ImageSource.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel in, int flags) {
        in.writeParcelable(this.overlay, flags);
        in.writeParcelable(this.base, flags);
    }

    public static final Parcelable.Creator<LayeredImage> CREATOR = new Parcelable.Creator<LayeredImage>() {
        @Override
        public LayeredImage createFromParcel(Parcel source) {
            return new LayeredImage(source);
        }

        @Override
        public LayeredImage[] newArray(int size) {
            return new LayeredImage[size];
        }
    };

}
