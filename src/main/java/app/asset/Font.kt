package app.asset

/**
 * A font by id and name.
 */
data class Font(val id: String, val name: String)
