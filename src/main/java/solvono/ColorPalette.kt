package solvono

import android.graphics.Color
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker

/**
 * The symbol of a weather sticker and its two colours: [symbolColor] for the cloud or the
 * thermometer, [accentColor] for the sun or the thermometer's column.
 */
@Suppress("EnumEntryName")
enum class ColorPalette(val symbol: SmartWeatherSticker.Symbol, val symbolColor: Int, val accentColor: Int) {
	cloudLight(SmartWeatherSticker.Symbol.Cloud, Color.WHITE, 0xffffc107.toInt()),
	cloudDark(SmartWeatherSticker.Symbol.Cloud, 0xff37474f.toInt(), 0xffff9800.toInt()),
	thermostatLight(SmartWeatherSticker.Symbol.Thermostat, Color.WHITE, 0xffff5252.toInt()),
	thermostatDark(SmartWeatherSticker.Symbol.Thermostat, 0xff212121.toInt(), 0xffd50000.toInt())
}
