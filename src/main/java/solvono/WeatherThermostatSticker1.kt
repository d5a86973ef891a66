/*
 * Weather sticker in black with ColorPalette.thermostatDark at Position.Left. position is named
 * because the fourth argument is skipped.
 */
package solvono

import android.content.Context
import android.graphics.Color
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker

class WeatherThermostatSticker1(context: Context) :
		SmartWeatherSticker(context, Color.BLACK, ColorPalette.thermostatDark, position = SmartWeatherSticker.Position.Left)
