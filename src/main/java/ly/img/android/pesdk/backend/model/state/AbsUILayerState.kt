package ly.img.android.pesdk.backend.model.state

import android.os.Parcel

/**
 * A layer that exists only while a tool shows it, e.g. an editing handle; it is never written to a parcel.
 */
abstract class AbsUILayerState : AbsLayerSettings {
  constructor() : super()

  constructor(parcel: Parcel?) : super(parcel)

  override fun isTemporary(): Boolean = true
}
