/*
 * Date text filled with Color.TRANSPARENT and given a white shadow.
 */
package solvono

import android.content.Context
import android.graphics.Color

class DateSticker3(context: Context) : DateTextSticker(context, color = Color.TRANSPARENT, shadowColor = Color.WHITE)
