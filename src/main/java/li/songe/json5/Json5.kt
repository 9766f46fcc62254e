/*
 * Exposes JSON5 scanning, parsing, encoding and formatting through one object, with each method
 * delegating to an internal function. format parses the input into a document, passes it through
 * requireValid, then renders it with the config. formatToEdits runs format and wraps the result as
 * a single whole-text replacement edit.
 */
package li.songe.json5

import kotlinx.serialization.json.JsonElement

object Json5 {
    fun scanSyntax(input: CharSequence, ignoreWhitespace: Boolean = true): Json5SyntaxTokens {
        return scanJson5Syntax(input, ignoreWhitespace)
    }

    fun scanSyntax(
        input: CharSequence,
        ignoreWhitespace: Boolean = true,
        consumer: Json5SyntaxConsumer,
    ) {
        scanJson5Syntax(input, ignoreWhitespace, consumer)
    }

    fun parseToDocument(input: CharSequence): Json5Document {
        return parseJson5Document(input.toString())
    }

    fun parseToJsonElement(input: CharSequence): JsonElement {
        return parseJson5Element(input.toString())
    }

    fun encodeToString(
        element: JsonElement,
        config: Json5EncoderConfig = encoderConfig
    ): String {
        return innerEncodeToString(element, config)
    }

    fun format(
        input: CharSequence,
        config: Json5FormatConfig = formatConfig,
    ): String {
        val document = parseToDocument(input).requireValid()
        return formatJson5Document(document, config)
    }

    fun formatToEdits(
        input: CharSequence,
        config: Json5FormatConfig = formatConfig,
    ): List<Json5TextEdit> {
        val source = input.toString()
        // The input is turned into a String once, and that string is used both for formatting and
        // as the base text the edit replaces.
        return singleReplacementEdit(source, format(source, config))
    }

    /**
     * These defaults are shared by every call that omits a config.
     */
    val encoderConfig = Json5EncoderConfig()

    val formatConfig = Json5FormatConfig()
}
