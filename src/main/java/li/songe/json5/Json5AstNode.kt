package li.songe.json5

/**
 * A node of the JSON5 syntax tree: a value or an object property.
 *
 * @property nodeId unique among the nodes of one document
 */
public sealed class Json5AstNode(
    public open val range: Json5SourceRange,
    public val nodeId: Int,
)
