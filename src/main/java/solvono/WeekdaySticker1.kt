/*
 * White weekday text with a black shadow, default font and no stroke.
 */
package solvono

import android.content.Context
import android.graphics.Color

class WeekdaySticker1(context: Context) : WeekdayTextSticker(context, Color.WHITE, shadowColor = Color.BLACK)
