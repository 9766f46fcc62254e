/*
 * A true or false value node, with its source range and node id.
 */
package li.songe.json5

public class Json5BooleanLiteral internal constructor(
    override val range: Json5SourceRange,
    public val value: Boolean,
    nodeId: Int,
) : Json5Value(range, nodeId)
