/*
 * Black date text, with every other DateTextSticker parameter left at its default.
 */
package solvono

import android.content.Context
import android.graphics.Color

class DateSticker5(context: Context) : DateTextSticker(context, Color.BLACK)
