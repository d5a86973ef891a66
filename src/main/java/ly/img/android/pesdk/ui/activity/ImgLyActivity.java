/*
 * Base editor activity that builds one StateHandler on first use from the settings in its launch
 * intent, and routes activity results back to per-request callbacks. It also supplies default and
 * themed inflaters and contexts to code holding it as an ImgLyContext. onCreate installs an HTTP
 * response cache, creates the default inflater and themed context, binds the activity and reads
 * the source and output URIs. setTheme rebuilds the inflater and shared context for a new theme.
 * The settings, state handler and preview view are each found or built on first access and cached
 * in fields; lifecycle callbacks pause, resume and release that preview.
 */
package ly.img.android.pesdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.AppContext;
import ly.img.android.EditorMode;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.views.EditorView;
import ly.img.android.pesdk.utils.ThreadUtils;

import binder.ActivityBinder;
import androidx.appcompat.app.AppCompatActivity;

public class ImgLyActivity extends AppCompatActivity implements ImgLyContext {
    private static final String ERROR_TAG = "IMGLY";

    /**
     * Megabytes for the HTTP response cache; installHttpCache multiplies by 1024 * 1024, so 12
     * gives 12,582,912 bytes.
     */
    public static int cacheSizeMb = 12; // 12mb

    public interface ActivityResultCallback {
        void onResult(int result, Intent intent);
    }

    /**
     * Context wrapper with its own theme that forwards every ImgLyContext call to the activity
     * read from a weak reference.
     */
    public static class ThemedEditorContext extends ContextThemeWrapper implements ImgLyContext {
        private final WeakReference<ImgLyActivity> activityRef;


        public ThemedEditorContext(ImgLyActivity base, int themeResId) {
            super(base, themeResId);
            activityRef = new WeakReference<>(base);
        }

        @Override
        public StateHandler getStateHandler() {
            return activityRef.get().getStateHandler();
        }

        @Override
        public AssetConfig getAssetConfig() {
            return activityRef.get().getAssetConfig();
        }

        @Override
        public LayoutInflater getInflater() {
            return activityRef.get().inflater;
        }

        @Override
        public ThemedEditorContext getThemedContext(int themeResId) {
            return activityRef.get().getThemedContext(themeResId);
        }

        @Override
        public LayoutInflater getThemedInflater(int themeResId) {
            return activityRef.get().getThemedInflater(themeResId);
        }
    }

    /**
     * Next request code to hand out, starting at 0; it is only advanced inside the main-thread
     * task in startActivityForResultWithCallback.
     */
    private int requestCounter = 0;

    /**
     * Callbacks keyed by request code: added when an activity is launched, removed when its result
     * arrives, and cleared when a finishing activity is destroyed.
     */
    private final HashMap<Integer, ActivityResultCallback> pendingCallbacks =
            new HashMap<>();

    private EditorSettings settings = null;
    private StateHandler stateHandler = null;
    private ThemedEditorContext themedContext;
    private LayoutInflater inflater;

    protected String sourceUri = null;
    protected String outputUri = null;
    private EditorView preview;
    /**
     * Fair lock that makes the null check and assignment in initStateHandler one step, so
     * concurrent callers create a single handler.
     */
    private Lock stateLock = new ReentrantLock(true);

    /**
     * An ImgLyContext supplies its own themed inflater; any other context is wrapped in a
     * ContextThemeWrapper with the given theme.
     */
    public static LayoutInflater createThemedInflater(Context context, int themeResId) {
        if (context instanceof ImgLyContext) {
            return ((ImgLyContext) context).getThemedInflater(themeResId);
        }
        return LayoutInflater.from(new ContextThemeWrapper(context, themeResId));
    }

    public static LayoutInflater inflaterFor(Context context) {
        if (context instanceof ImgLyContext) {
            return ((ImgLyContext) context).getInflater();
        }
        return LayoutInflater.from(context);
    }

    /**
     * Theme id 0 asks for the shared themed context instead of a new one; a Context that is not an
     * ImgLyContext is rejected.
     */
    public static ThemedEditorContext getEditorThemedContext(Context context) {
        if (!(context instanceof ImgLyContext)) {
            throw new IllegalArgumentException("Context needs to be an ImgLyContext");
        }
        return ((ImgLyContext) context).getThemedContext(0);
    }

