/*
 * Scanner token for a bare identifier, carrying its text; its kind is always Identifier.
 */
package li.songe.json5

public data class Json5ScannedIdentifierToken(
    override val range: Json5SourceRange,
    public val value: String,
) : Json5ScannedValidToken {
    override val kind: Json5TokenKind = Json5TokenKind.Identifier
}
