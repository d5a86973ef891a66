/*
 * Supplies weekday text: generateText formats the current Date with the pattern EEEE. This gives
 * the full day name in the default locale, such as Monday in English.
 */
package solvono

import android.content.Context
import android.graphics.Color
import base.SmartSticker
import base.SmartTextSticker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A text sticker that shows the current day of the week.
 */
open class WeekdayTextSticker(
		context: Context,
		color: Int,
		font: SmartSticker.Font = SmartSticker.Font.OpenSans,
		strokeColor: Int = Color.TRANSPARENT,
		shadowColor: Int = Color.TRANSPARENT
) : SmartTextSticker(context, color, font,strokeColor, shadowColor) {

	override fun generateText(): String {
		// The day comes from the time of each call, unlike ClockSticker, which fixes its time at
		// construction.
		val date = Date()
		return SimpleDateFormat("EEEE", Locale.getDefault()).format(date)
	}
}
