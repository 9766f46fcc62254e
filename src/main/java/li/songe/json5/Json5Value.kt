package li.songe.json5

/**
 * A value node of the JSON5 syntax tree.
 */
public sealed class Json5Value protected constructor(
    override val range: Json5SourceRange,
    nodeId: Int,
) : Json5AstNode(range, nodeId)
