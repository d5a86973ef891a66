package items;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.StringRes;

import java.util.Objects;

import app.asset.Asset;
import assets.AssetMap;
import ly.img.android.AppContext;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.adapter.SelectableItem;

/**
 * An entry of an item list: its kind (the item id a panel routes by), an id for items that stand
 * for an asset or a tool, a label (text or string resource) and an optional image.
 */
public abstract class BaseItem implements SelectableItem, Item {

    private final int itemId;
    private String id;
    private String label;
    @StringRes
    private final int titleRes;
    private ImageSource imageSource;
    private boolean selected = false;

    protected BaseItem(int itemId) {
        this(itemId, 0, (ImageSource) null);
    }

    protected BaseItem(int itemId, @StringRes int titleRes) {
        this(itemId, titleRes, (ImageSource) null);
    }

    protected BaseItem(int itemId, @StringRes int titleRes, ImageSource imageSource) {
        this.itemId = itemId;
        this.titleRes = titleRes;
        this.imageSource = imageSource;
    }

    protected BaseItem(int itemId, String label, ImageSource imageSource) {
        this(itemId, 0, imageSource);
        this.label = label;
    }

    protected BaseItem(String id, @StringRes int titleRes, ImageSource imageSource) {
        this(-1, titleRes, imageSource);
        this.id = id;
    }

    protected BaseItem(String id, String label, ImageSource imageSource) {
        this(-1, 0, imageSource);
        this.id = id;
        this.label = label;
    }

    public int getItemId() {
        return itemId;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * The label text, or the text of the title resource.
     */
    public String getLabel() {
        if (label == null && titleRes != 0) {
            label = AppContext.getAppResource().getString(titleRes);
        }
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean hasImageSource() {
        return imageSource != null;
    }

    public ImageSource getImageSource() {
        return imageSource;
    }

    public void setImageSource(ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    /**
     * The image at size x size pixels or larger, or null without an image.
     */
    public Bitmap getThumbnail(int size) {
        return imageSource == null ? null : imageSource.getBitmap(size, size, false);
    }

    /**
     * The asset of this item's id in the map, or null.
     */
    public <T extends Asset> T getAsset(AssetMap<T> assetMap) {
        return assetMap.findById(id);
    }

    /**
     * The layout id this item is shown with.
     */
    public abstract int getViewType();

    /**
     * The adapter's default holder, which lets the item bind its own view.
     */
    @Override
    public Class<? extends ItemAdapter.ViewHolder> getViewHolderClass() {
        return ItemAdapter.ViewHolder.class;
    }

    public boolean isSelectable() {
        return true;
    }

    @Override
    public void bindView(View view) {
    }

    /**
     * Shows a colour as the item's icon.
     */
    protected static void bindColor(View view, int color) {
        ImageView icon = view.findViewById(R.id.imgly_item_icon);
        if (icon != null) {
            icon.setImageDrawable(new ColorDrawable(color));
        }
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A plain item holds no named entries.
     */
    @Override
    public int indexOfName(String name) {
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseItem other = (BaseItem) o;
        return itemId == other.itemId && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return 31 * itemId + (id == null ? 0 : id.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(id);
        dest.writeString(label);
        dest.writeInt(titleRes);
        dest.writeParcelable(imageSource, flags);
    }

    protected BaseItem(Parcel in) {
        itemId = in.readInt();
        id = in.readString();
        label = in.readString();
        titleRes = in.readInt();
        imageSource = in.readParcelable(ImageSource.class.getClassLoader());
    }
}
