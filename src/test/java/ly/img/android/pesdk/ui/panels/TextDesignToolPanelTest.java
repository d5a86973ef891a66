/*
 * Tests the text design tool in two setups. In the first, a bare StateHandler on a plain activity
 * gets the services registered, and the panels are built and called without any views. In the
 * second, a full editor is started through EditorHost, the design is added through the opened
 * tool, and then it is coloured and saved or resized by a handle drag. In both setups, setText on
 * the tool panel creates a text design layer and makes it the selected layer, which the later
 * steps read back from LayerListSettings.
 */
package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.frame.HandlePairFrame;
import app.sticker.StickerRenderer2;
import items.BaseItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.layer.base.LayerHandler;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.InputEvent;
import ly.img.android.pesdk.utils.TransformedVector;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDesignToolPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StateHandler start() {
        // The Activity is built without setup, only to be handed to the StateHandler.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        StateHandler handler = new StateHandler(activity, new SettingsList());
        // As the ui package's IMGLYEvents does when the editor starts.
        new registrar.ServiceRegistrar(handler);
        return handler;
    }

    /**
     * Finds a quick option of UiConfigTextDesign by item id; an unknown id fails with that id in
     * the message.
     */
    private static BaseItem option(StateHandler handler, int id) {
        for (BaseItem item : handler.getStateModel(UiConfigTextDesign.class).getQuickOptions()) {
            if (item.getItemId() == id) return item;
        }
        throw new AssertionError("no option " + id);
    }

    @Test
    public void addingADesignGivesASelectedLayerWithItsText() {
        StateHandler handler = start();
        // The panel is made directly on the handler, with no editor or views around it.
        new TextDesignToolPanel(handler).setText("Hello text design");

        LayerListSettings layers = handler.getStateModel(LayerListSettings.class);
        assertTrue(layers.getSelectedLayer() instanceof TextDesignLayerSettings);
        TextDesignLayerSettings design = (TextDesignLayerSettings) layers.getSelectedLayer();
        assertEquals("Hello text design", design.getText());
        // With no design chosen, the layer gets imgly_text_design_blocks, per this assertion.
        assertEquals("imgly_text_design_blocks", design.getTextDesign().getIdentifier());
    }

    @Test
    public void theOptionsInvertAndDeleteTheSelectedDesign() {
        StateHandler handler = start();
        new TextDesignToolPanel(handler).setText("Invert me");
        LayerListSettings layers = handler.getStateModel(LayerListSettings.class);
        TextDesignLayerSettings design = (TextDesignLayerSettings) layers.getSelectedLayer();
        // The options act on the design that setText left selected.
        TextDesignOptionToolPanel options = new TextDesignOptionToolPanel(handler);

        options.onItemClick(option(handler, UiConfigTextDesign.INVERT));
        assertTrue(design.isInverted());
        options.onItemClick(option(handler, UiConfigTextDesign.DELETE));
        assertFalse(layers.getLayerSettingsList().contains(design));
    }

    /** Starts the editor on a grey image and adds a design with its text through the text design tool. */
    private PhotoEditorActivity startWithDesign() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 100, 100, Color.GRAY);
        UiStateMenu menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        // The settle after opening by TOOL_ID makes the tool panel the selected one before the
        // cast.
        menu.openTool(TextDesignToolPanel.TOOL_ID);
        EditorHost.settle(activity);
        ((TextDesignToolPanel) menu.getSelectedPanel()).setText("Hello");
        // After this settle the selected panel is the design's option panel, which is what
        // aColouredDesignIsDrawnOnTheSavedImage casts it to.
        EditorHost.settle(activity);
        return activity;
    }

    @Test
    public void aColouredDesignIsDrawnOnTheSavedImage() throws Exception {
        PhotoEditorActivity activity = startWithDesign();
        UiStateMenu menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        TextDesignOptionToolPanel options = (TextDesignOptionToolPanel) menu.getSelectedPanel();
        // The check below counts pixels exactly equal to Color.RED, so the colour at index 2 must
        // resolve to that value.
        options.onItemClick(activity.getStateHandler().getStateModel(UiConfigTextDesign.class).getColors().get(2)); // red
        EditorHost.settle(activity);

        Bitmap saved = EditorHost.save(activity);
        int red = 0;
        // The whole 100 by 100 image is searched because the test does not fix where the design
        // lands; one red pixel is enough.
        for (int x = 0; x < 100; x++) for (int y = 0; y < 100; y++) if (saved.getPixel(x, y) == Color.RED) red++;
        assertTrue(red > 0);
    }

    /** One motion event of a gesture: the input event keeps where the gesture started. */
    private static void touch(LayerHandler layer, InputEvent event, int action, float x, float y) {
        // The MotionEvent is recycled right after onTransform returns, so the layer must not keep
        // it past that call.
        MotionEvent motion = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        event.setEvent(motion);
        layer.onTransform(event);
        motion.recycle();
    }

    @Test
    public void aHandleDragChangesItsSize() throws Exception {
        PhotoEditorActivity activity = startWithDesign();
        TextDesignLayerSettings design = (TextDesignLayerSettings)
            activity.getStateHandler().getStateModel(LayerListSettings.class).getSelectedLayer();
        // A text design's layer handler is cast to StickerRenderer2, whose private controls field
        // holds the handle frame.
        StickerRenderer2 layer = (StickerRenderer2) design.getLayerHandler();
        // The preview draws the selection frame; the handle taken is its bottom right corner.
        layer.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // Reflection ties the test to the private field name controls; a rename fails with
        // NoSuchFieldException.
        Field controls = StickerRenderer2.class.getDeclaredField("controls");
        controls.setAccessible(true);
        HandlePairFrame frame = (HandlePairFrame) controls.get(layer);
        // r0 is given the frame's width and height, and I() and J() then give the x and y of that
        // corner for the touches.
        TransformedVector corner = frame.transformState();
        corner.r0(frame.getFrameWidth(), frame.getFrameHeight());
        float x = corner.I();
        float y = corner.J();
        // Size before the drag, compared once the gesture ends.
        double size = design.getSize();

        // One InputEvent serves the whole down, move and up sequence.
        InputEvent gesture = InputEvent.obtain();
        touch(layer, gesture, MotionEvent.ACTION_DOWN, x, y);
        // Moving 20 pixels right and down from the bottom right corner drags it outward, which
        // must enlarge the design.
        touch(layer, gesture, MotionEvent.ACTION_MOVE, x + 20, y + 20);
        touch(layer, gesture, MotionEvent.ACTION_UP, x + 20, y + 20);
        assertTrue(design.getSize() > size);
    }
}
