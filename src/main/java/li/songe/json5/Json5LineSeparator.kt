package li.songe.json5

/**
 * Line separator of formatted JSON5 output.
 */
public enum class Json5LineSeparator {
    /** Keep the first line break of the source; "\n" when it has none. */
    Preserve,

    /** "\n". */
    Lf,

    /** "\r\n". */
    CrLf,
}
