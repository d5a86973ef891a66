package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import app.asset.CropRatio
import app.sticker.CropLayer
import geometry.FloatRect
import geometry.MatrixPool
import ly.img.android.pesdk.backend.layer.base.LayerHandler
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * Crop, aspect, rotation and horizontal flip of the image. The crop rect is in image coordinates; the image
 * transformation turns and mirrors the image around its centre.
 */
open class TransformSettings : AbsLayerSettings {

  constructor() : super()

  protected constructor(parcel: Parcel) : super(parcel)

  private val loadState: LoadState by lazy { getStateModel(LoadState::class.java) }

  private var cropRectValue: FloatArray? by SettingDefinition(
    null, FloatArray::class.java, RevertStrategy.PRIMITIVE, true,
    arrayOf("TransformSettings.CROP_RECT", "TransformSettings.TRANSFORMATION")
  )

  /**
   * The aspect of the crop rect.
   */
  var aspect: CropRatio by SettingDefinition(
    CropRatio.FREE_CROP, CropRatio::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("TransformSettings.ASPECT")
  )

  /**
   * Rotation of the image in degrees, clockwise.
   */
  var rotation: Float by SettingDefinition(
    0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
    arrayOf("TransformSettings.ROTATION", "TransformSettings.TRANSFORMATION")
  )

  var isHorizontalFlipped: Boolean by SettingDefinition(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
    arrayOf("TransformSettings.HORIZONTAL_FLIP", "TransformSettings.TRANSFORMATION")
  )

  private fun imageRect(out: FloatRect): FloatRect {
    val size = loadState.sourceSize
    out.set(0f, 0f, size.width.toFloat(), size.height.toFloat())
    return out
  }

  /**
   * @return a pooled copy of the crop rect, the whole image while none is set
   */
  fun obtainCropRect(): FloatRect {
    val rect = FloatRect.obtain()
    val values = cropRectValue ?: return imageRect(rect)
    rect.set(values[0], values[1], values[2], values[3])
    return rect
  }

  fun setCropRect(rect: FloatRect) {
    cropRectValue = floatArrayOf(rect.left, rect.top, rect.right, rect.bottom)
  }

  /**
   * Moves the crop rect without changing its size.
   */
  fun translateCropRect(dx: Float, dy: Float) {
    val rect = obtainCropRect()
    rect.offset(dx, dy)
    cropRectValue = floatArrayOf(rect.left, rect.top, rect.right, rect.bottom)
    rect.recycle()
    markChanged("TransformSettings.CROP_RECT_TRANSLATE")
  }

  /**
   * The loaded image's size is known: the crop rect while none is set and the centre of the turn follow it.
   */
  fun onSourceInfo() {
    if (cropRectValue == null) markChanged("TransformSettings.CROP_RECT")
    markChanged("TransformSettings.TRANSFORMATION")
  }

  /**
   * @return a pooled matrix that turns and mirrors the image around its centre
   */
  fun obtainImageTransformation(): MatrixPool {
    val matrix = MatrixPool.obtain()
    val size = loadState.sourceSize
    val centerX = size.width / 2f
    val centerY = size.height / 2f
    if (isHorizontalFlipped) matrix.postScale(-1f, 1f, centerX, centerY)
    matrix.postRotate(rotation, centerX, centerY)
    return matrix
  }

  /**
   * The image transformation, for callers that only read it.
   */
  val canvasTransformation: MatrixPool
    get() = obtainImageTransformation()

  /**
   * @return out, set to the bounds of the transformed image, which shows the crop rect
   */
  fun getImageRect(out: FloatRect): FloatRect {
    val transformation = obtainImageTransformation()
    transformation.mapRect(getCropRect(out))
    transformation.recycle()
    return out
  }

  /**
   * @return out, set to the crop rect mapped by the transformation
   */
  fun getCropRect(out: FloatRect, transformation: MatrixPool): FloatRect {
    val crop = obtainCropRect()
    transformation.mapRect(out, crop)
    crop.recycle()
    return out
  }

  /**
   * @return out, set to the crop rect in image pixels
   */
  fun getCropRect(out: FloatRect): FloatRect {
    val crop = obtainCropRect()
    out.set(crop)
    crop.recycle()
    return out
  }

  /**
   * The size an export is scaled to; not set, so the export keeps the size of the image.
   */
  fun exportSize(): ExportSize = ExportSize.NOT_SET

  /**
   * A pixel size of an export; [isSet] is false when there is none.
   */
  class ExportSize(val width: Int, val height: Int) {
    fun isSet(): Boolean = width > 0 && height > 0

    companion object {
      val NOT_SET = ExportSize(0, 0)
    }
  }

  override fun createLayer(): LayerHandler = CropLayer(stateHandler!!, this)

  public override fun clone(): Any = super.clone()

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TransformSettings> = object : Parcelable.Creator<TransformSettings> {
      override fun createFromParcel(source: Parcel) = TransformSettings(source)
      override fun newArray(size: Int) = arrayOfNulls<TransformSettings>(size)
    }
  }
}
