/*
 * Callbacks the parser uses to turn each scanned literal, or each finished array or object frame,
 * into a value of type V along with its source range. Strings arrive as whole scanned tokens.
 */
package li.songe.json5

/**
 * Makes the values of type V for Json5Parser, so one parser builds both the document tree and
 * kotlinx JsonElements.
 */
internal interface Json5ValueBuilder<V> {
    fun stringValue(token: Json5ScannedStringToken): V

    fun numberValue(range: Json5SourceRange, value: Json5Number): V

    fun booleanValue(range: Json5SourceRange, value: Boolean): V

    fun nullValue(range: Json5SourceRange): V

    fun arrayValue(range: Json5SourceRange, frame: Json5ArrayFrame<V>): V

    fun objectValue(range: Json5SourceRange, frame: Json5ObjectFrame<V>): V
}
