package paint

import brush.BrushParams

/**
 * One stroke of the painting: its brush and its points, x and y in turn, relative to the image.
 */
class PaintChunk(val brush: BrushParams) {

    private val pointList = ArrayList<Float>()

    /** The points so far, x and y in turn. */
    val points: FloatArray
        @Synchronized get() = pointList.toFloatArray()

    val pointCount: Int
        @Synchronized get() = pointList.size / 2

    @Synchronized
    fun addPoint(point: FloatArray) {
        pointList.add(point[0])
        pointList.add(point[1])
    }
}
