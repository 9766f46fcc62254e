/*
 * Turns JSON5 source into a flat token list in one pass. The loop looks at each token's first char
 * and hands off to a reader; the readers share one index and one output list. Each reader leaves
 * index just past what it consumed, so the next turn starts at the following char and the ranges
 * follow one another with no gaps. Strings, identifiers and numbers are decoded here, so the
 * parser sees their values rather than raw text.
 */
package li.songe.json5

/**
 * A JSON5 decimal number: the integer part has no leading zero, and either part may be left out
 * (the lexer checks that one holds a digit).
 */
private val decimalNumber = Regex("""([+-]?)(0|[1-9][0-9]*)?(\.[0-9]*)?([eE][+-]?[0-9]+)?""")

/**
 * Splits the whole source into tokens whose ranges cover every char, trivia included. A malformed
 * span becomes a Json5ScannedDiagnosticToken of the kind it was meant to be, and lexing goes on
 * after it.
 */
internal fun lexJson5(source: String): List<Json5ScannedToken> {
    return Json5Lexer(source).lex()
}

private class Json5Lexer(private val source: String) {
    private val tokens = mutableListOf<Json5ScannedToken>()
    private var index = 0

    fun lex(): List<Json5ScannedToken> {
        while (index < source.length) {
            val start = index
            val char = source[index]
            when {
                // Line terminators are tested before whitespace, because whitespaceChars holds
                // them too.
                char in newLineChars -> {
                    // CR LF is one line break.
                    index += if (char == '\r' && source.getOrNull(index + 1) == '\n') 2 else 1
                    simple(start, Json5TokenKind.LineBreak)
                }
                char in whitespaceChars -> {
                    // The run stops at a line terminator, so each line break stays a separate
                    // LineBreak token.
                    while (
                        index < source.length &&
                        source[index] in whitespaceChars &&
                        source[index] !in newLineChars
                    ) {
                        index++
                    }
                    simple(start, Json5TokenKind.Whitespace)
                }
                char == '/' -> comment(start)
                char == '"' || char == '\'' -> string(start, char)
                // A sign or dot starts a number here; signed words such as -Infinity are sorted
                // out inside number.
                char in '0'..'9' || char == '+' || char == '-' || char == '.' -> number(start)
                char == '\\' || char.isIdStartChar() -> identifier(start)
                else -> {
                    // The index moves before the lookup, so an unknown char still yields a
                    // one-char Invalid token and lexing moves on.
                    index++
                    val kind = when (char) {
                        '{' -> Json5TokenKind.LeftBrace
                        '}' -> Json5TokenKind.RightBrace
                        '[' -> Json5TokenKind.LeftBracket
                        ']' -> Json5TokenKind.RightBracket
                        ',' -> Json5TokenKind.Comma
                        ':' -> Json5TokenKind.Colon
                        else -> null
                    }
                    if (kind != null) {
                        simple(start, kind)
                    } else {
                        malformed(start, Json5TokenKind.Invalid, "Unexpected character")
                    }
                }
            }
        }
        return tokens
    }

    private fun comment(start: Int) {
        when (source.getOrNull(start + 1)) {
            '/' -> {
                // The line break is left for the next token.
                index = start + 2
                while (index < source.length && source[index] !in newLineChars) {
                    index++
                }
                simple(start, Json5TokenKind.LineComment)
            }
            '*' -> {
                val close = source.indexOf("*/", start + 2)
                if (close < 0) {
                    // When it is not closed, the comment takes the rest of the source as one
                    // diagnostic token.
                    index = source.length
                    malformed(start, Json5TokenKind.BlockComment, "Unterminated block comment")
                } else {
                    index = close + 2
                    simple(start, Json5TokenKind.BlockComment)
                }
            }
            else -> {
                index = start + 1
                malformed(start, Json5TokenKind.Invalid, "Unexpected character")
            }
        }
    }

    private fun string(start: Int, quote: Char) {
        index = start + 1
        val value = StringBuilder()
        // The first error wins, but the string is still read to its end so lexing resumes after it.
        var error: Json5Diagnostic? = null
        while (true) {
            val char = source.getOrNull(index)
            if (char == null || char == '\n' || char == '\r') {
                // A raw line break ends the string unconsumed, as the syntax scanner does.
                val message = if (char == null) "Unterminated string" else "Line break in string"
                // An earlier escape error is kept; for the source 'ab the range is (0, 3).
                error = error ?: Json5Diagnostic(Json5SourceRange(start, index), message)
                break
            }
            // The char is consumed before the match, so the closing quote ends inside the range
            // and an escape is read from the char after the backslash.
            index++
            when (char) {
                // Only the opening quote char closes the string; the other quote is plain text, so
                // "it's" needs no escape.
                quote -> break
                '\\' -> escape(value)?.let { error = error ?: it }
                else -> value.append(char)
            }
        }
        val range = Json5SourceRange(start, index)
        // Any error turns the whole string into a String-kind diagnostic token, and its decoded
        // value is dropped.
        tokens += error?.let { Json5ScannedDiagnosticToken(range, Json5TokenKind.String, it) }
            ?: Json5ScannedStringToken(range, value.toString(), quote)
    }

