/*
 * Whether a comment goes with the token before it or with what follows, judged by line breaks.
 */
package li.songe.json5

public enum class Json5CommentPlacement {
    /** The comment starts on its own line, or nothing but trivia comes before it. */
    Leading,

    /** The comment starts on the line of the previous non-trivia token. */
    Trailing,
}
