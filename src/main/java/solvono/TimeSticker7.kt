package solvono

import android.content.Context
import android.graphics.Color
import base.SmartSticker

/**
 * Black NunitoBold text.
 */
class TimeSticker7(context: Context) : TimeTextSticker(context, Color.BLACK, SmartSticker.Font.NunitoBold)
