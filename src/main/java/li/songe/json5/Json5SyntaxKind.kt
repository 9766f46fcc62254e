/*
 * Categories for labelling source spans, covering whitespace, comments, punctuation, property
 * names, literals, identifiers and Invalid.
 */
package li.songe.json5

public enum class Json5SyntaxKind {
    Whitespace,
    Comment,
    LeftBrace,
    RightBrace,
    LeftBracket,
    RightBracket,
    Comma,
    Colon,
    PropertyName,
    NullLiteral,
    BooleanLiteral,
    NumberLiteral,
    StringLiteral,
    Identifier,
    Invalid,
}
