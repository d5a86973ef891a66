/*
 * Restarts GL on AbstractGlView subscribers when EditorShowState.RESUME fires. It also does this
 * at add time if RESUME was already recorded, so a view added after the resume still gets
 * resumeGl. Only the synchrony list carries an event; the UI and worker lists are empty.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import ly.img.android.events.$EventCall_EditorShowState_RESUME;

import events.EventSubscriber;

/**
 * Subscriber which will be called on the EditorShowState.RESUME event
 */
@Deprecated
public class ResumeEventView extends EventSubscriber implements
  $EventCall_EditorShowState_RESUME.Synchrony<AbstractGlView> {
    @Override
    public synchronized void add(Object subscriber) {
        final AbstractGlView view = (AbstractGlView) subscriber;
        // The view is added first, so the replayed resumeGl reaches a view that is already a
        // subscriber.
        super.add(view);
        if (calledEvents.contains("EditorShowState.RESUME")) {
            view.resumeGl();
        }
    }

    /**
     * Single synchrony event, matching the one Synchrony interface this class implements.
     */
    private static final String[] resumeEvents = new String[]{
      "EditorShowState.RESUME"
    };
    private static final String[] mainThreadEvents = new String[0];
    private static final String[] noEvents = new String[0];

    @Override
    public String[] getWorkerThreadEventNames() {
        return noEvents;
    }

    @Override
    public void onEditorShowResume(AbstractGlView stee, boolean event) {
        stee.resumeGl();
    }

    @Override
    public String[] getUiEventNames() {
        return mainThreadEvents;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return resumeEvents;
    }
}
