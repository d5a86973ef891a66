/*
 * Clock with black hands on a white face with a white outline.
 */
package solvono

import android.content.Context
import android.graphics.Color

class TimeClockSticker2(context: Context) : ClockSticker(context, handColor = Color.BLACK, fillColor = Color.WHITE, outlineColor = Color.WHITE)
