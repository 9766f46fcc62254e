package li.songe.json5

/**
 * A classified source token.
 */
public data class Json5Token(
    val range: Json5SourceRange,
    val kind: Json5TokenKind,
)
