/*
 * White date text with a black shadow, default font and no stroke.
 */
package solvono

import android.content.Context
import android.graphics.Color

class DateSticker1(context: Context) : DateTextSticker(context, Color.WHITE, shadowColor = Color.BLACK)
