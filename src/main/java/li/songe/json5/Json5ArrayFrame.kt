/*
 * Parse frame that gathers an array's values and starts in the ValueOrEnd state.
 */
package li.songe.json5

internal class Json5ArrayFrame<V>(override val start: Int) : Json5ParseFrame<V> {
    val elements: MutableList<V> = mutableListOf()
    var state: Json5ArrayState = Json5ArrayState.ValueOrEnd
}
