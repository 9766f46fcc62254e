/*
 * Splits JSON5-style text into a flat sequence of syntax tokens, each reported to a consumer as a
 * kind plus a [start, end) character range, without building a tree. A single forward pass
 * dispatches on the current character. A stack of small integer states records what the innermost
 * object or array expects next, and that state decides whether a string or identifier is a
 * property name. Malformed input never stops the scan: stray characters become Invalid tokens,
 * mismatched closers pop scopes, and a line break can stand in for a missing comma. The builder
 * packs the reported tokens into growing int chunks and joins them into one array on build.
 */
package li.songe.json5

// Scope states kept on the scanner's scope stack; object states are all <= OBJECT_COMMA
private const val OBJECT_PROPERTY = 0

private const val OBJECT_COLON = 1

private const val OBJECT_VALUE = 2

private const val OBJECT_COMMA = 3

/**
 * Array states are numbered above OBJECT_COMMA, so isObjectState can tell object and array scopes
 * apart with a single comparison.
 */
private const val ARRAY_VALUE = 4

private const val ARRAY_COMMA = 5

/**
 * Collects tokens in a builder whose first chunk is sized from the input length, then returns the
 * packed result.
 */
fun scanJson5Syntax(input: CharSequence, ignoreWhitespace: Boolean): Json5SyntaxTokens {
    val builder = Json5SyntaxTokensBuilder(input.length)
    scanJson5Syntax(input, ignoreWhitespace, builder)
    return builder.build()
}

/**
 * Tokens arrive in source order, and each one starts where the previous scan stopped; with
 * ignoreWhitespace true, whitespace runs are not reported and leave gaps between tokens.
 */
fun scanJson5Syntax(input: CharSequence, ignoreWhitespace: Boolean, consumer: Json5SyntaxConsumer) {
    Json5SyntaxScanner(input, ignoreWhitespace, consumer).scan()
}

