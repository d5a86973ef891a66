package solvono

import android.content.Context
import android.graphics.Color

/**
 * Transparent text with a white shadow, as DateSticker3.
 */
class TimeSticker3(context: Context) : TimeTextSticker(context, color = Color.TRANSPARENT, shadowColor = Color.WHITE)
