/*
 * Pairs a scanned token's source range and kind with a diagnostic reported for that token.
 */
package li.songe.json5

internal data class Json5ScannedDiagnosticToken(
    override val range: Json5SourceRange,
    override val kind: Json5TokenKind,
    val diagnostic: Json5Diagnostic,
) : Json5ScannedToken
