package solvono

import android.content.Context
import android.graphics.Color

/**
 * White text with shadow color 0x7fffffff, as DateSticker0.
 */
class TimeSticker0(context: Context) : TimeTextSticker(context, Color.WHITE, shadowColor = 0x7fffffff)
