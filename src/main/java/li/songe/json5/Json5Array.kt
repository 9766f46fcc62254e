/*
 * Array node with its source range; indexing and iteration read straight through to the elements
 * list.
 */
package li.songe.json5

class Json5Array internal constructor(
    override val range: Json5SourceRange,
    val elements: List<Json5Value>,
    nodeId: Int,
) : Json5Value(range, nodeId), Iterable<Json5Value> {
    operator fun get(index: Int): Json5Value = elements[index]

    override fun iterator(): Iterator<Json5Value> = elements.iterator()
}
