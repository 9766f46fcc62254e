/*
 * Collects one object's properties while the parser is inside its braces; the three lists grow
 * together, so one index names one property across all of them.
 */
package li.songe.json5

/**
 * The first state is NameOrEnd, so "{}" may close at once. Names, their starts and values stay in
 * source order, one entry each per property.
 */
internal class Json5ObjectFrame<V>(override val start: Int) : Json5ParseFrame<V> {
    val names: MutableList<String> = mutableListOf()
    val nameStarts: MutableList<Int> = mutableListOf()
    val values: MutableList<V> = mutableListOf()
    var state: Json5ObjectState = Json5ObjectState.NameOrEnd
}
