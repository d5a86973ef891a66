package programs

/**
 * Stand-in for the OpenGL renderer: the radial focus blur program (see [BlurProgram]).
 */
class RadialBlurProgram : BlurProgram() {
    fun setInnerRadius(radius: Float) {
    }

    fun setOuterRadius(radius: Float) {
    }

    fun setTexCenter(x: Float, y: Float) {
    }
}
