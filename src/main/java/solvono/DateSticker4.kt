/*
 * White NunitoBold date text; the stroke and shadow colors are passed by position after the font.
 */
package solvono

import android.content.Context
import android.graphics.Color
import base.SmartSticker

class DateSticker4(context: Context) :
		DateTextSticker(context, Color.WHITE, SmartSticker.Font.NunitoBold, 0xff8600ef.toInt(), 0xff27ffb1.toInt())
