package solvono

import android.content.Context
import android.graphics.Color
import base.SmartSticker
import base.SmartTextSticker
import java.text.DateFormat
import java.util.Date

/**
 * A text sticker that shows the current time in the default locale's short time format.
 */
open class TimeTextSticker(
		context: Context,
		color: Int,
		font: SmartSticker.Font = SmartSticker.Font.OpenSans,
		strokeColor: Int = Color.TRANSPARENT,
		shadowColor: Int = Color.TRANSPARENT
) : SmartTextSticker(context, color, font, strokeColor, shadowColor) {

	override fun generateText(): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date())
}
