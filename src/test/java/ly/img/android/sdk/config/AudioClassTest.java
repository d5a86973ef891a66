/*
 * Builds an audio config by hand, with one category holding one clip, applies it to a VESDK
 * settings list, and checks both the UI track list and the asset registry.
 */
package ly.img.android.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.EditorMode;
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.model.state.UiConfigAudio;
import ly.img.android.pesdk.ui.panels.item.AudioTrackCategoryItem;

@RunWith(RobolectricTestRunner.class)
public class AudioClassTest {

    @Test
    public void audioCategoriesFillTheTrackListAndRegisterTheirClips() {
        // The clip's URI is a file URI; the test only checks registration and never reads the
        // file.
        AssetURI audio = new AssetURI();
        audio.setUri(Uri.parse("file:///song.mp3"));
        AudioClip clip = new AudioClip();
        clip.setIdentifier("song");
        clip.setAudioURI(audio);
        AudioClipCategory category = new AudioClipCategory();
        category.setIdentifier("pop");
        category.setName("Pop");
        category.setItems(new AudioClip[]{clip});
        AudioClass config = new AudioClass();
        config.setCategories(new AudioClipCategory[]{category});
        SettingsList settings = new SettingsList(EditorMode.VESDK) {
        };

        // A single applyOn call is expected both to fill UiConfigAudio and to register the clip as
        // an asset.
        config.applyOn(settings);

        // The first track list carries the category's name "Pop", not its identifier "pop", as its
        // label.
        AudioTrackCategoryItem item = settings.getSettingsModel(UiConfigAudio.class).getAudioTrackLists().get(0);
        assertEquals("Pop", item.getLabel());
        assertEquals("song", item.getItems().get(0).getId());
        // The clip is looked up as an AudioTrackAsset under its own identifier "song".
        assertNotNull(settings.getAssetConfig().findAssetOfClass(AudioTrackAsset.class, "song"));
    }
}
