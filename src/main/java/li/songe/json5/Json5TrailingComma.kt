package li.songe.json5

/**
 * Strategy for trailing commas in formatted JSON5 containers.
 */
public enum class Json5TrailingComma {
    /** Keep the source representation. */
    Preserve,

    /** Add a trailing comma. */
    Always,

    /** Remove trailing commas. */
    Never,
}
