/*
 * Reads exactly one file path argument, since single() throws otherwise. It then prints the
 * formatted text, the parsed JsonElement and that element encoded back to JSON5.
 */
package li.songe.json5

import java.io.File

/**
 * The library's start: formats the JSON5 file named by the first argument, then prints it as a
 * kotlinx JsonElement and encoded back to JSON5.
 */
fun main(args: Array<String>) {
    val text = File(args.single()).readText()
    println(Json5.format(text))
    val element = Json5.parseToJsonElement(text)
    println(element)
    println(Json5.encodeToString(element))
}
