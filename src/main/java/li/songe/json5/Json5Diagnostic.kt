/*
 * Holds one source error and turns it into the exception that the public parsing entry points
 * throw.
 */
package li.songe.json5

/**
 * An error found in the source, with the range it covers.
 */
@ConsistentCopyVisibility
public data class Json5Diagnostic internal constructor(
    public val range: Json5SourceRange,
    public val message: String,
) {
    /**
     * The exception that both requireValid and parseToJsonElement throw, so callers see one form.
     */
    internal fun toException(): IllegalArgumentException {
        // The offset is the range start, so an unclosed '[' at 0 gives "Unclosed container at
        // offset 0".
        return IllegalArgumentException("$message at offset ${range.start}")
    }
}