private class Json5SyntaxScanner(
    private val input: CharSequence,
    private val ignoreWhitespace: Boolean,
    private val consumer: Json5SyntaxConsumer
) {

    private val inputLength: Int = input.length
    /**
     * Stack of scope states, innermost on top at scopeSize - 1; it starts with room for 8 and
     * pushScope doubles it when full.
     */
    private var scopes: IntArray = IntArray(8)
    private var scopeSize = 0
    /**
     * Points at the next unread character; every branch of scan advances it by at least one, which
     * is what lets the loop end.
     */
    private var index = 0

    fun scan() {
        while (index < inputLength) {
            val start = index
            val char = input[index]

            when (char) {
                '{' -> {
                    index++
                    consumer.accept(Json5SyntaxKind.LeftBrace, start, index)
                    // The enclosing scope is advanced before the new scope is pushed, so it
                    // records the whole object as its value (inside an array, ARRAY_VALUE becomes
                    // ARRAY_COMMA); in the reverse order the fresh scope would be advanced
                    // instead.
                    acceptValueOrProperty()
                    pushScope(OBJECT_PROPERTY)
                }

                '}' -> {
                    index++
                    consumer.accept(Json5SyntaxKind.RightBrace, start, index)
                    // Pops until an object scope is removed, so in "{[}" both the array and the
                    // object scopes are closed.
                    closeScope(objectScope = true)
                }

                '[' -> {
                    index++
                    consumer.accept(Json5SyntaxKind.LeftBracket, start, index)
                    acceptValueOrProperty()
                    pushScope(ARRAY_VALUE)
                }

                ']' -> {
                    index++
                    consumer.accept(Json5SyntaxKind.RightBracket, start, index)
                    closeScope(objectScope = false)
                }

                ',' -> {
                    index++
                    consumer.accept(Json5SyntaxKind.Comma, start, index)
                    acceptComma()
                }

                ':' -> {
                    index++
                    consumer.accept(Json5SyntaxKind.Colon, start, index)
                    acceptColon()
                }

                '"', '\'' -> {
                    scanString(char)
                    // The state is read before acceptValueOrProperty advances it: in {"a": "b"},
                    // "a" sees OBJECT_PROPERTY and becomes PropertyName, the colon moves the scope
                    // to OBJECT_VALUE, and "b" becomes StringLiteral.
                    val kind = if (expectsProperty()) {
                        Json5SyntaxKind.PropertyName
                    } else {
                        Json5SyntaxKind.StringLiteral
                    }
                    consumer.accept(kind, start, index)
                    acceptValueOrProperty()
                }

                '/' -> {
                    scanSlash(start)
                }

                else -> {
                    if (char in whitespaceChars) {
                        scanWhitespace()
                        if (!ignoreWhitespace) {
                            consumer.accept(Json5SyntaxKind.Whitespace, start, index)
                        }
                    } else if (char in '0'..'9' || char == '+' || char == '-' || char == '.') {
                        scanNumber()
                        consumer.accept(Json5SyntaxKind.NumberLiteral, start, index)
                        acceptValueOrProperty()
                    } else if (char == '\\' || char.isIdStartChar()) {
                        scanIdentifier()
                        consumer.accept(classifyIdentifier(start, index), start, index)
                        acceptValueOrProperty()
                    } else {
                        // Invalid runs leave the scope state untouched.
                        scanInvalid()
                        consumer.accept(Json5SyntaxKind.Invalid, start, index)
                    }
                }
            }
        }
    }

    private fun scanWhitespace() {
        var sawLineBreak = false
        while (index < inputLength && input[index] in whitespaceChars) {
            if (input[index] in newLineChars) {
                sawLineBreak = true
            }
            index++
        }
        // Recovery runs once per whitespace run: in "[1\n2]" the 1 leaves ARRAY_COMMA and the
        // newline resets it to ARRAY_VALUE.
        if (sawLineBreak) {
            recoverAtLineBreak()
        }
    }

    private fun scanSlash(start: Int) {
        // A '/' at the very end of the input becomes a one-character Invalid token.
        if (index + 1 >= inputLength) {
            index++
            consumer.accept(Json5SyntaxKind.Invalid, start, index)
            return
        }
        when (input[index + 1]) {
            '/' -> {
                index += 2
                // The line comment stops before the line break, so the break is scanned as
                // whitespace and can still trigger recovery.
                while (index < inputLength && input[index] !in newLineChars) {
                    index++
                }
                consumer.accept(Json5SyntaxKind.Comment, start, index)
            }

            '*' -> {
                index += 2
                var sawLineBreak = false
                // A block comment that spans a line break counts as a line break for recovery; an
                // unterminated one runs to the end of the input and is still reported as Comment.
                while (index < inputLength) {
                    if (index + 1 < inputLength && input[index] == '*' && input[index + 1] == '/') {
                        index += 2
                        consumer.accept(Json5SyntaxKind.Comment, start, index)
                        if (sawLineBreak) {
                            recoverAtLineBreak()
                        }
                        return
                    }
                    if (input[index] in newLineChars) {
                        sawLineBreak = true
                    }
                    index++
                }
                consumer.accept(Json5SyntaxKind.Comment, start, index)
                if (sawLineBreak) {
                    recoverAtLineBreak()
                }
            }

            else -> {
                // Only the '/' is consumed, and the following character is scanned again as the
                // start of a new token.
                index += 1
                consumer.accept(Json5SyntaxKind.Invalid, start, index)
            }
        }
    }

    /**
     * On return, index is just past the closing quote, at an unescaped CR or LF (left out of the
     * token), or at the end of the input. A backslash skips the next character; a backslash
     * followed by CRLF skips both line-break characters.
     */
    private fun scanString(quote: Char) {
        index++
        while (index < inputLength) {
            val char = input[index]
            if (char == quote) {
                index++
                return
            }
            if (char == '\n' || char == '\r') {
                return
            }
            if (char == '\\') {
                index++
                if (index >= inputLength) {
                    return
                }
                if (input[index] == '\r') {
                    index++
                    if (index < inputLength && input[index] == '\n') {
                        index++
                    }
                } else {
                    index++
                }
                continue
            }
            index++
        }
    }

    /**
     * Loose scan: any run of digits, signs, dots and e/E is taken as one token, so "1-2.3e" is a
     * single NumberLiteral; its validity is not checked.
     */
    private fun scanNumber() {
        if (input[index] == '+' || input[index] == '-') {
            index++
        }
        if (index < inputLength && (input[index] == 'N' || input[index] == 'I')) {
            scanIdentifier()
            return
        }
        if (index + 1 < inputLength && input[index] == '0' && (input[index + 1] == 'x' || input[index + 1] == 'X')) {
            index += 2
            while (index < inputLength && input[index].isHexDigit()) {
                index++
            }
            return
        }
        while (index < inputLength) {
            val char = input[index]
            if (char in '0'..'9' ||
                char == '+' ||
                char == '-' ||
                char == '.' ||
                char == 'e' ||
                char == 'E'
            ) {
                index++
            } else {
                break
            }
        }
    }

    /**
     * A backslash followed by 'u' consumes up to four hex digits, and fewer are accepted; a
     * backslash followed by anything else consumes only the backslash.
     */
    private fun scanIdentifier() {
        var first = true
        while (index < inputLength) {
            val char = input[index]
            if (char == '\\') {
                index++
                if (index < inputLength && input[index] == 'u') {
                    index++
                    var digits = 0
                    while (digits < 4 && index < inputLength && input[index].isHexDigit()) {
                        index++
                        digits++
                    }
                }
                first = false
                continue
            }
            val accepted = if (first) char.isIdStartChar() else char.isIdContinueChar()
            if (!accepted) {
                break
            }
            index++
            first = false
        }
    }

    /**
     * Always consumes at least one character, then stops at the first character that scan would
     * dispatch to a real token.
     */
    private fun scanInvalid() {
        index++
        while (index < inputLength && !isTokenStart(input[index])) {
            index++
        }
    }

    private fun isTokenStart(char: Char): Boolean {
        return char == '{' ||
                char == '}' ||
                char == '[' ||
                char == ']' ||
                char == ',' ||
                char == ':' ||
                char == '"' ||
                char == '\'' ||
                char == '/' ||
                char == '+' ||
                char == '-' ||
                char == '.' ||
                char == '\\' ||
                char in whitespaceChars ||
                char in '0'..'9' ||
                char.isIdStartChar()
    }

    /**
     * In property position every identifier is a name, so in {true: 1} the key is PropertyName and
     * not BooleanLiteral.
     */
    private fun classifyIdentifier(start: Int, end: Int): Json5SyntaxKind {
        if (expectsProperty()) {
            return Json5SyntaxKind.PropertyName
        }
        return when {
            matches(start, end, "null") -> Json5SyntaxKind.NullLiteral
            matches(start, end, "true") || matches(start, end, "false") -> Json5SyntaxKind.BooleanLiteral
            matches(start, end, "NaN") || matches(start, end, "Infinity") -> Json5SyntaxKind.NumberLiteral
            else -> Json5SyntaxKind.Identifier
        }
    }

    /**
     * Exact, case-sensitive comparison on the raw slice, so an escaped spelling of null is
     * reported as Identifier.
     */
    private fun matches(start: Int, end: Int, value: String): Boolean {
        if (end - start != value.length) {
            return false
        }
        for (offset in value.indices) {
            if (input[start + offset] != value[offset]) {
                return false
            }
        }
        return true
    }

    /**
     * True only in the OBJECT_PROPERTY state, which occurs right after '{' or after a comma inside
     * an object.
     */
    private fun expectsProperty(): Boolean {
        return scopeSize > 0 && scopes[scopeSize - 1] == OBJECT_PROPERTY
    }

    /**
     * Only states that expect a name or value advance; in OBJECT_COLON and the comma states, a
     * value without a separator leaves the state unchanged.
     */
    private fun acceptValueOrProperty() {
        if (scopeSize == 0) {
            return
        }
        val top = scopeSize - 1
        scopes[top] = when (scopes[top]) {
            OBJECT_PROPERTY -> OBJECT_COLON
            OBJECT_VALUE -> OBJECT_COMMA
            ARRAY_VALUE -> ARRAY_COMMA
            else -> scopes[top]
        }
    }

    private fun acceptComma() {
        if (scopeSize == 0) {
            return
        }
        val top = scopeSize - 1
        // Any comma in an object resets it to expect a property, whatever the previous state, so
        // repeated or trailing commas are tolerated.
        scopes[top] = if (isObjectState(scopes[top])) OBJECT_PROPERTY else ARRAY_VALUE
    }

    private fun acceptColon() {
        if (scopeSize == 0) {
            return
        }
        val top = scopeSize - 1
        // A colon inside an array scope is ignored.
        if (isObjectState(scopes[top])) {
            scopes[top] = OBJECT_VALUE
        }
    }

    // A line break after a value stands in for a missing comma
    private fun recoverAtLineBreak() {
        if (scopeSize == 0) {
            return
        }
        val top = scopeSize - 1
        // Only the comma-expecting states reset, so in "{a\n: 1}" the scope stays in OBJECT_COLON
        // and the colon still applies.
        scopes[top] = when (scopes[top]) {
            OBJECT_COMMA -> OBJECT_PROPERTY
            ARRAY_COMMA -> ARRAY_VALUE
            else -> scopes[top]
        }
    }

    private fun pushScope(state: Int) {
        if (scopeSize == scopes.size) {
            scopes = scopes.copyOf(scopes.size * 2)
        }
        scopes[scopeSize] = state
        scopeSize++
    }

    /**
     * If no scope of the matching kind exists, the whole stack is emptied; a closer at top level
     * changes nothing.
     */
    private fun closeScope(objectScope: Boolean) {
        while (scopeSize > 0) {
            val state = scopes[scopeSize - 1]
            scopeSize--
            if (isObjectState(state) == objectScope) {
                return
            }
        }
    }

    private fun isObjectState(state: Int): Boolean {
        return state <= OBJECT_COMMA
    }
}

