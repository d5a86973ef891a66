/*
 * Weather sticker given white, ColorPalette.thermostatLight, the extra color argument 0x7fffffff
 * and Position.Left.
 */
package solvono

import android.content.Context
import android.graphics.Color
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker

class WeatherThermostatSticker0(context: Context) :
		SmartWeatherSticker(context, Color.WHITE, ColorPalette.thermostatLight, 0x7fffffff, SmartWeatherSticker.Position.Left)
