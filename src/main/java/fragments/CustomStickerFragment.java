package fragments;

import androidx.fragment.app.Fragment;

/**
 * A custom sticker source shown inside the sticker tool; it hands picked stickers to its listener.
 */
public class CustomStickerFragment extends Fragment {
    private StickerFragmentListener stickerListener;

    public void setStickerListener(StickerFragmentListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    protected StickerFragmentListener getStickerListener() {
        return stickerListener;
    }
}
