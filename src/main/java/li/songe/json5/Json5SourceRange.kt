/*
 * Half-open span of source offsets, so start 3 and end 7 gives length 4 and covers offsets 3
 * through 6.
 */
package li.songe.json5

@ConsistentCopyVisibility
public data class Json5SourceRange internal constructor(
    public val start: Int,
    public val end: Int,
) {
    public val length: Int get() = end - start
    public operator fun contains(offset: Int): Boolean = offset in start until end
}
