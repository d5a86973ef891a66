package solvono

import android.content.Context
import android.graphics.Color

/**
 * A date shows the date of today, without time.
 */
class DateSticker6(context: Context) : DateTextSticker(context, Color.WHITE)
