/*
 * Holds the encoder's indent and checks it on every construction, copy included, since a data
 * class copy calls the constructor.
 */
package li.songe.json5

/**
 * Controls how Json5.encodeToString lays out a JsonElement.
 */
public data class Json5EncoderConfig(
    /**
     * Indentation used for each nesting level. Defaults to two spaces; checked as in
     * Json5FormatConfig.
     */
    val indent: String = "  ",
) {
    init {
        requireValidJson5Indent(indent)
    }
}
