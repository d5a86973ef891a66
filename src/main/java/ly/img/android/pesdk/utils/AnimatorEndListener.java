package ly.img.android.pesdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Draws the animated views from a hardware layer while the animation runs and gives them their own layer type
 * back when it ends or is cancelled.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {

    private final View[] views;
    private final int[] layerTypes;

    public AnimatorEndListener(View... views) {
        this.views = views;
        this.layerTypes = new int[views.length];
    }

    @Override
    public void onAnimationStart(Animator animation) {
        for (int i = 0; i < views.length; i++) {
            layerTypes[i] = views[i].getLayerType();
            views[i].setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (int i = 0; i < views.length; i++) {
            views[i].setLayerType(layerTypes[i], null);
        }
    }
}
