package li.songe.json5

/**
 * A comment of a document.
 *
 * @property content the text without its `//` or `/*` and `*/`
 */
@ConsistentCopyVisibility
public data class Json5Comment internal constructor(
    public val range: Json5SourceRange,
    public val kind: Json5CommentKind,
    public val content: String,
    public val slot: Json5CommentSlot,
    public val placement: Json5CommentPlacement,
)
