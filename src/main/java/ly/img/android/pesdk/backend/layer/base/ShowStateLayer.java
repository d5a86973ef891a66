/*
 * Base layer that keeps its own copy of the editor's canvas transformation and a bounds rectangle
 * matching the layer size. applyShowState updates that copy, and refresh, reset and refreshLayer
 * all end in refreshShowState.
 */
package ly.img.android.pesdk.backend.layer.base;

import android.graphics.Rect;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.InputEvent;

import geometry.MatrixPool;

public abstract class ShowStateLayer extends LayerBase {

  /**
   * Copy of the canvas transformation of the last applied show state.
   */
  protected MatrixPool transform = MatrixPool.obtain();
  protected Rect bounds = new Rect();

  public ShowStateLayer(StateHandler owner) {
    super(owner);
    setVisible(true);
  }

  @Override
  public void refresh() {
    super.refresh();
    refreshLayer();
  }

  @Override
  public void reset() {
    super.reset();
    refreshLayer();
  }

  @Override
  public void onTransform(InputEvent inputEvent) {
    // You can overwrite this function
  }

  @Override
  public void setSize(int width, int height) {
    super.setSize(width, height);
    // Bounds always start at the origin, e.g. setSize(800, 600) gives (0, 0, 800, 600).
    bounds.set(0, 0, width, height);
  }

  /**
   * The matrix from getCanvasTransformation is recycled once copied, so only transform may be read
   * afterwards. It is updated before refreshShowState runs.
   */
  protected void applyShowState(EditorShowState showState) {
    MatrixPool canvasTransformationMatrix = showState.getCanvasTransformation();
    transform.set(canvasTransformationMatrix);
    canvasTransformationMatrix.recycle();
    refreshShowState();
  }

  public void refreshLayer() {
    refreshShowState();
  }

}
