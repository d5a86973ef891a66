package app.asset

import android.graphics.Paint
import androidx.annotation.ColorInt

/**
 * The style of a text layer: its colours and alignment.
 */
class TextStyle(
    @ColorInt var foregroundColor: Int,
    @ColorInt var backgroundColor: Int,
    var align: Paint.Align
)
