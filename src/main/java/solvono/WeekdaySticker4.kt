/*
 * White NunitoBold weekday text; the stroke and shadow colors follow the font by position, each
 * converted with toInt.
 */
package solvono

import android.content.Context
import android.graphics.Color
import base.SmartSticker

class WeekdaySticker4(context: Context) : WeekdayTextSticker(context, Color.WHITE, SmartSticker.Font.NunitoBold, 0xff8600ef.toInt(), 0xff27ffb1.toInt())
