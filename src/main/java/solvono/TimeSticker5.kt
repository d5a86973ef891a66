package solvono

import android.content.Context
import android.graphics.Color

/**
 * Black text, as DateSticker5.
 */
class TimeSticker5(context: Context) : TimeTextSticker(context, Color.BLACK)
