/*
 * Tests the bridge to kotlinx serialization: parsing JSON5 into JsonElement, and encoding
 * JsonElements and serializable classes as JSON5. It also covers key and string quoting, escapes,
 * and number text kept through a round trip.
 */
package li.songe.json5

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class Json5JsonElementTest {
    @Serializable
    data class Item(val name: String, val count: Int, val tags: List<String>)

    /**
     * Covers hex, a leading plus, a leading dot, a quoted name with an escaped quote, and a hex
     * value too large for Long.
     */
    private val element = Json5.parseToJsonElement(
        "{a: 0x1F, b: +1, c: .5, 'd-e': 'it\\'s', f: [true, null, 0xFFFFFFFFFFFFFFFFFFFF],}",
    )

    @Test
    fun parsesToJsonElement() {
        assertEquals(
            Json.parseToJsonElement("""{"a":31,"b":1,"c":0.5,"d-e":"it's","f":[true,null,1208925819614629174706175]}"""),
            element,
        )
        /**
         * A missing value throws instead of yielding a partial element.
         */
        assertFailsWith<IllegalArgumentException> { Json5.parseToJsonElement("{a: }") }
    }

    @Test
    fun encodesToString() {
        val encoded = Json5.encodeToString(element)
        // Identifier keys stay bare. Other keys and all strings use single quotes with inner
        // quotes escaped, and lines are indented by two spaces.
        assertEquals(listOf("  a: 31,", "  'd-e': 'it\\'s',"), encoded.lines().filter { "a:" in it || "d-e" in it })
        assertEquals(element, Json5.parseToJsonElement(encoded))
        assertEquals(encoded, Json5.format(encoded))
        val tabbed = Json5.encodeToString(element, Json5EncoderConfig(indent = "\t"))
        // The output's first five lines are the brace and keys a to d, so the sixth line is f,
        // shown here with its first element.
        assertEquals("\tf: [\n\t\ttrue,", tabbed.lines().drop(5).take(2).joinToString("\n"))
        assertFailsWith<IllegalArgumentException> { Json5EncoderConfig(indent = "ab") }
    }

    @Test
    fun encodesAndDecodesClasses() {
        val item = Item("x", 2, listOf("a"))
        assertEquals(item, Json.decodeFromJson5String<Item>(Json.encodeToJson5String(item)))
        assertEquals(item, Json.decodeFromJson5String<Item>("{name: 'x', /* c */ count: 0x2, tags: ['a',],} // end"))
        // Truncated JSON5 throws IllegalArgumentException here too.
        assertFailsWith<IllegalArgumentException> { Json.decodeFromJson5String<Item>("{name: 'x'") }
    }

    @Test
    fun quotesKeysAndStrings() {
        val keys = listOf("\$_a1", "ü", "", "1a", "a b", "true")
        val encoded = Json5.encodeToString(JsonObject(keys.associateWith { JsonNull }))
        // Keys shaped like identifiers stay bare, even the non-ASCII ü or the keyword true. Empty
        // keys, digit-leading keys and keys with spaces are quoted.
        assertEquals(
            listOf("\$_a1", "ü", "''", "'1a'", "'a b'", "true"),
            encoded.lines().drop(1).dropLast(1).map { it.trim().substringBefore(": null") },
        )
        val text = "'\\\n\r\t\u0001\u2028é"
        val string = Json5.encodeToString(JsonPrimitive(text))
        assertEquals("'\\'\\\\\\n\\r\\t\\u0001\\u2028é'", string)
        assertEquals(JsonPrimitive(text), Json5.parseToJsonElement(string))
    }

    @Test
    fun keepsNumberText() {
        val numbers = JsonArray(listOf(JsonPrimitive(Double.NaN), JsonPrimitive(-1.5e300), JsonPrimitive(7)))
        val encoded = Json5.encodeToString(numbers)
        // NaN stays a bare word, the double keeps its text -1.5E300, and the last item gets no
        // comma.
        assertEquals("[\n  NaN,\n  -1.5E300,\n  7\n]", encoded)
        assertEquals(numbers.map { it.toString() }, (Json5.parseToJsonElement(encoded) as JsonArray).map { it.toString() })
        // An empty object prints on one line.
        assertEquals("{}", Json5.encodeToString(JsonObject(emptyMap())))
    }
}
