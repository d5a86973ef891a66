package ly.img.android.pesdk.ui.activity;

import ly.img.android.EditorMode;

/**
 * Photo editor activity, running the editor in {@link EditorMode#PESDK} mode.
 */
public class PhotoEditorActivity extends EditorActivity {
    /**
     * Final, so subclasses cannot move this activity off PESDK mode.
     */
    @Override
    protected final EditorMode getEditorProduct() {
        return EditorMode.PESDK;
    }
}
