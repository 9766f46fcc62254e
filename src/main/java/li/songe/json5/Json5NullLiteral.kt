/*
 * The null value node, carrying only its range and node id.
 */
package li.songe.json5

public class Json5NullLiteral internal constructor(
    override val range: Json5SourceRange,
    nodeId: Int,
) : Json5Value(range, nodeId)
