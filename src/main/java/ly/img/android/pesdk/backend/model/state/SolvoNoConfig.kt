/*
 * Holds a configurable StickerDataProvider class and keeps one provider instance in a LazyValue,
 * built from that class and attached to the state handler. startProvider and stopProvider start
 * and stop that instance. onWeatherProviderUpdate walks the layer list under its read lock and, on
 * the main thread, refreshes each image sticker whose source names "WeatherProvider".
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import provider.StickerDataProvider
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.LazyValue
import ly.img.android.pesdk.utils.ThreadUtils

open class SolvoNoConfig(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Defaults to StickerDataProvider::class.java itself, and nothing in this class assigns it, so
     * that default class is what providerLazy instantiates.
     */
    private var weatherProviderClassValue: Class<out StickerDataProvider>? by ImglySettings.SettingDefinition<Class<out StickerDataProvider>?>(
        StickerDataProvider::class.java,
        Class::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        emptyArray(),
        null, null, null, null, null)

    /**
     * Instantiates the configured class through its no-argument constructor and attaches it to
     * stateHandler. If no class is set, the provider is null.
     */
    private val providerLazy = LazyValue<StickerDataProvider?>(onSet = {
        weatherProviderClassValue?.newInstance()?.also {
            it.attach(stateHandler)
        }
    })

    /**
     * Returns the value held by providerLazy; the run block only reads it.
     */
    fun provider() = providerLazy.run {
        return@run this.getValue()
    }

    /**
     * The read lock is held for the whole walk and released in finally, so an exception from a
     * sticker's config or image source cannot leave the list locked.
     */
    protected fun onWeatherProviderUpdate() {
        val layerListSettings = getStateModel(LayerListSettings::class.java)
        layerListSettings.startRead()
        try {
            layerListSettings.layerSettingsList.forEach {
                if (it is ImageStickerLayerSettings) {
                    // Only stickers whose image source reports a provider named "WeatherProvider"
                    // are refreshed; other layer types are skipped.
                    if (it.getStickerConfig().getImageSource().hasProvider("WeatherProvider")) {
                        // refreshSticker is posted to the main thread, so it may run after endRead
                        // has already released the lock.
                        ThreadUtils.runOnMainThread {
                            it.refreshSticker()
                        }
                    }
                }
            }
        } finally {
            layerListSettings.endRead()
        }
    }

    fun startProvider() {
        // Does nothing when provider() returns null.
        provider()?.start()
    }

    fun stopProvider() {
        provider()?.stop()
    }

    public override fun clone() = super.clone()

    companion object {
        /**
         * Creates [SolvoNoConfig] objects from a [Parcel].
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<SolvoNoConfig> {
            // The parcel goes to the constructor, which passes it on to ImglySettings.
            override fun createFromParcel(source: Parcel): SolvoNoConfig = SolvoNoConfig(source)
            override fun newArray(size: Int): Array<SolvoNoConfig?> = arrayOfNulls(size)
        }
    }
}
