package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import androidx.fragment.app.FragmentManager;

import items.BaseItem;
import items.ImageItem;
import items.OptionItem;


import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.activity.ImgLyActivity;

/**
 * Base of the tool panels. The tool stack creates a panel with its {@link StateHandler}; the editor window
 * attaches it (its layout is inflated into the panel container, the panel gets the events of its subscriber)
 * while it is on top of the stack and detaches it when it is left. A panel edits the settings named by
 * {@link #getHistorySettings()} and keeps their history on {@link #getHistoryLevel()}: level 0 is the editor's
 * history, shown by the main menu's undo and redo.
 */
public abstract class AbstractToolPanel {

    private final StateHandler stateHandler;
    private View view;
    private boolean attached = false;

    /**
     * The settings classes of {@link #getHistorySettings()}, read when the panel is attached.
     */
    protected Class[] historySettings = new Class[0];

    public AbstractToolPanel(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    /**
     * @return the layout the panel's view is inflated from
     */
    protected abstract int getLayoutResource();

    /**
     * Called once the view is inflated and added; subclasses bind their lists here.
     */
    protected void onAttached(Context context, View view) {
    }

    /**
     * Called when the panel leaves the window, after {@link #onBeforeDetach(View, boolean)}.
     */
    protected abstract void onDetached();

    /**
     * Runs the exit animation when animated.
     *
     * @return the time in ms before the view is removed
     */
    protected int onBeforeDetach(View view, boolean animated) {
        if (!animated) {
            return 0;
        }
        Animator animator = createExitAnimator(view);
        animator.start();
        return (int) Math.max(animator.getDuration(), 0);
    }

    /**
     * Called when the panel is detached; calls {@link #onDetached()}.
     */
    public void onDetach() {
        onDetached();
    }

    /**
     * Rebinds the view to the current state; panels that show state values override it.
     */
    public void refresh() {
    }

    protected Animator createShowAnimator(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(200);
    }

    protected Animator createExitAnimator(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(200);
    }

    /**
     * @return the history level of the panel's own steps, 1 unless overridden
     */
    protected int getHistoryLevel() {
        return 1;
    }

    /**
     * @return the settings classes whose values the panel's history steps hold, none unless overridden
     */
    protected Class[] getHistorySettings() {
        return new Class[0];
    }

    /**
     * Inflates the panel's layout into the container, registers the panel for its events and shows it. The
     * values of its settings are saved as they are, the state undo goes back to.
     */
    public final void attach(ViewGroup container) {
        Context context = container.getContext();
        view = ImgLyActivity.inflaterFor(context).inflate(getLayoutResource(), container, false);
        container.addView(view);
        historySettings = getHistorySettings();
        // The values before the panel's changes, for its level and for the editor's history.
        getHistoryState().saveBase(getHistoryLevel(), historySettings);
        getHistoryState().saveBase(0, historySettings);
        attached = true;
        onAttached(context, view);
        stateHandler.register(this);
        createShowAnimator(view).start();
    }

    /**
     * Unregisters the panel and removes its view, after the exit animation when animated.
     */
    public final void detach(boolean animated) {
        if (!attached) {
            return;
        }
        final View oldView = view;
        int delay = onBeforeDetach(oldView, animated);
        attached = false;
        stateHandler.unregister(this);
        onDetach();
        view = null;
        Runnable remove = () -> {
            ViewGroup parent = (ViewGroup) oldView.getParent();
            if (parent != null) {
                parent.removeView(oldView);
            }
        };
        if (delay > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(remove, delay);
        } else {
            remove.run();
        }
    }

    public boolean isAttached() {
        return attached;
    }

    public StateHandler getStateHandler() {
        return stateHandler;
    }

    public HistoryState getHistoryState() {
        return stateHandler.getStateModel(HistoryState.class);
    }

    /**
     * Saves the values of the history settings as a new step of the panel's history level.
     */
    protected void saveLocalState() {
        getHistoryState().saveHistory(getHistoryLevel(), historySettings);
    }

    /**
     * Saves the values of the history settings as a new step of the editor's history (level 0).
     */
    public void saveEndState() {
        getHistoryState().saveHistory(0, historySettings);
    }

    protected void undoLocalState() {
        getHistoryState().undo(getHistoryLevel());
    }

    protected void redoLocalState() {
        getHistoryState().redo(getHistoryLevel());
    }

    /**
     * Gives each option or icon item of the list that has no word of its own the word of its id.
     */
    protected static void nameOptions(List<? extends BaseItem> options, String[] names) {
        for (BaseItem option : options) {
            if ((option instanceof OptionItem || option instanceof ImageItem) && TextUtils.isEmpty(option.getLabel())) {
                option.setLabel(names[option.getItemId()]);
            }
        }
    }

    /**
     * Tells the preview how far from its top the panel starts covering it, -1 for not at all.
     */
    protected void updateStageOverlapping(int overlap) {
        stateHandler.getStateModel(EditorShowState.class).setStageOverlap(overlap);
    }

    /**
     * @return the editor activity the panel belongs to
     */
    public EditorActivity getActivity() {
        Context context = stateHandler.getContext();
        while (!(context instanceof EditorActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (EditorActivity) context;
    }

    public FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }
}
