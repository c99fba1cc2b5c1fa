package unnamed

/**
 * The progression that LongRange extends: kotlin's LongProgression keeps its constructor internal.
 */
open class LongProgression(start: Long, endInclusive: Long, val step: Long) {
    val first: Long = start
    val last: Long = endInclusive
}
