package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.layer.base.LayerHandler
import services.ServiceContainer

/**
 * Stands in a parcel for a static layer: only its class travels, and [resolve] gives back the state of that class.
 */
class AbsStaticLayerReferance : AbsLayerSettings {

  private val layerClassName: String

  constructor(layerSettings: AbsLayerSettings) : super() {
    layerClassName = layerSettings.javaClass.name
  }

  private constructor(parcel: Parcel) : super(parcel) {
    layerClassName = parcel.readString()!!
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeString(layerClassName)
  }

  /**
   * @return the state of the referenced class in the container
   */
  fun resolve(services: ServiceContainer): AbsLayerSettings =
    services.getStateModel(Class.forName(layerClassName)) as AbsLayerSettings

  override fun createLayer(): LayerHandler = throw UnsupportedOperationException("A reference is resolved, not shown")

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AbsStaticLayerReferance> = object : Parcelable.Creator<AbsStaticLayerReferance> {
      override fun createFromParcel(source: Parcel) = AbsStaticLayerReferance(source)
      override fun newArray(size: Int) = arrayOfNulls<AbsStaticLayerReferance>(size)
    }
  }
}
