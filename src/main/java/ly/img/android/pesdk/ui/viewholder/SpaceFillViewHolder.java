package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import items.DpSpaceItem;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;

/**
 * Holder of the space items: the row is as wide as the item's size in pixels.
 */
public class SpaceFillViewHolder extends ItemAdapter.ItemViewHolder<DpSpaceItem, Void> {

    public SpaceFillViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(DpSpaceItem item) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = item.toPixels();
        itemView.setLayoutParams(params);
    }
}