    /**
     * Searches the view tree recursively for the first
     * {@link ly.img.android.pesdk.backend.views.EditorView}.
     */
    public EditorView findEditorPreview(ViewGroup parent) {
        // Depth first: each child is tested before its subtree is searched, so the first
        // EditorView in child order wins; null when the tree has none.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof EditorView) {
                return (EditorView) child;
            }
            if (child instanceof ViewGroup) {
                EditorView preview = findEditorPreview((ViewGroup) child);
                if (preview != null) {
                    return preview;
                }
            }
        }
        return null;
    }

    /**
     * Allocating the code, storing the callback and launching all run in one main-thread task, so
     * codes stay unique and the callback is stored before the launch starts; for example, the
     * first call uses code 0 and the next uses code 1.
     */
    public void startActivityForResultWithCallback(final Intent intent, final ActivityResultCallback callback) {
        ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
            @Override
            public void run() {
                int requestCode = requestCounter++;
                pendingCallbacks.put(requestCode, callback);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * Lazy loading the preview view
     *
     * @return the EditorView
     */
    public EditorView getPreview() {
        // Searched from the decor view's root; a null result is not cached, so later calls search
        // again.
        if (preview == null) {
            preview = findEditorPreview((ViewGroup) getWindow().getDecorView().getRootView());
        }

        return preview;
    }

    /**
     * @return the settings instance
     */
    public EditorSettings getEditorSettings() {
        if (settings != null) {
            return settings;
        }

        // Parsed from the launch intent on the first call and reused until a finishing activity
        // clears it in onDestroy.
        settings = EditorSettings.fromIntent(super.getIntent());
        return settings;
    }

    /**
     * Null makes initStateHandler use the StateHandler constructor without an editor mode;
     * subclasses return a mode to pick the other constructor.
     */
    protected EditorMode getEditorProduct() {
        return null;
    }

    protected void installHttpCache() {
        try {
            File httpCacheDir;
            // The external cache dir is preferred, with the internal cache dir used when it is
            // null or missing. An IOException from install is printed and otherwise ignored.
            File path = AppContext.getAppContext().getExternalCacheDir();

            if (path == null || !path.exists()) {
                path = AppContext.getAppContext().getCacheDir();
            }

            httpCacheDir = new File(path, "http");

            HttpResponseCache.install(httpCacheDir, cacheSizeMb * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    public StateHandler getStateHandler() {
        // Built on first access, so callers never need to call initStateHandler first.
        if (stateHandler == null) {
            initStateHandler();
        }
        return stateHandler;
    }

    @Override
    public AssetConfig getAssetConfig() {
        return getStateHandler().getStateModel(AssetConfig.class);
    }


    /**
     * Returns true only for the call that built the handler. The settings list is released once it
     * has been passed to the StateHandler constructor.
     */
    public boolean initStateHandler() {
        stateLock.lock();
        boolean doInit = stateHandler == null;
        if (doInit) {
            final EditorMode product = getEditorProduct();
            final SettingsList settingsList = getEditorSettings().getSettingsList();

            StateHandler state;
            if (product == null) {
                state = new StateHandler(this, settingsList);
            } else {
                state = new StateHandler(this, product, settingsList);
            }
            settingsList.release();

            stateHandler = state;
        }
        stateLock.unlock();

        return doInit;
    }

    protected void flushHttpCache() {
        // Flush the http cache
        HttpResponseCache installed = HttpResponseCache.getInstalled();
        if (installed != null) {
            installed.flush();
        }
    }

    @Override
    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Removing the callback means each request code fires at most once; an unknown code is
        // only logged. The callback then runs on a worker thread, not the main thread.
        final ActivityResultCallback callback = pendingCallbacks.remove(requestCode);

        if (callback == null) {
            Log.e(ERROR_TAG, "OnActivityResult callback is null");
        } else {
            ThreadUtils.getWorker().addTask(new ThreadUtils.WorkerThreadRunnable("onActivityResult") {
                @Override
                public void run() {
                    callback.onResult(resultCode, data);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        installHttpCache();
        // getInflater and getThemedInflater(0) return this field, so they give null until this
        // line runs; a theme set before this point is replaced here by theme 0.
        inflater = LayoutInflater.from(this);
        new ActivityBinder(this);
        themedContext = new ThemedEditorContext(this, 0);

        sourceUri = getEditorSettings().getSourceUri();
        outputUri = getEditorSettings().getOutputUri();

        // Paired with saveReleaseGlRender in onDestroy, which runs on every destroy.
        ThreadUtils.acquireGlRender();
    }

    @Override
    protected void onDestroy() {
        // Each create acquired the GL render once, so every destroy releases it. Only a finishing
        // activity releases the other resources. A destroy without finishing keeps them.
        ThreadUtils.saveReleaseGlRender();
        if (isFinishing()) {
            // May search the view tree here if the preview was never looked up before.
            final EditorView editorPreview = getPreview();
            if (editorPreview != null) {
                editorPreview.releasePreview();
            }
            flushHttpCache();
            pendingCallbacks.clear();
            settings = null;
            stateHandler = null;
            themedContext = null;
            inflater = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are passed on only when the window holds an EditorView.
        EditorView editorPreview = getPreview();
        if (editorPreview != null) {
            editorPreview.pausePreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EditorView editorPreview = getPreview();
        if (editorPreview != null) {
            editorPreview.resumePreview();
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public ThemedEditorContext getThemedContext(int themeResId) {
        // Theme 0 returns the shared context built in onCreate or setTheme; any other id gets a
        // new wrapper on each call.
        if (themeResId == 0) {
            return themedContext;
        } else {
            return new ThemedEditorContext(this, themeResId);
        }
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        // A theme change rebuilds the default inflater, the binder and the shared themed context
        // around the new theme, and passes the theme id on to ImageSource.
        inflater = LayoutInflater.from(new ThemedEditorContext(this, resid));
        new ActivityBinder(new ThemedEditorContext(this, resid));
        themedContext = new ThemedEditorContext(this, resid);
        ImageSource.setTheme(resid);
    }

    @Override
    public LayoutInflater getThemedInflater(int themeResId) {
        // Theme 0 returns the default inflater; any other id builds a new inflater over a new
        // themed context.
        if (themeResId == 0) {
            return inflater;
        }
        return LayoutInflater.from(new ThemedEditorContext(this, themeResId));
    }
}
