/*
 * The two comment syntaxes of JSON5, told apart by their opening chars.
 */
package li.songe.json5

public enum class Json5CommentKind {
    /** A `//` comment, running to the end of its line. */
    Line,

    /** A `/* */` comment. */
    Block,
}
