/*
 * Weather sticker given white, ColorPalette.cloudLight, the extra color argument 0x7fffffff and
 * Position.Top.
 */
package solvono

import android.content.Context
import android.graphics.Color
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker

class WeatherCloudSticker0(context: Context) :
	SmartWeatherSticker(context, Color.WHITE, ColorPalette.cloudLight, 0x7fffffff, SmartWeatherSticker.Position.Top)
