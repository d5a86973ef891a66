/*
 * An image view that keeps the ImageSource it was given and shows that source's bitmap.
 * setImageSource stores the source and passes its getBitmap() result to setImageBitmap, clearing
 * the image when the source is null; getImageSource returns what was last set.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An image view that shows an {@link ImageSource}.
 */
public class ImageSourceView extends AppCompatImageView {

    private ImageSource imageSource;

    public ImageSourceView(Context context) {
        this(context, null);
    }

    public ImageSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSource getImageSource() {
        return imageSource;
    }

    public void setImageSource(ImageSource imageSource) {
        this.imageSource = imageSource;
        setImageBitmap(imageSource != null ? imageSource.getBitmap() : null);
    }
}
