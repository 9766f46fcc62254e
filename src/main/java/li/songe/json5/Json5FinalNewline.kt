package li.songe.json5

/**
 * Whether formatted JSON5 output ends with a line break.
 */
public enum class Json5FinalNewline {
    /** End with one when the source does. */
    Preserve,

    /** Always end with one. */
    Always,

    /** Never end with one. */
    Never,
}
