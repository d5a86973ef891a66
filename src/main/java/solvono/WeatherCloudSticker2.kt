/*
 * Weather sticker in white with ColorPalette.cloudLight at Position.Top. The fourth argument keeps
 * its default.
 */
package solvono

import android.content.Context
import android.graphics.Color
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker

class WeatherCloudSticker2(context: Context) :
		SmartWeatherSticker(context, Color.WHITE, ColorPalette.cloudLight, position = SmartWeatherSticker.Position.Top)
