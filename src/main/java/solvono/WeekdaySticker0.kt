package solvono

import android.content.Context
import android.graphics.Color

// A weekday sticker shows the current day of week
class WeekdaySticker0(context: Context) : WeekdayTextSticker(context, Color.WHITE, shadowColor = 0x7fffffff)
