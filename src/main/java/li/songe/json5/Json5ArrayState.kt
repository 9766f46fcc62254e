/*
 * Array parse states: expect a value or the end, otherwise a comma or the end.
 */
package li.songe.json5

internal enum class Json5ArrayState {
    ValueOrEnd,
    CommaOrEnd,
}
