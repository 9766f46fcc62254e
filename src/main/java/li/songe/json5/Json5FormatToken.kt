/*
 * Gives source tokens, comments and inserted commas one shared kind, so the formatter can apply
 * its layout rules by kind whatever the token came from.
 */
package li.songe.json5

/**
 * What the formatter lays out: a non-trivia source token, a comment, or a comma that the trailing
 * comma policy adds.
 */
internal sealed class Json5FormatToken {
    abstract val kind: Json5TokenKind

    data class Source(
        override val kind: Json5TokenKind,
        val range: Json5SourceRange,
    ) : Json5FormatToken()

    /**
     * A Comment reports the token kind its lexer token had, so it is laid out like one.
     */
    data class Comment(val value: Json5Comment) : Json5FormatToken() {
        override val kind: Json5TokenKind
            get() = when (value.kind) {
                Json5CommentKind.Line -> Json5TokenKind.LineComment
                Json5CommentKind.Block -> Json5TokenKind.BlockComment
            }
    }

    data object SyntheticComma : Json5FormatToken() {
        override val kind: Json5TokenKind = Json5TokenKind.Comma
    }
}
