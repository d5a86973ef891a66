package solvono

import android.content.Context
import android.graphics.Color

/**
 * White text with a blue shadow, as DateSticker2.
 */
class TimeSticker2(context: Context) : TimeTextSticker(context, Color.WHITE, shadowColor = 0xff0057ff.toInt())
