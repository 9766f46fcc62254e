package li.songe.json5

/**
 * Scanner token with its source range and kind.
 */
public sealed interface Json5ScannedToken {
    /**
     * Offsets into the source text; the end offset is exclusive.
     */
    public val range: Json5SourceRange
    public val kind: Json5TokenKind
}
