package common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the animated view when its animation starts and hides it when the animation ends with the view fully
 * transparent.
 */
public class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    private final View view;
    private boolean cancelled;

    public VisibilityAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && view.getAlpha() == 0f) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
