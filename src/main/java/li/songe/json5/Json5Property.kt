package li.songe.json5

/**
 * An object member; its range runs from the name to the end of the value.
 *
 * @property name the decoded name, whether it was quoted or an identifier
 */
public class Json5Property internal constructor(
    override val range: Json5SourceRange,
    public val name: String,
    public val value: Json5Value,
    nodeId: Int,
) : Json5AstNode(range, nodeId)
