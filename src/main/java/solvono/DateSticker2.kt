/*
 * White date text; the shadow literal needs toInt because it exceeds the Int range.
 */
package solvono

import android.content.Context
import android.graphics.Color

class DateSticker2(context: Context) : DateTextSticker(context, Color.WHITE, shadowColor = 0xff0057ff.toInt())
