/*
 * Holds the outcome of one parse: the full token list, the comments, any diagnostic and the value
 * tree, with a check that turns a failed parse into an exception.
 */
package li.songe.json5

/**
 * A parsed JSON5 text.
 *
 * @property tokens every token of the source, trivia included, so their ranges cover it end to end
 * @property comments in source order
 * @property root the value tree; null when there is a diagnostic
 */
public class Json5Document internal constructor(
    public val source: String,
    public val tokens: List<Json5Token>,
    public val comments: List<Json5Comment>,
    public val diagnostics: List<Json5Diagnostic>,
    public val root: Json5Value?,
) {
    /**
     * Returns this document, or throws IllegalArgumentException with the first diagnostic's message
     * and offset.
     */
    public fun requireValid(): Json5Document {
        // Only the first diagnostic is reported, and a document with none is returned as it is, so
        // the call can be chained.
        diagnostics.firstOrNull()?.let { throw it.toException() }
        return this
    }
}