    /**
     * Reads the escape after a backslash into value, or returns its diagnostic.
     */
    private fun escape(value: StringBuilder): Json5Diagnostic? {
        // start is the backslash, so escape diagnostics cover it.
        val start = index - 1
        // At the end of input the string loop reports the unterminated string.
        val char = source.getOrNull(index) ?: return null
        // The escape char is consumed here, so every branch below sees index after it; any char
        // not listed, like q in \q, stands for itself.
        index++
        when (char) {
            'b' -> value.append('\b')
            'f' -> value.append('\u000c')
            'n' -> value.append('\n')
            'r' -> value.append('\r')
            't' -> value.append('\t')
            'v' -> value.append('\u000b')
            // A digit after \0 would make a legacy octal escape, forbidden as \1 to \9 are.
            '0' -> if (source.getOrNull(index)?.let { it in '0'..'9' } == true) {
                // The range takes in the offending digit: for \01 it covers all three chars.
                return Json5Diagnostic(Json5SourceRange(start, index + 1), "Invalid escape")
            } else {
                value.append('\u0000')
            }
            'x', 'u' -> {
                val decoded = readHex(if (char == 'x') 2 else 4)
                    ?: return Json5Diagnostic(Json5SourceRange(start, index), "Invalid escape")
                value.append(decoded)
            }
            // A backslash before a line terminator continues the string on the next line.
            '\r' -> if (source.getOrNull(index) == '\n') index++
            '\n', '\u2028', '\u2029' -> Unit
            in '1'..'9' -> return Json5Diagnostic(Json5SourceRange(start, index), "Invalid escape")
            else -> value.append(char)
        }
        return null
    }

    /**
     * Reads exactly count hex digits as one char, or nothing when fewer are there.
     */
    private fun readHex(count: Int): Char? {
        // All count chars are checked before any is consumed, so a short or bad escape leaves
        // index where it was.
        val end = index + count
        if (end > source.length || (index until end).any { !source[it].isHexDigit() }) {
            return null
        }
        val char = source.substring(index, end).toInt(16).toChar()
        index = end
        return char
    }

    private fun number(start: Int) {
        val negative = source[start] == '-'
        // A sign is skipped for the checks below, but it stays in the token range and, for '-', in
        // the text.
        val digitsStart = if (negative || source[start] == '+') start + 1 else start
        index = digitsStart
        val text = when {
            // Only a signed word reaches here, since an unsigned number starts with a digit or
            // '.', and neither is an id start char; "-foo" becomes one Invalid number that covers
            // "-foo".
            source.getOrNull(digitsStart)?.isIdStartChar() == true -> {
                // A signed Infinity or NaN; bare, they are identifiers, as they may be names too.
                while (index < source.length && source[index].isIdContinueChar()) {
                    index++
                }
                when (source.substring(digitsStart, index)) {
                    "Infinity" -> if (negative) "-Infinity" else "Infinity"
                    "NaN" -> "NaN"
                    else -> null
                }
            }
            // Either case of x is taken, so 0X1F and 0x1f both read as hex.
            source.startsWith("0x", digitsStart, ignoreCase = true) -> {
                index += 2
                while (index < source.length && source[index].isHexDigit()) {
                    index++
                }
                val hex = source.substring(digitsStart + 2, index)
                // "0x" with no digits is invalid; the sign is put back only for '-', so +0x10
                // loses its '+'.
                if (hex.isEmpty()) null else (if (negative) "-" else "") + hexToDecimalString(hex)
            }
            else -> {
                // The same run as the syntax scanner's, so "1.2.3" is one malformed token.
                while (index < source.length && source[index] in "0123456789+-.eE") {
                    index++
                }
                // The run is matched from start, sign included. "01" fails the match, while "."
                // and "-" match with no integer and no fractional digit, so both are invalid.
                decimalNumber.matchEntire(source.substring(start, index))?.destructured
                    ?.let { (sign, integer, fraction, exponent) ->
                        if (integer.isEmpty() && fraction.length < 2) return@let null
                        (if (sign == "-") "-" else "") + integer.ifEmpty { "0" } +
                            (if (fraction.length > 1) fraction else "") + exponent
                    }
            }
        }
        // By here the text is normalised: "+.5" gave "0.5" and "5." gave "5"; null means the span
        // was malformed.
        if (text == null) {
            // The Number-kind diagnostic covers the whole run, so lexing resumes after it.
            malformed(start, Json5TokenKind.Number, "Invalid number")
        } else {
            tokens += Json5ScannedNumberToken(Json5SourceRange(start, index), Json5Number(text))
        }
    }

    private fun identifier(start: Int) {
        index = start
        val value = StringBuilder()
        var error: Json5Diagnostic? = null
        while (index < source.length) {
            val escapeStart = index
            val escaped = source[index] == '\\'
            val char = if (escaped) {
                // Only \uHHHH may stand in an identifier.
                index++
                if (source.getOrNull(index) == 'u') {
                    index++
                    readHex(4)
                } else {
                    null
                }
            } else {
                source[index]
            }
            val accepted = char != null &&
                if (value.isEmpty()) char.isIdStartChar() else char.isIdContinueChar()
            if (accepted) {
                value.append(char)
                // Escaped chars were already consumed by readHex.
                if (!escaped) index++
            } else if (escaped) {
                // The first bad escape is kept and scanning goes on past it, so the token still
                // spans the rest of the word.
                error = error ?: Json5Diagnostic(Json5SourceRange(escapeStart, index), "Invalid escape in identifier")
            } else {
                // A plain char that can't continue the identifier ends it and is left unconsumed.
                break
            }
        }
        val range = Json5SourceRange(start, index)
        // Any error makes the whole word an Identifier-kind diagnostic token.
        tokens += error?.let { Json5ScannedDiagnosticToken(range, Json5TokenKind.Identifier, it) }
            ?: Json5ScannedIdentifierToken(range, value.toString())
    }

    private fun simple(start: Int, kind: Json5TokenKind) {
        tokens += Json5ScannedSimpleToken(Json5SourceRange(start, index), kind)
    }

    private fun malformed(start: Int, kind: Json5TokenKind, message: String) {
        val range = Json5SourceRange(start, index)
        tokens += Json5ScannedDiagnosticToken(range, kind, Json5Diagnostic(range, message))
    }
}
