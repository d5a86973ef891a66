/*
 * Weather sticker in black with ColorPalette.cloudDark at Position.Top. position is named because
 * the fourth argument is skipped.
 */
package solvono

import android.content.Context
import android.graphics.Color
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker

class WeatherCloudSticker1(context: Context) :
		SmartWeatherSticker(context, Color.BLACK, ColorPalette.cloudDark, position = SmartWeatherSticker.Position.Top)
