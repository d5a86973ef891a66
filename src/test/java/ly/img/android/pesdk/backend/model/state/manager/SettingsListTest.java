/*
 * Tests a SettingsList as it is passed through a Parcel, including when a temporary dump file
 * cannot be written and when the parcel names a dump file in another directory. It also covers
 * states that belong to no handler, how state listeners hear of a change, and undo and redo in
 * HistoryState. withoutTempDirectory uses reflection to point the JVM's temp directory at a
 * missing path for the length of one action.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Parcel;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ly.img.android.EditorMode;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;

@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {
    private static final Uri SOURCE = Uri.parse("file:///sdcard/source.jpg");

    @SuppressWarnings("deprecation")
    @Test
    public void settingsTravelThroughAParcel() {
        SettingsList host = new SettingsList();
        host.getSettingsModel(LoadSettings.class).setSource(SOURCE);
        Parcel parcel = Parcel.obtain();
        host.writeToParcel(parcel, 0);
        // The read position is reset to 0 so that CREATOR reads from the start of what was
        // written.
        parcel.setDataPosition(0);

        SettingsList editor = SettingsList.CREATOR.createFromParcel(parcel);
        // No product was set on the host, so PESDK is the expected default after the round trip.
        assertEquals(EditorMode.PESDK, editor.getProduct());
        assertEquals(SOURCE, editor.getSettingsModel(LoadSettings.class).getSource());
        parcel.recycle();
        host.release();
        editor.release();
    }

    @SuppressWarnings("deprecation")
    @Test
    public void aFailedDumpLeavesTheParcelReadable() throws Exception {
        SettingsList host = new SettingsList();
        host.getSettingsModel(LoadSettings.class).setSource(SOURCE);
        Parcel parcel = Parcel.obtain();
        // writeToParcel runs while no temporary file can be created.
        withoutTempDirectory(() -> host.writeToParcel(parcel, 0));
        // A marker written after the list checks that reading stops exactly where the list's own
        // data ends.
        parcel.writeInt(7);
        parcel.setDataPosition(0);

        SettingsList editor = SettingsList.CREATOR.createFromParcel(parcel);
        assertEquals(EditorMode.PESDK, editor.getProduct());
        // If createFromParcel read more or less than writeToParcel wrote, the next int would not
        // be 7.
        assertEquals("what follows the list is read", 7, parcel.readInt());
        parcel.recycle();
        host.release();
        editor.release();
    }

    /** Runs the action while temporary files cannot be created (the temp directory points nowhere). */
    public static void withoutTempDirectory(Runnable action) throws Exception {
        // Reflection reaches the JDK's cached temp-directory File and its private path field.
        // createTempFile uses that cached File, so changing the system property would not be
        // enough.
        Method location = Class.forName("java.io.File$TempDirectory").getDeclaredMethod("location");
        location.setAccessible(true);
        File tmp = (File) location.invoke(null);
        Field path = File.class.getDeclaredField("path");
        path.setAccessible(true);
        Object old = path.get(tmp);
        // A child of the real temp directory that does not exist, so creating a file there fails.
        path.set(tmp, old + "/missing");
        try {
            action.run();
        } finally {
            // The path is restored in finally so that later tests get a working temp directory
            // even if the action throws.
            path.set(tmp, old);
        }
    }

    @Test
    public void dumpFileOutsideTheTempDirectoryIsRefused() throws Exception {
        // The file sits in a subdirectory of java.io.tmpdir, not in the directory itself.
        File directory = new File(System.getProperty("java.io.tmpdir"), "foreign");
        directory.mkdirs();
        File foreign = new File(directory, "settingsFile.dump");
        // Passes whether the file is created now or was left by an earlier run.
        assertTrue(foreign.createNewFile() || foreign.exists());
        // A parcel built by hand that names the foreign file as the dump.
        Parcel parcel = Parcel.obtain();
        parcel.writeSerializable(EditorMode.PESDK);
        parcel.writeSerializable(foreign);
        parcel.writeInt(0);
        parcel.writeInt(0);
        parcel.setDataPosition(0);

        SettingsList editor = SettingsList.CREATOR.createFromParcel(parcel);
        // The refused dump loads nothing, so the source is still unset.
        assertNull(editor.getSettingsModel(LoadSettings.class).getSource());
        editor.release();
        assertTrue("a refused file is not deleted", foreign.exists());
        parcel.recycle();
    }

    @Test
    public void aStateWithoutOwnerHasNoProduct() {
        // A state created with new and not added to any list or handler gives UNKNOWN as its
        // product and null as its image source.
        assertEquals(EditorMode.UNKNOWN, new LoadSettings().getProduct());
        assertNull(new LoadState().getImageSource());
    }

    @SuppressWarnings("deprecation")
    @Test
    public void aChangeReachesTheStateListeners() {
        StateHandler handler = new StateHandler(RuntimeEnvironment.getApplication(), new SettingsList());
        LoadSettings loadSettings = handler.getStateModel(LoadSettings.class);
        List<String> changes = new ArrayList<>();
        loadSettings.addListener(changes::add);

        loadSettings.setSource(SOURCE);

        // Exactly one event name, so setting the source notifies the listener once.
        assertEquals(List.of("LoadSettings.SOURCE"), changes);
    }

    @SuppressWarnings("deprecation")
    @Test
    public void undoAndRedoRestoreTheStateOfTheirLevel() {
        StateHandler handler = new StateHandler(RuntimeEnvironment.getApplication(), new SettingsList());
        LoadSettings loadSettings = handler.getStateModel(LoadSettings.class);
        HistoryState history = handler.getStateModel(HistoryState.class);
        Class<?>[] saved = {LoadSettings.class};
        Uri second = Uri.parse("file:///sdcard/second.jpg");

        // Worked through: level 0 stores the empty source. Level 1 stores SOURCE, then second.
        history.saveHistory(0, saved);
        loadSettings.setSource(SOURCE);
        history.saveHistory(1, saved);
        loadSettings.setSource(second);
        history.saveHistory(1, saved);

        // Level 0 has one saved step only, so there is nothing to undo there.
        assertFalse(history.canUndo(0));
        // Undoing level 1 steps from second back to SOURCE, which leaves a redo on level 1 and
        // none on level 0.
        history.undo(1);
        assertEquals(SOURCE, loadSettings.getSource());
        assertTrue(history.canRedo(1));
        assertFalse(history.canRedo(0));
        history.redo(1);
        assertEquals(second, loadSettings.getSource());
        // Undo on level 0 has no earlier step, so the source stays second.
        history.undo(0);
        assertEquals(second, loadSettings.getSource());
    }

    @SuppressWarnings("deprecation")
    @Test
    public void undoBringsBackARemovedLayer() {
        StateHandler handler = new StateHandler(RuntimeEnvironment.getApplication(), new SettingsList());
        LayerListSettings layers = handler.getStateModel(LayerListSettings.class);
        HistoryState history = handler.getStateModel(HistoryState.class);
        TransformSettings transform = handler.getStateModel(TransformSettings.class);
        Class<?>[] saved = {LayerListSettings.class};
        // The transform settings are a layer of a new editor, so there is a layer to remove.
        assertTrue(layers.getLayerSettingsList().contains(transform));

        history.saveHistory(1, saved);
        layers.removeLayer(transform);
        history.saveHistory(1, saved);
        // The second save holds the list without the layer. Undoing returns to the first save,
        // which still has it.
        history.undo(1);

        assertTrue(layers.getLayerSettingsList().contains(transform));
    }
}
