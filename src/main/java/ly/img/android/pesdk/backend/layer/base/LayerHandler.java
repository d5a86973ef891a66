/*
 * Contract for an editor layer that its host sizes, refreshes and resets, and through which it
 * routes touch and transform input events.
 */
package ly.img.android.pesdk.backend.layer.base;

import android.graphics.Rect;

import ly.img.android.pesdk.utils.InputEvent;

public interface LayerHandler {
  boolean isSelected();

  boolean isTouchable();

  void setBounds(Rect imageRect);

  void refresh();

  void reset();

  boolean isDirty();

  void onTransform(InputEvent inputEvent);

  boolean onTouch(InputEvent event);

  void setSize(int width, int height);
}
