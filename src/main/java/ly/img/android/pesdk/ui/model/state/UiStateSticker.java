package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

/**
 * This is the instantaneous state model for the UiStateSticker view
 */
public class UiStateSticker extends ImglyState {
    private int selectedCategory = 0;

    public int getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Dispatches the change event on every call, even when the value stays the same.
     */
    public void setSelectedCategory(int selectedCategory) {
        this.selectedCategory = selectedCategory;
        markChanged("UiStateSticker.SELECTED_CATEGORY_CHANGED");
    }
}
