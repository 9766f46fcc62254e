package li.songe.json5

internal data class Json5ResolvedRoot(
    override val value: Json5Value,
) : Json5ResolvedPath {
    /**
     * Throws ClassCastException when the value is not a Json5AstNode.
     */
    override val target = value as Json5AstNode
}
