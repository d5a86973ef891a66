/*
 * Clock with white hands and a white outline over a transparent face.
 */
package solvono

import android.content.Context
import android.graphics.Color

class TimeClockSticker0(context: Context) : ClockSticker(context, handColor = Color.WHITE, fillColor = Color.TRANSPARENT, outlineColor = Color.WHITE)
