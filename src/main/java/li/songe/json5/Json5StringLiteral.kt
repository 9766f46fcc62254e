/*
 * String literal value node that passes its range and nodeId to the Json5Value base.
 */
package li.songe.json5

public class Json5StringLiteral internal constructor(
    override val range: Json5SourceRange,
    public val value: String,
    public val quote: Char,
    nodeId: Int,
) : Json5Value(range, nodeId)
