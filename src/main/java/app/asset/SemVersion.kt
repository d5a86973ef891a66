/*
 * Holds a three-part version number that can be parsed from text, ordered and compared. parse
 * builds an empty instance and fills it through set. compareTo orders by major, then minor, then
 * patch, and equals and hashCode use the same three fields, so versions that compare as 0 are also
 * equal.
 */
package app.asset

import java.text.ParseException

open class SemVersion(
    var major: Int = 0,
    var minor: Int = 0,
    var patch: Int = 0) : Comparable<SemVersion> {

  override operator fun compareTo(other: SemVersion): Int {
    return if (major > other.major) +1
    else if (major < other.major) -1
    else if (minor > other.minor) +1
    else if (minor < other.minor) -1
    else if (patch > other.patch) +1
    else if (patch < other.patch) -1
    else 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // The class is open, so this check keeps a subclass instance from equalling a plain SemVersion
    // with the same numbers.
    if (javaClass != other?.javaClass) return false

    other as SemVersion

    if (major != other.major) return false
    if (minor != other.minor) return false
    if (patch != other.patch) return false

    return true
  }

  override fun hashCode(): Int {
    var result = major
    result = 31 * result + minor
    result = 31 * result + patch
    return result
  }

  @Throws(ParseException::class)
  fun set(version: String) {
    when (val match = REGEX.find(version)?.groupValues) {
      null   -> throw ParseException("Version string \"$version\" is not in SemVersion Format", 0)
      else   -> {
        major = match[1].toIntOrNull() ?: 0
        minor = match[2].toIntOrNull() ?: 0
        patch = match[3].toIntOrNull() ?: 0
      }
    }
  }

  override fun toString(): String {
    return "$major.$minor.$patch"
  }

  companion object {
    private val REGEX = "([0-9]+)[.]?([0-9]*)[.]?([0-9]*)".toRegex()

    @JvmStatic
    @Throws(ParseException::class)
    fun parse(version: String): SemVersion {
      val semVersion = SemVersion()
      semVersion.set(version)
      return semVersion
    }
  }
}
