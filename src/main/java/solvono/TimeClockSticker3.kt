/*
 * Clock with white hands on a black face with a black outline.
 */
package solvono

import android.content.Context
import android.graphics.Color

class TimeClockSticker3(context: Context) : ClockSticker(context, handColor = Color.WHITE, fillColor = Color.BLACK, outlineColor = Color.BLACK)
