/*
 * The common type of the array and object frames on the parser's stack.
 */
package li.songe.json5

/**
 * An open container on the parser's stack, building values of type V.
 *
 * @property start offset of the opening bracket or brace
 */
internal sealed interface Json5ParseFrame<V> {
    val start: Int
}
