/*
 * Scanner token for a string literal, keeping its text and the quote character used.
 */
package li.songe.json5

public data class Json5ScannedStringToken(
    override val range: Json5SourceRange,
    public val value: String,
    public val quote: Char,
) : Json5ScannedValidToken {
    override val kind: Json5TokenKind = Json5TokenKind.String
}
