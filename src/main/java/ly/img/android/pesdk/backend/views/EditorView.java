package ly.img.android.pesdk.backend.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import geometry.MatrixPool;
import ly.img.android.opengl.canvas.GlReleasable;
import ly.img.android.pesdk.backend.layer.base.LayerHandler;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.operator.rox.RoxRenderer;
import ly.img.android.pesdk.backend.views.abstracts.StateView;
import ly.img.android.pesdk.utils.InputEvent;

/**
 * The preview of the editor: renders the preview operations on the GL thread and shows the last
 * rendered frame, with the enabled layers drawn over it. It also runs the export of an editor
 * that shows it.
 */
public class EditorView extends StateView {

    private final AtomicBoolean renderQueued = new AtomicBoolean(false);
    private volatile boolean paused = false;
    private RoxRenderer renderer;
    private Bitmap frame;
    private int backgroundColor;
    private final InputEvent inputEvent = InputEvent.obtain();
    private final Matrix toImage = new Matrix();

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private EditorShowState getShowState() {
        return getStateHandler().getStateModel(EditorShowState.class);
    }

    @Override
    protected void onStateHandlerAttached(StateHandler stateHandler) {
        super.onStateHandlerAttached(stateHandler);
        getShowState().setCanvasView(this);
    }

    @Override
    protected void onStateHandlerDetached(StateHandler stateHandler) {
        super.onStateHandlerDetached(stateHandler);
        if (getShowState().getCanvasView() == this) {
            getShowState().setCanvasView(null);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        getShowState().setCanvasBounds(0, 0, width, height);
        requestRender();
    }

    /**
     * Renders a new frame on the GL thread, unless one is already queued, or the renderer is paused. A request while
     * a frame renders queues the next, so the last change is always rendered.
     */
    public void requestRender() {
        if (paused || !renderQueued.compareAndSet(false, true)) {
            return;
        }
        final StateHandler stateHandler = getStateHandler();
        GlReleasable.runOnGlThread(() -> {
            if (renderer == null) {
                renderer = new RoxRenderer(stateHandler, false);
                renderer.addOperations(getShowState().getRoxOperationClasses());
            }
            renderQueued.set(false);
            renderer.render(false);
        });
    }

    /**
     * Called by the screen stage on the GL thread with a new frame of the canvas size.
     */
    public void showFrame(Bitmap rendered) {
        synchronized (this) {
            frame = rendered;
        }
        postInvalidate();
        getShowState().onPreviewRendered();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        synchronized (this) {
            if (frame != null) {
                canvas.drawBitmap(frame, 0f, 0f, null);
            }
        }
        LayerListSettings layerList = getStateHandler().getStateModel(LayerListSettings.class);
        layerList.startRead();
        try {
            for (AbsLayerSettings layer : layerList.getLayerSettingsList()) {
                LayerHandler handler = layer.getLayerHandler();
                if (handler instanceof CanvasOverlay && ((CanvasOverlay) handler).isEnabled()) {
                    ((CanvasOverlay) handler).draw(canvas);
                }
            }
        } finally {
            layerList.endRead();
        }
    }

    /**
     * Hands the finger's touches to the layers: at the start of a gesture the layer on top that claims the touch
     * becomes the selected one, unless a static layer (the brush, the focus, the crop) is selected, which takes every
     * touch while its tool is open. The gesture goes to the selected layer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MatrixPool canvasTransformation = getShowState().getCanvasTransformationCopy();
        canvasTransformation.invert(toImage);
        canvasTransformation.recycle();
        inputEvent.setEvent(event, toImage);
        LayerListSettings layerList = getStateHandler().getStateModel(LayerListSettings.class);
        AbsLayerSettings selected = layerList.getSelectedLayer();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getShowState().notifyLayerTouchStart();
            if (selected == null || !selected.isStaticLayer()) {
                AbsLayerSettings touched = null;
                layerList.startRead();
                try {
                    List<AbsLayerSettings> layers = layerList.getLayerSettingsList();
                    for (int i = layers.size() - 1; i >= 0 && touched == null; i--) {
                        AbsLayerSettings layer = layers.get(i);
                        if (layer.isSelectable() && layer.getLayerHandler().onTouch(inputEvent)) {
                            touched = layer;
                        }
                    }
                } finally {
                    layerList.endRead();
                }
                if (touched != null) {
                    layerList.setSelected(touched);
                    selected = touched;
                }
            }
        }
        if (selected != null) {
            selected.getLayerHandler().onTransform(inputEvent);
        }
        if (inputEvent.L()) {
            getShowState().notifyLayerTouchEnd();
        }
        return true;
    }

    public void updateBackgroundColor(LayerListSettings layerListSettings) {
        backgroundColor = layerListSettings.getBackgroundColorInt();
        postInvalidate();
    }

    /**
     * The source was measured: the show state places the image in the canvas.
     */
    public void updateSourceInfo(LoadState loadState) {
        getShowState().onImageLoaded(loadState);
        requestRender();
    }

    public void updateTransformation(EditorShowState showState) {
        requestRender();
    }

    /**
     * The layers of the list are attached to the editor's UI, so that they follow its state events.
     */
    public void updateLayerList() {
        LayerListSettings layerList = getStateHandler().getStateModel(LayerListSettings.class);
        layerList.startRead();
        try {
            for (AbsLayerSettings layer : layerList.getLayerSettingsList()) {
                layer.getLayerHandler().isDirty();
            }
        } finally {
            layerList.endRead();
        }
        requestRender();
        postInvalidate();
    }

    public void updateStageOverlap() {
        requestRender();
    }

    public void onPreviewReady() {
        postInvalidate();
    }

    public void pauseRenderer() {
        paused = true;
    }

    public void resumeRenderer() {
        paused = false;
        requestRender();
    }

    public void pausePreview() {
        pauseRenderer();
    }

    public void resumePreview() {
        resumeRenderer();
    }

    /**
     * Stops rendering and unregisters the preview operations.
     */
    public void releasePreview() {
        paused = true;
        GlReleasable.runOnGlThread(() -> {
            if (renderer != null) {
                renderer.release();
                renderer = null;
            }
        });
    }

    /**
     * Runs the export operations on the GL thread until the export is done.
     */
    public void triggerExport() {
        final StateHandler stateHandler = getStateHandler();
        GlReleasable.runOnGlThread(() -> {
            EditorSaveState saveState = stateHandler.getStateModel(EditorSaveState.class);
            RoxRenderer exporter = new RoxRenderer(stateHandler, true);
            exporter.addOperations(saveState.getOperations());
            stateHandler.getStateModel(ProgressState.class).startExport();
            do {
                exporter.render(false);
            } while (saveState.isExporting());
            exporter.release();
        });
    }
}
