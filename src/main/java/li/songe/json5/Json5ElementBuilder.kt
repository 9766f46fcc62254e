/*
 * Parses JSON5 straight into kotlinx.serialization JsonElement values, with no syntax tree, using
 * the same lexer and parser as the document path.
 */
package li.songe.json5

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonUnquotedLiteral

/**
 * Parses with the document's lexer and parser, and throws as Json5Document.requireValid does.
 */
internal fun parseJson5Element(source: String): JsonElement {
    val parser = Json5Parser(source, lexJson5(source), Json5ElementBuilder)
    // The parser returns null only after setting its diagnostic, so checkNotNull holds here.
    return parser.parse() ?: throw checkNotNull(parser.diagnostic).toException()
}

/**
 * Has no state, so one object serves every parse.
 */
private object Json5ElementBuilder : Json5ValueBuilder<JsonElement> {
    override fun stringValue(token: Json5ScannedStringToken): JsonElement = JsonPrimitive(token.value)

    /**
     * An unquoted literal keeps the Json5Number text as it is, so a large hex number stays exact.
     */
    @OptIn(ExperimentalSerializationApi::class)
    override fun numberValue(range: Json5SourceRange, value: Json5Number): JsonElement {
        return JsonUnquotedLiteral(value.text)
    }

    override fun booleanValue(range: Json5SourceRange, value: Boolean): JsonElement = JsonPrimitive(value)

    override fun nullValue(range: Json5SourceRange): JsonElement = JsonNull

    override fun arrayValue(range: Json5SourceRange, frame: Json5ArrayFrame<JsonElement>): JsonElement {
        return JsonArray(frame.elements)
    }

    override fun objectValue(range: Json5SourceRange, frame: Json5ObjectFrame<JsonElement>): JsonElement {
        // Names and values pair by index; toMap keeps the last value for a repeated name, so
        // {a:1,a:2} gives a = 2.
        return JsonObject(frame.names.zip(frame.values).toMap())
    }
}
