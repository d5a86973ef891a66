/*
 * Implemented by ImgLyActivity and its ThemedEditorContext, so helpers can reach the editor state,
 * asset configuration and inflaters from any such Context; in ImgLyActivity a theme id of 0
 * selects the shared default.
 */
package ly.img.android.pesdk.ui.activity;

import android.view.LayoutInflater;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import stateevents.StateHandlerOwner;

/**
 * Context giving access to the editor state and its themed inflaters.
 */
public interface ImgLyContext extends StateHandlerOwner {
    StateHandler getStateHandler();

    AssetConfig getAssetConfig();

    LayoutInflater getInflater();

    ImgLyActivity.ThemedEditorContext getThemedContext(int themeResId);

    LayoutInflater getThemedInflater(int themeResId);
}
