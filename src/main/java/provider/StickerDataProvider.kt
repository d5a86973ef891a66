package provider

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import weather.WeatherService

/**
 * The weather that weather stickers show. SolvoNoConfig makes one for its editor (this class unless
 * another is configured), attaches it and starts it. While started it takes each report of the
 * weather service and tells the editor (SolvoNoConfig.WEATHER_PROVIDER_UPDATE), so the weather
 * stickers on the image are drawn again.
 */
open class StickerDataProvider {
	private var stateHandler: StateHandler? = null

	/**
	 * The last temperature reported, in degrees Celsius, or null before the first report.
	 */
	@Volatile
	var temperature: Float? = null
		private set

	private val listener = WeatherService.Listener { update(it) }

	fun attach(stateHandler: StateHandler) {
		this.stateHandler = stateHandler
		current = this
	}

	open fun start() {
		WeatherService.addListener(listener)
	}

	open fun stop() {
		WeatherService.removeListener(listener)
	}

	protected fun update(temperature: Float) {
		this.temperature = temperature
		stateHandler?.dispatchChange("SolvoNoConfig.WEATHER_PROVIDER_UPDATE", false)
	}

	companion object {
		/**
		 * The provider of the editor attached last: weather stickers show its weather.
		 */
		@Volatile
		@JvmStatic
		var current: StickerDataProvider? = null
			private set
	}
}
