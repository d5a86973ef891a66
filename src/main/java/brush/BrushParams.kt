package brush

/**
 * The brush a stroke is painted with: its size (relative to the image), hardness and colour.
 */
data class BrushParams(val size: Float, val hardness: Float, val color: Int)
