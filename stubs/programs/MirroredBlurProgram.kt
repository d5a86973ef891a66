package programs

/**
 * Stand-in for the OpenGL renderer: the mirrored focus blur program (see [BlurProgram]).
 */
class MirroredBlurProgram : BlurProgram() {
    fun setStart(x: Float, y: Float) {
    }

    fun setEnd(x: Float, y: Float) {
    }

    fun setSpread(spread: Float) {
    }

    fun setOffset(offset: Float) {
    }
}
