/*
 * Classifies tokens, with two predicates grouping the whitespace and comment kinds.
 */
package li.songe.json5

/**
 * Syntax token kinds.
 */
public enum class Json5TokenKind {
    Whitespace,
    LineBreak,
    LineComment,
    BlockComment,
    LeftBrace,
    RightBrace,
    LeftBracket,
    RightBracket,
    Comma,
    Colon,
    Identifier,
    Number,
    String,
    Invalid;

    /**
     * True for the two whitespace kinds and both comment kinds; Invalid and all other kinds give
     * false.
     */
    public val isTrivia: Boolean
        get() = this == Whitespace || this == LineBreak || this == LineComment || this == BlockComment

    public val isComment: Boolean
        get() = this == LineComment || this == BlockComment
}
