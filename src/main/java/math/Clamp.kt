package math

/**
 * This value, lowered to [max] when it is above it.
 */
fun Float.clamp(max: Number): Float = coerceAtMost(max.toFloat())
