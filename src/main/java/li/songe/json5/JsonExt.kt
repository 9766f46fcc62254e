/*
 * Converts between typed values and JSON5 text, passing through a JsonElement in both directions.
 */
package li.songe.json5

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.serializer

public inline fun <reified T> Json.encodeToJson5String(
    value: T,
    config: Json5EncoderConfig = Json5.encoderConfig,
): String {
    // Encodes with this Json's settings and serializers module, then renders the element as JSON5
    // using config.
    return Json5.encodeToString(
        element = encodeToJsonElement(serializersModule.serializer<T>(), value),
        config = config,
    )
}

public inline fun <reified T> Json.decodeFromJson5String(
    value: CharSequence
): T {
    return decodeFromJsonElement(Json5.parseToJsonElement(value))
}
