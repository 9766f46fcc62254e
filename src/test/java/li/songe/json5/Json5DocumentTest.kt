/*
 * Tests Json5.parseToDocument on a valid document and on malformed input. For valid input it
 * checks the tree of objects, arrays and literals, normalized number text, decoded strings and
 * names, comment kind, slot and placement, and that tokens cover the whole source. For each kind
 * of malformed input it checks the single diagnostic reported, which requireValid turns into an
 * exception.
 */
package li.songe.json5

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNull

class Json5DocumentTest {
    /**
     * Fails through requireValid if the input has any diagnostic, and otherwise returns the root
     * value.
     */
    private fun rootOf(input: String) = Json5.parseToDocument(input).requireValid().root

    /**
     * Asserts the value is a number literal and returns its normalized text.
     */
    private fun Json5Value.number() = assertIs<Json5NumberLiteral>(this).value.text

    @Test
    fun parsesDocument() {
        // The source mixes a leading line comment, a block comment between a name and its colon, a
        // trailing line comment and a quoted name. It also has hex and leading-dot numbers, an
        // escaped newline and a trailing comma.
        val source = "// head\n{\n  a /* n */: 1, // one\n  'b': [0x1F, .5, \"x\\ny\",],\n}\n"
        val document = Json5.parseToDocument(source)
        assertEquals(emptyList(), document.diagnostics)
        val root = assertIs<Json5Object>(document.root)
        assertEquals(listOf("a", "b"), root.properties.map { it.name })
        assertEquals("1", root.properties[0].value.number())
        val array = assertIs<Json5Array>(root.properties[1].value)
        // 0x1F becomes 31, and .5 becomes 0.5.
        assertEquals(listOf("31", "0.5"), array.elements.take(2).map { it.number() })
        val string = assertIs<Json5StringLiteral>(array[2])
        assertEquals("x\ny" to '"', string.value to string.quote)
        assertEquals(
            listOf(
                Triple(" head", Json5CommentKind.Line, Json5CommentPlacement.Leading),
                Triple(" n ", Json5CommentKind.Block, Json5CommentPlacement.Trailing),
                Triple(" one", Json5CommentKind.Line, Json5CommentPlacement.Trailing),
            ),
            document.comments.map { Triple(it.content, it.kind, it.placement) },
        )
        // The block comment sits between a and its colon.
        assertEquals(Json5CommentSlot.AfterPropertyName, document.comments[1].slot)
        // Token ranges, including whitespace and comments, cover every offset of the source
        // exactly once and in order.
        assertEquals((0..<source.length).toList(), document.tokens.flatMap { it.range.start..<it.range.end })
    }

    @Test
    fun reportsFirstError() {
        // Each input yields no root and exactly one diagnostic with this start and end. For
        // example, "{a 1}" fails at the 1 where a colon is expected, "{a: [1]" fails at the
        // unclosed brace, and empty input fails at the empty range 0 to 0.
        val cases = listOf(
            "'ab" to (0 to 3),
            "'a\nb'" to (0 to 2),
            "'\\1'" to (1 to 3),
            "'\\01'" to (1 to 4),
            "'\\x4'" to (1 to 3),
            "01" to (0 to 2),
            "1.2.3" to (0 to 5),
            "0x" to (0 to 2),
            "-" to (0 to 1),
            "/* x" to (0 to 4),
            "#" to (0 to 1),
            "{\\u0031: 1}" to (1 to 7),
            "{a 1}" to (3 to 4),
            "[1 2]" to (3 to 4),
            "[,]" to (1 to 2),
            "{a:1,,}" to (5 to 6),
            "{a: [1]" to (0 to 1),
            "1 2" to (2 to 3),
            "" to (0 to 0),
        )
        cases.forEach { (input, range) ->
            val document = Json5.parseToDocument(input)
            assertNull(document.root, input)
            val diagnostic = document.diagnostics.single()
            assertEquals(range, diagnostic.range.start to diagnostic.range.end, input)
            val error = assertFailsWith<IllegalArgumentException>(input) { document.requireValid() }
            // requireValid reports the diagnostic message followed by its start offset.
            assertEquals("${diagnostic.message} at offset ${range.first}", error.message)
        }
    }

    @Test
    fun decodesEscapes() {
        val root = rootOf("'\\x41\\u0042\\'\\\"\\\\\\b\\f\\n\\r\\t\\v\\0\\q\\\nx\\\r\ny'")
        assertEquals("AB'\"\\\b\u000c\n\r\t\u000b\u0000qxy", assertIs<Json5StringLiteral>(root).value)
    }

    @Test
    fun normalizesNumbers() {
        // A sign applies to hex, and hex beyond the Long range stays exact. A leading plus is
        // dropped, a bare dot gains or loses a zero, exponents keep their spelling, and +NaN loses
        // its sign.
        val root = rootOf("[-0x1F, 0xFFFFFFFFFFFFFFFFFFFF, +1, .5, 5., -.5e3, 1E+2, Infinity, -Infinity, +NaN]")
        assertEquals(
            listOf("-31", "1208925819614629174706175", "1", "0.5", "5", "-0.5e3", "1E+2", "Infinity", "-Infinity", "NaN"),
            assertIs<Json5Array>(root).elements.map { it.number() },
        )
    }

    @Test
    fun decodesNamesAndLiterals() {
        // Names may use unicode escapes, dollar signs and underscores, quotes, or a keyword such
        // as Infinity.
        val root = assertIs<Json5Object>(rootOf("{\\u0061b: true, \$_x\\u0031: false, 'c': null, Infinity: 1}"))
        assertEquals(listOf("ab", "\$_x1", "c", "Infinity"), root.properties.map { it.name })
        assertEquals(listOf(true, false), root.properties.take(2).map { assertIs<Json5BooleanLiteral>(it.value).value })
        assertIs<Json5NullLiteral>(root.properties[2].value)
        // The object, every property and every value each get a distinct node id.
        val ids = listOf(root.nodeId) + root.properties.flatMap { listOf(it.nodeId, it.value.nodeId) }
        assertEquals(ids.size, ids.toSet().size)
    }

    @Test
    fun placesComments() {
        // A comment after the colon belongs before the value, and one after 1 on the same line
        // trails it. One on its own line before the brace leads.
        val document = Json5.parseToDocument("{a: /* v */ 1 /* t */\n/* l */}")
        assertEquals(
            listOf(
                Json5CommentSlot.BeforePropertyValue to Json5CommentPlacement.Trailing,
                Json5CommentSlot.Other to Json5CommentPlacement.Trailing,
                Json5CommentSlot.Other to Json5CommentPlacement.Leading,
            ),
            document.comments.map { it.slot to it.placement },
        )
    }
}
