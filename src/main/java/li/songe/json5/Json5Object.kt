package li.songe.json5

/**
 * Properties stay in source order, duplicate names included.
 */
public class Json5Object internal constructor(
    override val range: Json5SourceRange,
    public val properties: List<Json5Property>,
    nodeId: Int,
) : Json5Value(range, nodeId)
