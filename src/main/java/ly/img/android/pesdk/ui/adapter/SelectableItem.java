/*
 * Parcelable list-entry contract: names its ItemAdapter.ViewHolder class, binds to a View, and
 * reports visibility, enabled and selected state.
 */
package ly.img.android.pesdk.ui.adapter;

import android.os.Parcelable;
import android.view.View;

public interface SelectableItem extends Parcelable {

    Class<? extends ItemAdapter.ViewHolder> getViewHolderClass();

    void bindView(View view);

    boolean isVisible();

    boolean isEnabled();

    void setSelected(boolean selected);

    int indexOfName(String pacId);
}
