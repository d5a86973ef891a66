package programs

/**
 * Stand-in for the OpenGL renderer: the linear focus blur program (see [BlurProgram]).
 */
class LinearBlurProgram : BlurProgram() {
    fun setStart(x: Float, y: Float) {
    }

    fun setEnd(x: Float, y: Float) {
    }
}
