/*
 * Checks three tool panels without the editor activity. A plain Robolectric activity hosts a
 * FrameLayout. editor() builds a StateHandler on a 40 by 30 grey PNG and registers services on it.
 * attach() puts a panel into the container and lays out its list so that rows can be clicked by
 * adapter position. Each test then reads the settings model that those clicks are expected to
 * change.
 */
package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import registrar.ServiceRegistrar;

import assets.OverlayAsset;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/** The tool panels on an editor state, attached to a container of an activity and clicked through their lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolPanelsTest {
    /**
     * JUnit makes a new test-class instance for each test, so every test gets its own activity and
     * container from these initialisers.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    private StateHandler handler;

    @SuppressWarnings("deprecation")
    private StateHandler editor() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        // The grey bitmap is written as a PNG at quality 100 to a temporary file, and its file URI
        // becomes the load source.
        File file = File.createTempFile("source", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingsList settings = new SettingsList();
        settings.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(file));
        handler = new StateHandler(activity, settings);
        new ServiceRegistrar(handler);
        // The container becomes the content view only after the handler exists; attach later adds
        // the panel's views into it.
        activity.setContentView(container);
        return handler;
    }

    private RecyclerView attach(AbstractToolPanel panel, int listId) {
        panel.attach(container);
        // Idling the main looper runs the work posted by attach before the list is looked up by
        // id.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = container.findViewById(listId);
        // The raw 2000 passed as a MeasureSpec has no mode bits, so it means UNSPECIFIED. The
        // layout to 2000 by 200 gives the rows bounds so that their view holders can be found.
        list.measure(2000, 200);
        list.layout(0, 0, 2000, 200);
        return list;
    }

    private static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder,
        // and then this line throws NullPointerException. The idle afterwards runs any work the
        // click posted.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overlayItemSetsItsDefaultsATapAgainCyclesTheBlendModeAndUndoRestores() throws Exception {
        editor();
        OverlaySettings overlay = handler.getStateModel(OverlaySettings.class);
        RecyclerView overlays = attach(new OverlayToolPanel(handler), R.id.imgly_overlay_list);

        // Position 1 is the first overlay, because position 0 resets the asset to
        // OverlayAsset.DEFAULT, as the last click in this test shows.
        click(overlays, 1);
        assertEquals("imgly_overlay_golden", overlay.getOverlayAsset().getIdentifier());
        assertEquals(BlendMode.LIGHTEN, overlay.getBlendMode());
        assertEquals(1f, overlay.getIntensity(), 0f);

        // A second tap on the same row keeps the overlay and moves the blend mode from LIGHTEN to
        // SOFT_LIGHT.
        click(overlays, 1);
        assertEquals(BlendMode.SOFT_LIGHT, overlay.getBlendMode());

        // One undo brings back LIGHTEN, so the second tap was recorded as its own history step.
        handler.getStateModel(HistoryState.class).undo(1);
        assertEquals(BlendMode.LIGHTEN, overlay.getBlendMode());
        click(overlays, 0);
        assertEquals(OverlayAsset.DEFAULT, overlay.getOverlayAsset());
    }

    @Test
    public void frameListSetsTheFrameAndNoneRemovesIt() throws Exception {
        editor();
        FrameSettings frame = handler.getStateModel(FrameSettings.class);
        RecyclerView frames = attach(new FrameToolPanel(handler), R.id.imgly_frame_list);

        click(frames, 1);
        assertEquals("imgly_frame_dia", frame.getFrameConfig().getIdentifier());
        // The expected scale of 0.075 comes with the frame chosen at position 1.
        assertEquals(0.075f, frame.getFrameScale(), 0f);
        click(frames, 0);
        assertTrue(frame.getFrameConfig().isNone());
    }

    @Test
    public void focusItemSetsTheMode() throws Exception {
        editor();
        FocusSettings focus = handler.getStateModel(FocusSettings.class);
        RecyclerView modes = attach(new FocusToolPanel(handler), R.id.imgly_focus_option_list);

        // Position 3 of the focus option list is expected to select the LINEAR mode.
        click(modes, 3);
        assertEquals(FocusSettings.MODE.LINEAR, focus.getFocusMode());
    }
}
