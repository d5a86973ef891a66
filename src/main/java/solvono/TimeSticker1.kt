package solvono

import android.content.Context
import android.graphics.Color

/**
 * White text with a black shadow, as DateSticker1.
 */
class TimeSticker1(context: Context) : TimeTextSticker(context, Color.WHITE, shadowColor = Color.BLACK)
