package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import events.StateProvider
import ly.img.android.pesdk.backend.layer.base.LayerHandler
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import services.ServiceContainer

/**
 * A settings state that is shown as a layer of the [LayerListSettings]: it creates its [LayerHandler] on first
 * use and can be selected.
 */
abstract class AbsLayerSettings : ImglySettings {

  private var layerHandler: LayerHandler? = null
  private var isActive = false

  constructor() : super()

  constructor(parcel: Parcel?) : super(parcel)

  /**
   * Binds this layer to the states of the container; a state already owned by that handler stays as it is.
   */
  fun bindTo(services: ServiceContainer) {
    if (services is StateProvider && owner !== services) attachToHandler(services)
  }

  public override fun onAttached() {
    super.onAttached()
  }

  /**
   * Called after this layer was removed from the [LayerListSettings].
   */
  open fun onRemoved() {
    isActive = false
  }

  /**
   * @param active true when the layer becomes the selected or active one
   * @param fromUser kept for the callers that tell where the change came from
   */
  open fun setActive(active: Boolean, fromUser: Boolean) {
    isActive = active
  }

  fun isActive(): Boolean = isActive

  /**
   * Refreshes the layer handler, if it was created.
   */
  protected fun refreshLayer() {
    layerHandler?.refresh()
  }

  fun getLayerHandler(): LayerHandler = layerHandler ?: createLayer().also { layerHandler = it }

  protected abstract fun createLayer(): LayerHandler

  /**
   * The canvas mode of the [EditorShowState] while this layer is selected, null for the default.
   */
  open fun getLayerMode(): Int? = null

  /**
   * The zoom of the canvas while this layer is selected, null for the default.
   */
  open fun getZoomScale(): Float? = null

  /**
   * A temporary layer is not written to a parcel.
   */
  open fun isTemporary(): Boolean = false

  /**
   * A static layer is the one state of its class in its [StateHandler]; a parcel holds only a reference to it.
   */
  open fun isStaticLayer(): Boolean {
    val handler = owner as? StateHandler ?: return false
    return handler.hasStateModel(javaClass) && handler.getStateModel(javaClass) === this
  }

  open fun isSelectable(): Boolean = false

  open fun getGroupId(): Int? = null

  protected open fun isEnabled(): Boolean = true

  open val isFeatureEnabled: Boolean
    get() = true

  open val isSettingsEnabled: Boolean
    get() = true

  open fun isToolEnabled(): Boolean = true

  open fun getToolName(): String = javaClass.simpleName

  open fun getToolId(): String? = null

  open fun getIdentifier(): String? = null

  open fun getDefaultScale(): Float = 1f

  open fun getDefaultIntensity(): Float = 1f

  open fun hasFixedLayerPosition(): Boolean = false

  open fun getFixedLayerPosition(): Int? = null
}
