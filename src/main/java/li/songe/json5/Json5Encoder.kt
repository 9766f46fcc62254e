/*
 * Writes a JsonElement as JSON5 text by recursive descent. Objects and arrays share one layout
 * routine that puts each member on its own line, indented by depth. Keys stay bare when they read
 * as identifiers, and strings are single-quoted with escapes.
 */
package li.songe.json5

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Writes the layout that Json5.format gives, so formatting the output leaves it unchanged: one
 * member per line, no trailing comma and no final newline.
 */
internal fun innerEncodeToString(element: JsonElement, config: Json5EncoderConfig): String {
    val builder = StringBuilder()
    builder.appendJson5(element, config.indent, 0)
    return builder.toString()
}

private fun StringBuilder.appendJson5(element: JsonElement, indent: String, depth: Int) {
    when (element) {
        is JsonObject -> appendContainer('{', '}', element.entries, indent, depth) { (key, value) ->
            if (key.isNotEmpty() && key.first().isIdStartChar() && key.all { it.isIdContinueChar() }) {
                append(key)
            } else {
                appendQuoted(key)
            }
            append(": ")
            appendJson5(value, indent, depth + 1)
        }
        is JsonArray -> appendContainer('[', ']', element, indent, depth) {
            appendJson5(it, indent, depth + 1)
        }
        // Numbers, booleans and null are written as their JSON content; NaN and Infinity stay words.
        is JsonPrimitive -> if (element.isString) appendQuoted(element.content) else append(element.content)
    }
}

private inline fun <T> StringBuilder.appendContainer(
    open: Char,
    close: Char,
    items: Collection<T>,
    indent: String,
    depth: Int,
    appendItem: (T) -> Unit,
) {
    append(open)
    // The comma goes before each later item's line break, so the last item never gets one; with
    // indent "  " at depth 0, [1,2] becomes "[\n  1,\n  2\n]".
    items.forEachIndexed { index, item ->
        if (index > 0) append(',')
        append('\n')
        repeat(depth + 1) { append(indent) }
        appendItem(item)
    }
    // An empty container stays on one line, as "[]" or "{}".
    if (items.isNotEmpty()) {
        append('\n')
        repeat(depth) { append(indent) }
    }
    append(close)
}

/**
 * Single quotes, escaping what may not stand raw in a JSON5 string or would hide in the text.
 */
private fun StringBuilder.appendQuoted(value: String) {
    append('\'')
    value.forEach { char ->
        when (char) {
            '\'', '\\' -> append('\\').append(char)
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> if (char < ' ' || char == '\u2028' || char == '\u2029') {
                append("\\u").append(char.code.toString(16).padStart(4, '0'))
            } else {
                append(char)
            }
        }
    }
    append('\'')
}
