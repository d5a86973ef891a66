package ly.img.android.pesdk.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import kotlin.Unit;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.views.EditorView;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.utils.ThreadUtils;
import stateevents.StateHandlerOwner;

/**
 * The editor window: the toolbar, the preview of the image and the panel of the tool on top of the tool stack.
 * At the main menu the toolbar closes the editor or saves the image, in a tool it cancels or accepts the tool.
 * The saved image's Uri goes back to the host as the data of a {@link #RESULT_OK} result; closing ends with
 * {@link #RESULT_CANCELED}.
 */
public class EditorActivity extends ImgLyActivity implements StateHandlerOwner {

    private Button cancelButton;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getStateHandler().getStateModel(UiConfigTheme.class).getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgly_activity_editor);

        cancelButton = findViewById(R.id.imgly_button_cancel);
        saveButton = findViewById(R.id.imgly_button_save);
        saveButton.setEnabled(false);

        final StateHandler stateHandler = getStateHandler();
        final UiStateMenu menu = stateHandler.getStateModel(UiStateMenu.class);
        cancelButton.setOnClickListener(view -> {
            if (menu.isAtGround()) {
                menu.notifyCloseClicked();
            } else {
                menu.notifyCancelClicked();
            }
        });
        saveButton.setOnClickListener(view -> {
            if (menu.isAtGround()) {
                menu.notifySaveClicked();
            } else {
                menu.notifyAcceptClicked();
            }
        });
        menu.addListener(category -> {
            if ("UiStateMenu.TOOL_STACK_CHANGED".equals(category)) {
                ThreadUtils.runOnMainThread(this::refreshToolbar);
            }
        });
        refreshToolbar();

        stateHandler.register(this);
        stateHandler.getStateModel(UiState.class);
        // The editor is shown: the source is loaded now.
        stateHandler.getStateModel(LoadState.class);
        stateHandler.getStateModel(EditorShowState.class).setReady();
    }

    private void refreshToolbar() {
        boolean atGround = getStateHandler().getStateModel(UiStateMenu.class).isAtGround();
        cancelButton.setText(atGround ? R.string.imgly_editor_close : R.string.imgly_editor_cancel);
        saveButton.setText(atGround ? R.string.imgly_editor_save : R.string.imgly_editor_accept);
    }

    /**
     * The image is loaded: it can be saved.
     */
    public void onImageReady() {
        saveButton.setEnabled(true);
    }

    /**
     * The image can not be loaded: the editor tells so and ends with {@link #RESULT_CANCELED}.
     */
    public void onSourceError() {
        Toast.makeText(this, R.string.imgly_editor_source_error, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The area of the image in the preview changed.
     */
    public void refreshImageRect() {
        EditorView preview = getPreview();
        if (preview != null) {
            preview.postInvalidate();
        }
    }

    /**
     * Back at the main menu no layer stays selected.
     */
    public void onEnterGround(LayerListSettings layerListSettings) {
        layerListSettings.setSelected(null);
    }

    public void onAcceptClicked() {
        UiStateMenu menu = getStateHandler().getStateModel(UiStateMenu.class);
        AbstractToolPanel panel = menu.getSelectedPanel();
        menu.closeTool();
        // A tool accepted back to the main menu is a step of the editor's history.
        if (panel != null && menu.isAtGround()) {
            panel.saveEndState();
        }
    }

    /**
     * Closes the open tool; at the main menu it closes the editor.
     */
    public void onCancelClicked() {
        UiStateMenu menu = getStateHandler().getStateModel(UiStateMenu.class);
        if (menu.isAtGround()) {
            onCloseClicked();
        } else {
            menu.closeTool();
            // A tool cancelled back to the main menu leaves the image as it was before the tool.
            if (menu.isAtGround()) {
                getStateHandler().getStateModel(HistoryState.class).revert(0);
            }
        }
    }

    public void onCloseClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Exports the image to the output the host asked for; the editor then ends with the Uri of the written image.
     */
    public void onSaveClicked() {
        final EditorSaveState saveState = getStateHandler().getStateModel(EditorSaveState.class);
        saveButton.setEnabled(false);
        saveState.exportToTarget(this, () -> {
            saveButton.setEnabled(true);
            return Unit.INSTANCE;
        }, () -> {
            saveState.startExport(this, (stateHandler, sourceUri, resultUri) -> finishWithResult(resultUri), null);
            return Unit.INSTANCE;
        });
    }

    /**
     * The export goes on without the window: the editor ends with the Uri the image is written to.
     */
    public void onExportStartInBackground() {
        finishWithResult(getStateHandler().getStateModel(EditorSaveState.class).getOutputUri());
    }

    private void finishWithResult(Uri resultUri) {
        setResult(RESULT_OK, new Intent().setData(resultUri));
        finish();
    }
}
