/*
 * Holds a comment's source range, kind, text and slot.
 */
package li.songe.json5

internal data class RawJson5Comment(
    val range: Json5SourceRange,
    val kind: Json5CommentKind,
    val content: String,
    val slot: Json5CommentSlot,
)
