/*
 * Represents a path resolved to the document root, whose target node is the root value itself.
 */
package li.songe.json5

internal data class Json5ResolvedRoot(
    override val value: Json5Value,
) : Json5ResolvedPath {
    override val target: Json5AstNode = value
}
