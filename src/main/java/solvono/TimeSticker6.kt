package solvono

import android.content.Context
import android.graphics.Color

/**
 * White text, as DateSticker6.
 */
class TimeSticker6(context: Context) : TimeTextSticker(context, Color.WHITE)
