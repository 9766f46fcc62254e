package li.songe.json5

/**
 * Controls structural Document formatting for JSON5 Documents.
 *
 * Formatting normalizes JSON IR layout while preserving comment tokens and
 * Raw Scalar Tokens. The default configuration keeps two-space indentation,
 * preserves the detected line separator, and does not add or remove trailing
 * commas.
 */
data class Json5FormatConfig(
    /**
     * Indentation used for each nesting level in the formatted output.
     *
     * Defaults to two spaces. The value is validated on construction.
     */
    val indent: String = "  ",

    /**
     * Line separator used between formatted Document parts.
     *
     * [Json5LineSeparator.Preserve] keeps the first detected line separator in
     * the original Document source. Explicit `\n` and `\r\n` values normalize
     * all newline characters produced by the formatter.
     */
    val lineSeparator: Json5LineSeparator = Json5LineSeparator.Preserve,

    /**
     * Controls where containers receive a trailing comma.
     *
     * [Json5TrailingComma.Preserve] makes no direct comma edits, while
     * [Json5TrailingComma.Always] and [Json5TrailingComma.Never] normalize
     * non-empty containers, looking past comments before the closing token.
     */
    val trailingComma: Json5TrailingComma = Json5TrailingComma.Preserve,

    /**
     * Controls the line break at the end of the complete formatted Document.
     *
     * This policy applies to the final output and does not change the internal
     * layout of multiline arrays, objects, comments, or Raw Scalar Token text.
     */
    val finalNewline: Json5FinalNewline = Json5FinalNewline.Preserve,
) {
    /**
     * Runs for every instance, including those made by copy(), so an indent rejected by
     * requireValidJson5Indent never reaches the formatter. There the indent is repeated once per
     * nesting level, so a bad value would show up throughout the output.
     */
    init {
        requireValidJson5Indent(indent)
    }
}

/**
 * An indent may hold only spaces and tabs, or nothing, so that indenting never changes the value.
 */
internal fun requireValidJson5Indent(indent: String) {
    require(indent.all { it == ' ' || it == '\t' }) { "indent must contain only spaces and tabs" }
}
