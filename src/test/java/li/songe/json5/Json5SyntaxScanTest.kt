/*
 * Tests Json5.scanSyntax, a tolerant span scanner. Each span carries a kind and offsets, and
 * whitespace can be kept or dropped. The callback form streams the same spans as the stored form.
 * Kinds depend on position inside objects and arrays, and unterminated strings or comments still
 * produce a span.
 */
package li.songe.json5

import kotlin.test.Test
import kotlin.test.assertEquals

class Json5SyntaxScanTest {
    /**
     * Reads every token back through the index accessors as a kind, start and end.
     */
    private fun Json5SyntaxTokens.spans() = indices.map { Triple(kindAt(it), startAt(it), endAt(it)) }

    private fun kinds(input: String) = Json5.scanSyntax(input).spans().map { it.first }

    /**
     * The comment "// c" spans offsets 7 to 11, excluding its line break, and b starts at 13.
     */
    private val text = "{a: 1, // c\n b: 'x'}"

    @Test
    fun scansSpans() {
        assertEquals(
            listOf(
                Triple(Json5SyntaxKind.LeftBrace, 0, 1),
                Triple(Json5SyntaxKind.PropertyName, 1, 2),
                Triple(Json5SyntaxKind.Colon, 2, 3),
                Triple(Json5SyntaxKind.NumberLiteral, 4, 5),
                Triple(Json5SyntaxKind.Comma, 5, 6),
                Triple(Json5SyntaxKind.Comment, 7, 11),
                Triple(Json5SyntaxKind.PropertyName, 13, 14),
                Triple(Json5SyntaxKind.Colon, 14, 15),
                Triple(Json5SyntaxKind.StringLiteral, 16, 19),
                Triple(Json5SyntaxKind.RightBrace, 19, 20),
            ),
            Json5.scanSyntax(text).spans(),
        )
    }

    @Test
    fun streamsSpansWithWhitespace() {
        val streamed = mutableListOf<Triple<Json5SyntaxKind, Int, Int>>()
        // The callback receives the same spans, in the same order, that the stored form holds.
        Json5.scanSyntax(text, ignoreWhitespace = false) { kind, start, end -> streamed += Triple(kind, start, end) }
        assertEquals(Json5.scanSyntax(text, ignoreWhitespace = false).spans(), streamed)
        // Dropping Whitespace spans from the full stream gives the default scan.
        assertEquals(Json5.scanSyntax(text).spans(), streamed.filter { it.first != Json5SyntaxKind.Whitespace })
        // The spans cover every char.
        assertEquals((0..<text.length).toList(), streamed.flatMap { it.second..<it.third })
    }

    @Test
    fun classifiesByPosition() {
        // A line break stands in for the missing comma.
        assertEquals(Json5SyntaxKind.PropertyName, kinds("{a: 1\nb: 2}")[4])
        // In name position, keywords are names.
        assertEquals(
            listOf(Json5SyntaxKind.PropertyName, Json5SyntaxKind.BooleanLiteral, Json5SyntaxKind.PropertyName),
            kinds("{null: true, true: 1}").filterIndexed { index, _ -> index in listOf(1, 3, 5) },
        )
        // "]" closes the object and the array, so b is no longer in name position.
        assertEquals(Json5SyntaxKind.Identifier, kinds("[{a: 1], b").last())
    }

    @Test
    fun unterminatedSpans() {
        // An unescaped line break ends the string.
        assertEquals(
            listOf(Triple(Json5SyntaxKind.StringLiteral, 0, 3), Triple(Json5SyntaxKind.NumberLiteral, 4, 5)),
            Json5.scanSyntax("'ab\n1").spans(),
        )
        // An unclosed block comment runs to the end of the input, across the line break.
        assertEquals(listOf(Triple(Json5SyntaxKind.Comment, 0, 6)), Json5.scanSyntax("/* a\nb").spans())
    }

    @Test
    fun holdsMoreTokensThanOneChunk() {
        // The input is 202 one-character tokens, so token i spans i to i+1 and the last token is
        // the bracket.
        val input = "[" + "1,".repeat(100) + "]"
        val tokens = Json5.scanSyntax(input)
        assertEquals(input.length, tokens.size)
        assertEquals(tokens.indices.map { it to it + 1 }, tokens.spans().map { it.second to it.third })
        assertEquals(Json5SyntaxKind.RightBracket, tokens.kindAt(tokens.size - 1))
    }
}
