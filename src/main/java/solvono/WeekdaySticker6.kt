/*
 * White weekday text in OpenSans with no stroke and no shadow.
 */
package solvono

import android.content.Context
import android.graphics.Color

class WeekdaySticker6(context: Context) : WeekdayTextSticker(context, Color.WHITE)
