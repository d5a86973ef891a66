/*
 * White weekday text; the shadow literal needs toInt because it exceeds the Int range.
 */
package solvono

import android.content.Context
import android.graphics.Color

class WeekdaySticker2(context: Context) : WeekdayTextSticker(context, Color.WHITE, shadowColor = 0xff0057ff.toInt())
