/*
 * Scanner token whose kind alone carries its meaning, since it stores no value.
 */
package li.songe.json5

public data class Json5ScannedSimpleToken(
    override val range: Json5SourceRange,
    override val kind: Json5TokenKind,
) : Json5ScannedValidToken