/**
 * Stores each token as three ints (kind ordinal, start, end) in chunks, avoiding one large array
 * being repeatedly copied as it grows.
 */
private class Json5SyntaxTokensBuilder(sourceLength: Int) : Json5SyntaxConsumer {

    private companion object {
        const val TOKEN_WIDTH = 3
        const val MIN_CHUNK_SIZE = 24
        const val MAX_CHUNK_SIZE = 3072
    }

    /**
     * Length 100 gives 99 ints (33 tokens), length 10 is raised to 24, and huge inputs are capped
     * at 3072; the rounding makes every chunk a multiple of TOKEN_WIDTH.
     */
    private val firstChunkSize = sourceLength
        .coerceIn(MIN_CHUNK_SIZE, MAX_CHUNK_SIZE)
        .let { size -> size - size % TOKEN_WIDTH }
    private val fullChunks = mutableListOf<IntArray>()
    /**
     * Empty at first, so the first accept allocates the first chunk.
     */
    private var currentChunk = intArrayOf()
    private var currentSize = 0
    private var size = 0

    override fun accept(kind: Json5SyntaxKind, start: Int, end: Int) {
        // Chunk sizes are multiples of 3 and currentSize grows by 3, so a token's triple never
        // spans two chunks.
        ensureChunk()
        currentChunk[currentSize] = kind.ordinal
        currentChunk[currentSize + 1] = start
        currentChunk[currentSize + 2] = end
        currentSize += TOKEN_WIDTH
        size += TOKEN_WIDTH
    }

    fun build(): Json5SyntaxTokens {
        // Chunks are moved to fullChunks only when completely filled, so copying each one whole
        // plus the used part of the current chunk fills exactly size ints.
        val data = IntArray(size)
        var offset = 0
        fullChunks.forEach { chunk ->
            chunk.copyInto(data, offset)
            offset += chunk.size
        }
        currentChunk.copyInto(data, offset, 0, currentSize)
        return Json5SyntaxTokens(data)
    }

    private fun ensureChunk() {
        if (currentSize < currentChunk.size) {
            return
        }
        // Sizes grow as, for example, 24, 48, 96 and so on, up to a cap of 3072.
        val nextSize = if (currentChunk.isEmpty()) {
            firstChunkSize
        } else {
            (currentChunk.size * 2).coerceAtMost(MAX_CHUNK_SIZE)
        }
        if (currentChunk.isNotEmpty()) {
            fullChunks += currentChunk
        }
        currentChunk = IntArray(nextSize)
        currentSize = 0
    }
}
