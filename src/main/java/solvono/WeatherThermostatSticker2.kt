/*
 * Weather sticker in white with ColorPalette.thermostatLight at Position.Left. The fourth argument
 * keeps its default.
 */
package solvono

import android.content.Context
import android.graphics.Color
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker

class WeatherThermostatSticker2(context: Context) : SmartWeatherSticker(context, Color.WHITE, ColorPalette.thermostatLight, position = SmartWeatherSticker.Position.Left)
