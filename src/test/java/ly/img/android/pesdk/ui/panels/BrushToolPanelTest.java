package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import items.BaseItem;
import ly.img.android.pesdk.backend.layer.base.LayerHandler;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.activity.EditorSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiConfigBrush;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.InputEvent;
import paint.Painting;

@RunWith(RobolectricTestRunner.class)
public class BrushToolPanelTest {

    private static void touch(LayerHandler layer, int action, float x, float y) {
        MotionEvent motion = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        InputEvent event = InputEvent.obtain();
        event.setEvent(motion);
        layer.onTransform(event);
        motion.recycle();
    }

    private static BaseItem quickOption(PhotoEditorActivity activity, int id) {
        for (BaseItem item : activity.getStateHandler().getStateModel(UiConfigBrush.class).getQuickOptionList()) {
            if (item.getItemId() == id) return item;
        }
        throw new AssertionError(id);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void undoRemovesTheLastStrokeAndRedoBringsItBack() throws Exception {
        File source = File.createTempFile("source", ".png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingsList settings = new SettingsList();
        settings.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(source));
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class,
                EditorSettings.toIntent(new Intent(), settings)).setup().get();
        UiStateMenu menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        menu.openTool("imgly_tool_brush");
        shadowOf(Looper.getMainLooper()).idle();
        BrushToolPanel panel = (BrushToolPanel) menu.getSelectedPanel();
        // The tool stack attaches the panel through its events once their registration is in the build.
        if (!panel.isAttached()) panel.attach(activity.findViewById(android.R.id.content));
        BrushSettings brush = activity.getStateHandler().getStateModel(BrushSettings.class);
        Painting painting = brush.getPainting();
        LayerHandler layer = brush.getLayerHandler();
        layer.setBounds(new Rect(0, 0, 40, 40));

        for (int stroke = 0; stroke < 2; stroke++) {
            touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
            touch(layer, MotionEvent.ACTION_MOVE, 20, 15 + stroke);
            touch(layer, MotionEvent.ACTION_UP, 30, 20);
        }
        assertEquals(2, painting.getPaintChunks().size());
        assertEquals(16f / 40, painting.getPaintChunks().get(1).getPoints()[3], 0f);

        panel.onItemClick(quickOption(activity, 3));
        assertEquals(1, painting.getPaintChunks().size());
        assertEquals(15f / 40, painting.getPaintChunks().get(0).getPoints()[3], 0f);
        panel.onItemClick(quickOption(activity, 3));
        assertEquals("the first stroke is undone too", 0, painting.getPaintChunks().size());

        panel.onItemClick(quickOption(activity, 2));
        panel.onItemClick(quickOption(activity, 2));
        assertEquals(2, painting.getPaintChunks().size());
        assertEquals(16f / 40, painting.getPaintChunks().get(1).getPoints()[3], 0f);
    }
}
