package solvono

import android.content.Context
import android.graphics.Color
import base.SmartSticker

/**
 * White NunitoBold text with a purple stroke and a green shadow, as DateSticker4.
 */
class TimeSticker4(context: Context) : TimeTextSticker(context, Color.WHITE, SmartSticker.Font.NunitoBold, 0xff8600ef.toInt(), 0xff27ffb1.toInt())
