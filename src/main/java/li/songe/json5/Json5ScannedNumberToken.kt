/*
 * Scanner token for a numeric literal, holding a Json5Number value; its kind is always Number.
 */
package li.songe.json5

public data class Json5ScannedNumberToken(
    override val range: Json5SourceRange,
    public val value: Json5Number,
) : Json5ScannedValidToken {
    override val kind: Json5TokenKind = Json5TokenKind.Number
}
