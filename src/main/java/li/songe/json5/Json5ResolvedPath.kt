/*
 * Pairs the value a resolved path names with the node the path ends on.
 */
package li.songe.json5

/**
 * A path resolved against a document: the value it names and the node it ends on.
 */
internal interface Json5ResolvedPath {
    val value: Json5Value
    val target: Json5AstNode
}
