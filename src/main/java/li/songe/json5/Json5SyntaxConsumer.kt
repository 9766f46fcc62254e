/*
 * Single-method callback that takes a syntax kind with its start and end source offsets.
 */
package li.songe.json5

public fun interface Json5SyntaxConsumer {
    fun accept(kind: Json5SyntaxKind, start: Int, end: Int)
}
