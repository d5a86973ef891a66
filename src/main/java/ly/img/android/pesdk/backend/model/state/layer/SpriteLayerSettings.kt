package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings

/**
 * A layer that is placed, turned and scaled on the image, like a sticker or a text.
 */
abstract class SpriteLayerSettings : AbsLayerSettings {

  constructor() : super()

  constructor(parcel: Parcel?) : super(parcel)

  /**
   * The key of the sprite's kind, used to tell the sprite layers apart.
   */
  abstract val settingsKey: String

  open val isRotationAllowed: Boolean
    get() = true

  open val isTextLayer: Boolean
    get() = false

  protected open val isTextTool: Boolean
    get() = false

  /**
   * The length of the sprite's longer side relative to the image, null for the default.
   */
  open fun getDefaultLength(): Int? = null

  override fun isSelectable(): Boolean = true
}
