/*
 * Extends RecyclerView with a single constructor that hands context, attributes and default style
 * unchanged to RecyclerView's own constructor.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the editor's item lists.
 */
public abstract class AbstractRecyclerView extends RecyclerView {

    public AbstractRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
