package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import kotlin.math.roundToInt

/**
 * A slider over a float range ([setMinMax]) in a number of steps ([setSteps]); tells its listener the value the
 * user slides to.
 */
open class SeekSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {

    interface OnSeekBarChangeListener {
        fun onOpacityChanged(seekBar: SeekSlider, value: Float)
        fun onSeekStarted(seekBar: SeekSlider, value: Float)
    }

    private var minValue = 0f
    private var maxValue = 1f

    /** The value of the slider's position, in the range of [setMinMax]. */
    var value: Float
        get() = minValue + (maxValue - minValue) * progress / max
        set(value) {
            progress = ((value - minValue) / (maxValue - minValue) * max).roundToInt()
        }

    fun setMinMax(min: Float, max: Float) {
        minValue = min
        maxValue = max
    }

    fun setSteps(steps: Int) {
        max = steps
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        super.setOnSeekBarChangeListener(if (listener == null) null else object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) listener.onOpacityChanged(this@SeekSlider, value)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = listener.onSeekStarted(this@SeekSlider, value)

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }
}
