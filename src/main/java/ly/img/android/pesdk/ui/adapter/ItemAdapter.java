package ly.img.android.pesdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import items.BaseItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Lists {@link SelectableItem}s in a RecyclerView: the view type of an item is the layout it is inflated from,
 * its holder class is created with the inflated view. One item at a time can be selected; clicks go to the
 * {@link ItemClickListener}.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> implements DataSourceArrayList.DataSourceListener {

    public interface ItemClickListener<T> {
        void onItemClick(T item);
    }

    private List<? extends SelectableItem> data = new ArrayList<>();
    private final HashMap<Integer, Class<? extends ViewHolder>> holderClasses = new HashMap<>();
    private ItemClickListener itemClickListener;
    private SelectableItem selectedItem;
    private RecyclerView recyclerView;

    /**
     * Shows the items of the list; a {@link DataSourceArrayList} is followed, so its changes show up at once
     * (on the main thread, where a change made on another thread is posted).
     */
    public void setDataSource(List<? extends SelectableItem> list) {
        if (data instanceof DataSourceArrayList) {
            ((DataSourceArrayList<?>) data).removeListener(this);
        }
        data = list != null ? list : new ArrayList<SelectableItem>();
        if (data instanceof DataSourceArrayList) {
            ((DataSourceArrayList<?>) data).addListener(this);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Marks the item as the selected one (null for none) and rebinds the rows whose state changed.
     */
    public void setSelectedItem(SelectableItem item) {
        SelectableItem old = selectedItem;
        selectedItem = item;
        if (old != null) {
            old.setSelected(false);
            invalidateItem(old);
        }
        if (item != null) {
            item.setSelected(true);
            invalidateItem(item);
        }
    }

    public int getSelectedIndex() {
        return selectedItem == null ? -1 : data.indexOf(selectedItem);
    }

    public SelectableItem getItem(int index) {
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    public int indexOf(SelectableItem item) {
        return data.indexOf(item);
    }

    /**
     * Rebinds the row of the item.
     */
    public void invalidateItem(SelectableItem item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void selectItemAt(int index) {
        setSelectedItem(getItem(index));
    }

    public void removeItemAt(int index) {
        if (index >= 0 && index < data.size()) {
            data.remove(index);
            if (!(data instanceof DataSourceArrayList)) {
                notifyItemRemoved(index);
            }
        }
    }

    public void scrollToItem(SelectableItem item) {
        int index = data.indexOf(item);
        if (recyclerView != null && index >= 0) {
            recyclerView.scrollToPosition(index);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The view type is the item's layout, its holder class is remembered for {@link #onCreateViewHolder}.
     */
    @Override
    public int getItemViewType(int position) {
        SelectableItem item = data.get(position);
        int layout = ((BaseItem) item).getViewType();
        holderClasses.put(layout, item.getViewHolderClass());
        return layout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        Class<? extends ViewHolder> holderClass = holderClasses.get(viewType);
        try {
            Constructor<? extends ViewHolder> constructor = holderClass.getConstructor(View.class);
            ViewHolder holder = constructor.newInstance(view);
            holder.adapter = this;
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can not create the view holder " + holderClass, e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SelectableItem item = data.get(position);
        holder.item = item;
        holder.bindItem(item);
        holder.setSelectedState(item == selectedItem);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public void onItemInserted(List list, int index) {
        ThreadUtils.runOnMainThread(() -> notifyItemInserted(index));
    }

    @Override
    public void onItemRemoved(List list, int index) {
        ThreadUtils.runOnMainThread(() -> notifyItemRemoved(index));
    }

    @Override
    public void onItemUpdated(List list, int index) {
        ThreadUtils.runOnMainThread(() -> notifyItemChanged(index));
    }

    @Override
    public void onItemReplaced(List list, int index) {
        ThreadUtils.runOnMainThread(() -> notifyItemChanged(index));
    }

    @Override
    public void onItemRangeInserted(List list, int index, int length) {
        ThreadUtils.runOnMainThread(() -> notifyItemRangeInserted(index, length));
    }

    @Override
    public void onItemRangeRemoved(List list, int index, int length) {
        ThreadUtils.runOnMainThread(() -> notifyItemRangeRemoved(index, length));
    }

    @Override
    public void onItemsMoved(List list, int fromIndex, int toIndex) {
        ThreadUtils.runOnMainThread(this::notifyDataSetChanged);
    }

    @Override
    public void onListCleared(List list) {
        ThreadUtils.runOnMainThread(this::notifyDataSetChanged);
    }

    /**
     * The holder of an item without a holder of its own: it shows the item's label and image in the views
     * {@code imgly_item_label} and {@code imgly_item_icon} if the layout has them, then lets the item bind
     * its view. A click selects a selectable item and reports it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static final String ICON_PREFIX = "imgly_icon_";
        ItemAdapter adapter;
        SelectableItem item;
        private StateHandler stateHandler;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        void bindItem(SelectableItem item) {
            if (item instanceof BaseItem) {
                BaseItem baseItem = (BaseItem) item;
                TextView label = itemView.findViewById(R.id.imgly_item_label);
                if (label != null) {
                    label.setText(baseItem.getLabel());
                    int art = baseItem.hasImageSource() ? baseItem.getImageSource().getResourceId() : 0;
                    // A button without a word of its own shows the name of its placeholder icon.
                    if (label.getText().length() == 0 && art != 0
                            && itemView.getResources().getResourceEntryName(art).startsWith(ICON_PREFIX)) {
                        label.setText(itemView.getResources().getResourceEntryName(art).substring(ICON_PREFIX.length()).replaceFirst("^options?_", "").replace('_', ' '));
                    }
                }
                ImageView icon = itemView.findViewById(R.id.imgly_item_icon);
                if (icon != null) {
                    icon.setImageBitmap(baseItem.hasImageSource() ? baseItem.getImageSource().getBitmap() : null);
                }
            }
            item.bindView(itemView);
        }

        public void setSelectedState(boolean selected) {
            itemView.setSelected(selected);
        }

        @Override
        public void onClick(View view) {
            dispatchSelection();
            dispatchOnItemClick();
        }

        /**
         * Makes the bound item the adapter's selected item if it can be selected.
         */
        public void dispatchSelection() {
            if (adapter != null && item != null && (!(item instanceof BaseItem) || ((BaseItem) item).isSelectable())) {
                adapter.setSelectedItem(item);
            }
        }

        @SuppressWarnings("unchecked")
        public void dispatchOnItemClick() {
            if (adapter != null && adapter.itemClickListener != null && item != null) {
                adapter.itemClickListener.onItemClick(item);
            }
        }

        /**
         * Rebinds the bound item.
         */
        public void dispatchInvalidate() {
            if (adapter != null && item != null) {
                adapter.invalidateItem(item);
            }
        }

        public StateHandler getStateHandler() {
            if (stateHandler == null) {
                stateHandler = StateHandler.getInstance(itemView.getContext());
            }
            return stateHandler;
        }

        public float getUiDensity() {
            return itemView.getResources().getDisplayMetrics().density;
        }
    }

    /**
     * A holder typed by its item: {@link #bindData(Object)} runs on the main thread, then
     * {@link #createAsyncData(Object)} on a worker thread, and a non-null result comes back in
     * {@link #bindData(Object, Object)} while the holder still shows the item.
     *
     * @param <T> the item type
     * @param <D> the type of the data made off the main thread
     */
    public abstract static class ItemViewHolder<T, D> extends ViewHolder {

        public ItemViewHolder(View view) {
            super(view);
        }

        public abstract void bindData(T item);

        public void bindData(T item, D data) {
        }

        public D createAsyncData(T item) {
            return null;
        }

        @Override
        @SuppressWarnings("unchecked")
        void bindItem(SelectableItem selectableItem) {
            final T boundItem = (T) selectableItem;
            bindData(boundItem);
            ThreadUtils.getWorker().addTask(new ThreadUtils.WorkerThreadRunnable("ItemAdapter.createAsyncData") {
                @Override
                public void run() {
                    final D data = createAsyncData(boundItem);
                    if (data != null) {
                        ThreadUtils.runOnMainThread(() -> {
                            if (item == boundItem) {
                                bindData(boundItem, data);
                            }
                        });
                    }
                }
            });
        }
    }
}
