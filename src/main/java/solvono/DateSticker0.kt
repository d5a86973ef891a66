/*
 * White date text in OpenSans with no stroke and shadow color 0x7fffffff.
 */
package solvono

import android.content.Context
import android.graphics.Color

class DateSticker0(context: Context) :
		DateTextSticker(context, Color.WHITE, shadowColor = 0x7fffffff)
