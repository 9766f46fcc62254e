/*
 * A number value node, which keeps the number as JSON text.
 */
package li.songe.json5

public class Json5NumberLiteral internal constructor(
    override val range: Json5SourceRange,
    public val value: Json5Number,
    nodeId: Int,
) : Json5Value(range, nodeId)
