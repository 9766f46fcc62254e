/*
 * The token the object parser expects next, moved on by the parser at each token.
 */
package li.songe.json5

internal enum class Json5ObjectState {
    NameOrEnd,
    Colon,
    Value,
    /**
     * After a value, a comma or the end must come before the next name.
     */
    CommaOrEnd,
}
