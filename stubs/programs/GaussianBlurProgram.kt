package programs

/**
 * Stand-in for the OpenGL renderer: the gaussian focus blur program (see [BlurProgram]).
 */
class GaussianBlurProgram : BlurProgram()
