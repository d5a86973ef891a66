/*
 * Clock with black hands and a black outline over a transparent face.
 */
package solvono

import android.content.Context
import android.graphics.Color

class TimeClockSticker1(context: Context) : ClockSticker(context, handColor = Color.BLACK, fillColor = Color.TRANSPARENT, outlineColor = Color.BLACK)
