/*
 * Tests Json5.format and formatToEdits: the default layout, that reformatting changes nothing, and
 * the indent, line separator, final newline and trailing comma options. It also checks that line
 * comments never swallow a colon or a value.
 */
package li.songe.json5

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.json.Json

class Json5FormatTest {
    /**
     * Compact input with an empty array, a trailing comma and a line comment before the closing
     * brace.
     */
    private val input = "{a:1,b:[ ],c:[1,2,],// end\n}"

    private fun format(input: String, config: Json5FormatConfig = Json5FormatConfig()) = Json5.format(input, config)

    @Test
    fun formatsDocument() {
        val formatted = format(input)
        // Every container with items breaks onto separate lines, while the empty one stays as [].
        assertEquals("{\n  a: 1,\n  b: [],\n  c: [\n    1,\n    2,\n  ], // end\n}", formatted)
        assertEquals(formatted, format(formatted))
    }

    @Test
    fun formatsToEdits() {
        val edits = Json5.formatToEdits(input)
        // The whole rewrite comes back as a single edit, and already formatted text needs none.
        assertEquals(1, edits.size)
        assertEquals(format(input), input.applyJson5Edits(edits))
        assertEquals(emptyList(), Json5.formatToEdits(format(input)))
        // The second edit starts inside the first one's span, so applying the pair throws.
        assertFailsWith<IllegalArgumentException> {
            "abcdef".applyJson5Edits(listOf(Json5TextEdit(1, 3, "x"), Json5TextEdit(2, 1, "y")))
        }
    }

    @Test
    fun appliesLayoutConfig() {
        assertEquals("[\n\t[\n\t\t1\n\t]\n]", format("[[1]]", Json5FormatConfig(indent = "\t")))
        // Indents such as "ab" or a newline are rejected when the config is built.
        assertFailsWith<IllegalArgumentException> { Json5FormatConfig(indent = "ab") }
        assertFailsWith<IllegalArgumentException> { Json5FormatConfig(indent = "\n") }
        assertEquals("[\r\n  1\r\n]", format("[1]", Json5FormatConfig(lineSeparator = Json5LineSeparator.CrLf)))
        assertEquals("[\n  1\n]", format("[\r\n1]", Json5FormatConfig(lineSeparator = Json5LineSeparator.Lf)))
        // By default the CRLF found in the input is used throughout, and the final newline is kept
        // only when the input ended with one.
        assertEquals("[\r\n  1\r\n]\r\n", format("[\r\n1]\n"))
        assertEquals("[]\n", format("[]", Json5FormatConfig(finalNewline = Json5FinalNewline.Always)))
        assertEquals("[]", format("[]\n", Json5FormatConfig(finalNewline = Json5FinalNewline.Never)))
        assertEquals("[]", format("[]"))
        // Invalid input makes format throw rather than return text.
        assertFailsWith<IllegalArgumentException> { format("[1 2]") }
    }

    @Test
    fun appliesTrailingCommaPolicy() {
        val always = Json5FormatConfig(trailingComma = Json5TrailingComma.Always)
        val never = Json5FormatConfig(trailingComma = Json5TrailingComma.Never)
        assertEquals("{\n  a: [\n    1,\n  ],\n}", format("{a: [1]}", always))
        // The comma goes before a trailing line comment, and the Never policy removes it there
        // too.
        assertEquals("[\n  1, // c\n]", format("[1 // c\n]", always))
        assertEquals("{\n  a: [\n    1\n  ]\n}", format("{a: [1,],}", never))
        assertEquals("[\n  1 // c\n]", format("[1, // c\n]", never))
        assertEquals("[]", format("[]", always))
    }

    @Test
    fun keepsValueAroundLineComments() {
        // Each source puts line comments between the name, the colon and the value, and the output
        // must still parse to {"a":1}.
        listOf("{a // c\n: 1}", "{a: // c\n 1}", "{a // c\n // d\n: 1}").forEach { source ->
            val formatted = format(source)
            assertEquals(Json5.parseToJsonElement(source), Json5.parseToJsonElement(formatted), formatted)
            assertEquals(Json.parseToJsonElement("""{"a":1}"""), Json5.parseToJsonElement(formatted))
        }
    }
}
