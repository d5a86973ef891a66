/*
 * Weekday text filled with Color.TRANSPARENT and given a white shadow.
 */
package solvono

import android.content.Context
import android.graphics.Color

class WeekdaySticker3(context: Context) : WeekdayTextSticker(context, color = Color.TRANSPARENT, shadowColor = Color.WHITE)
