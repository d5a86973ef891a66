package ly.img.android.pesdk.ui.activity;

import android.content.Intent;
import android.net.Uri;

import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;

/**
 * The settings an editor activity is started with: a {@link SettingsList} carried in the Intent.
 */
public class EditorSettings {

    public static final String EXTRA_SETTINGS_LIST = "ly.img.android.pesdk.SETTINGS_LIST";

    private final SettingsList settingsList;

    private EditorSettings(SettingsList settingsList) {
        this.settingsList = settingsList;
    }

    /**
     * Puts the settings list into the Intent that starts an editor activity.
     */
    public static Intent toIntent(Intent intent, SettingsList settingsList) {
        return intent.putExtra(EXTRA_SETTINGS_LIST, settingsList);
    }

    /**
     * @throws IllegalArgumentException if the Intent holds no settings list
     */
    public static EditorSettings fromIntent(Intent intent) {
        SettingsList settingsList = intent == null ? null : intent.getParcelableExtra(EXTRA_SETTINGS_LIST);
        if (settingsList == null) {
            throw new IllegalArgumentException("The Intent holds no " + EXTRA_SETTINGS_LIST);
        }
        return new EditorSettings(settingsList);
    }

    public SettingsList getSettingsList() {
        return settingsList;
    }

    /**
     * @return the image to edit, or null
     */
    public String getSourceUri() {
        Uri source = settingsList.getSettingsModel(LoadSettings.class).getSource();
        return source == null ? null : source.toString();
    }

    /**
     * @return the output the host asked for, or null
     */
    public String getOutputUri() {
        Uri output = settingsList.getSettingsModel(SaveSettings.class).getOutputUri();
        return output == null ? null : output.toString();
    }
}
