/*
 * Supplies date text: each call to generateText formats a new Date in the default locale's long
 * date style. The width and padding values of SmartTextSticker are overridden here.
 */
package solvono

import android.content.Context
import android.graphics.Color
import base.SmartSticker
import base.SmartTextSticker
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A text sticker that shows today's date in the long date format.
 */
open class DateTextSticker(
		context: Context,
		color: Int,
		font: SmartSticker.Font = SmartSticker.Font.OpenSans,
		strokeColor: Int = Color.TRANSPARENT,
		shadowColor: Int = Color.TRANSPARENT
) : SmartTextSticker(context, color, font, strokeColor, shadowColor) {

	override val width = 152f
	override val padding = 38f

	override fun generateText(): String {
		val date = Date()
		// getDateInstance is the static DateFormat factory, reached through SimpleDateFormat.
		return SimpleDateFormat.getDateInstance(DateFormat.LONG).format(date)
	}
}
