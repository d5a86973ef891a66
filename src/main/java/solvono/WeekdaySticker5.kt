/*
 * Black weekday text, with every other WeekdayTextSticker parameter left at its default.
 */
package solvono

import android.content.Context
import android.graphics.Color

class WeekdaySticker5(context: Context) : WeekdayTextSticker(context, Color.BLACK)
