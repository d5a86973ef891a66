// Stand-in for a weather service (none can be had here): it serves the weather it is given.
package weather

import java.util.concurrent.CopyOnWriteArrayList

object WeatherService {
	fun interface Listener {
		fun onTemperature(temperature: Float)
	}

	private val listeners = CopyOnWriteArrayList<Listener>()

	@Volatile
	private var temperature: Float? = null

	/**
	 * Takes a temperature in degrees Celsius and reports it to every listener.
	 */
	fun give(temperature: Float) {
		this.temperature = temperature
		listeners.forEach { it.onTemperature(temperature) }
	}

	/**
	 * Adds a listener; it gets the weather given before at once.
	 */
	fun addListener(listener: Listener) {
		listeners.add(listener)
		temperature?.let { listener.onTemperature(it) }
	}

	fun removeListener(listener: Listener) {
		listeners.remove(listener)
	}
}
