/*
 * Runs a state machine over the lexer's output, one token at a time. Each loop turn takes the next
 * non-trivia token and hands it to the innermost frame's step, or to valueStart when no container
 * is open. A step either returns a finished value, which parse attaches to the new innermost frame
 * or keeps as the root, or returns null after only changing state or pushing a frame. Comments are
 * collected as trivia is skipped and tagged with the object state at that moment. The builder
 * decides what a value is, so the same parse yields tree nodes or JsonElements.
 */
package li.songe.json5

/**
 * Builds one value from the lexer's tokens. Open containers wait on a stack of frames rather than
 * on the call stack, so deep nesting cannot overflow it. Parsing stops at the first error, which
 * is left in diagnostic.
 */
internal class Json5Parser<V>(
    private val source: String,
    private val tokens: List<Json5ScannedToken>,
    private val builder: Json5ValueBuilder<V>,
) {
    /**
     * Comments in source order, up to where parsing stopped.
     */
    val comments: MutableList<RawJson5Comment> = mutableListOf()

    var diagnostic: Json5Diagnostic? = null
        private set

    private val frames = mutableListOf<Json5ParseFrame<V>>()
    /**
     * Only nextToken moves this index.
     */
    private var index = 0

    /**
     * Returns the root value, or null when diagnostic is set.
     */
    fun parse(): V? {
        var root: V? = null
        // A failure sets diagnostic and returns null, so the loop ends at the next check.
        while (diagnostic == null) {
            val token = nextToken()
            val frame = frames.lastOrNull()
            val value = when {
                // Lexer errors are checked first, so they win over any structural error at the
                // same token.
                token is Json5ScannedDiagnosticToken -> fail(token.diagnostic.range, token.diagnostic.message)
                // The error points at the innermost open bracket, one char wide: "[1, 2" gives (0,
                // 1).
                token == null && frame != null ->
                    fail(Json5SourceRange(frame.start, frame.start + 1), "Unclosed container")
                frame is Json5ArrayFrame -> arrayStep(frame, token)
                frame is Json5ObjectFrame -> objectStep(frame, token)
                // With no open container and no root yet, an empty source reaches valueStart with
                // null and fails with "Expected a value" at offset 0.
                root == null -> valueStart(token)
                // Input may end cleanly only after a complete root.
                token == null -> return root
                else -> fail(token.range, "Unexpected token after the root value")
            } ?: continue
            // close has already popped the finished container, so lastOrNull is its parent here.
            when (val parent = frames.lastOrNull()) {
                // A completed value with no enclosing frame becomes the root, and the next turn
                // then needs the end of input.
                null -> root = value
                is Json5ArrayFrame -> {
                    parent.elements += value
                    parent.state = Json5ArrayState.CommaOrEnd
                }
                is Json5ObjectFrame -> {
                    parent.values += value
                    parent.state = Json5ObjectState.CommaOrEnd
                }
            }
        }
        return null
    }

    private fun arrayStep(frame: Json5ArrayFrame<V>, token: Json5ScannedToken?): V? {
        return when {
            // A ']' closes the array in either state, so "[]" and a trailing comma as in "[1,]"
            // both parse.
            token?.kind == Json5TokenKind.RightBracket -> close(token) { builder.arrayValue(it, frame) }
            frame.state == Json5ArrayState.ValueOrEnd -> valueStart(token)
            token?.kind == Json5TokenKind.Comma -> {
                frame.state = Json5ArrayState.ValueOrEnd
                null
            }
            else -> fail(token, "Expected ',' or ']'")
        }
    }

    private fun objectStep(frame: Json5ObjectFrame<V>, token: Json5ScannedToken?): V? {
        val state = frame.state
        return when {
            // '}' closes the object only before a name or after a value, so "{a:1,}" is accepted
            // but "{a:}" and "{a}" fail.
            token?.kind == Json5TokenKind.RightBrace &&
                (state == Json5ObjectState.NameOrEnd || state == Json5ObjectState.CommaOrEnd) ->
                close(token) { builder.objectValue(it, frame) }
            state == Json5ObjectState.NameOrEnd -> {
                // Both quoted and bare names are accepted, including words such as true or null.
                val name = when (token) {
                    is Json5ScannedStringToken -> token.value
                    is Json5ScannedIdentifierToken -> token.value
                    else -> return fail(token, "Expected a property name or '}'")
                }
                frame.names += name
                // The name's start is kept so the builder can give the property a range that
                // begins at its name.
                frame.nameStarts += token.range.start
                frame.state = Json5ObjectState.Colon
                null
            }
            state == Json5ObjectState.Colon -> if (token?.kind == Json5TokenKind.Colon) {
                frame.state = Json5ObjectState.Value
                null
            } else {
                fail(token, "Expected ':'")
            }
            state == Json5ObjectState.Value -> valueStart(token)
            token?.kind == Json5TokenKind.Comma -> {
                frame.state = Json5ObjectState.NameOrEnd
                null
            }
            else -> fail(token, "Expected ',' or '}'")
        }
    }

    /**
     * Returns a scalar, or pushes the frame of a container and returns null.
     */
    private fun valueStart(token: Json5ScannedToken?): V? {
        // Bare Infinity and NaN become numbers here; their signed forms are already number tokens
        // from the lexer.
        return when (token) {
            is Json5ScannedStringToken -> builder.stringValue(token)
            is Json5ScannedNumberToken -> builder.numberValue(token.range, token.value)
            // Bare words reach here as identifiers, since they may be property names too.
            is Json5ScannedIdentifierToken -> when (token.value) {
                "true" -> builder.booleanValue(token.range, true)
                "false" -> builder.booleanValue(token.range, false)
                "null" -> builder.nullValue(token.range)
                "Infinity", "NaN" -> builder.numberValue(token.range, Json5Number(token.value))
                else -> fail(token, "Unexpected identifier")
            }
            else -> {
                when (token?.kind) {
                    // Pushing the frame sends the next tokens to its step; the container's value
                    // is returned later by close.
                    Json5TokenKind.LeftBrace -> frames += Json5ObjectFrame(token.range.start)
                    Json5TokenKind.LeftBracket -> frames += Json5ArrayFrame(token.range.start)
                    else -> return fail(token, "Expected a value")
                }
                null
            }
        }
    }

    private inline fun close(token: Json5ScannedToken, build: (Json5SourceRange) -> V): V {
        // Pops the innermost frame, which is always the one whose step called close.
        val frame = frames.removeAt(frames.lastIndex)
        // The range runs from the opening bracket to the end of the closing one.
        return build(Json5SourceRange(frame.start, token.range.end))
    }

    /**
     * Skips trivia, recording comments, and returns the next token, null at the end of input. A
     * diagnostic token is returned even when it is trivia, such as an unterminated comment.
     */
    private fun nextToken(): Json5ScannedToken? {
        while (index < tokens.size) {
            val token = tokens[index++]
            if (token is Json5ScannedDiagnosticToken || !token.kind.isTrivia) {
                return token
            }
            if (token.kind.isComment) {
                val line = token.kind == Json5TokenKind.LineComment
                val range = token.range
                comments += RawJson5Comment(
                    range = range,
                    kind = if (line) Json5CommentKind.Line else Json5CommentKind.Block,
                    content = source.substring(range.start + 2, if (line) range.end else range.end - 2),
                    slot = commentSlot(),
                )
            }
        }
        return null
    }

    private fun commentSlot(): Json5CommentSlot {
        // The slot follows the innermost object's state when the comment is passed: after a name
        // the state is Colon, and after the colon it is Value.
        return when ((frames.lastOrNull() as? Json5ObjectFrame<V>)?.state) {
            Json5ObjectState.Colon -> Json5CommentSlot.AfterPropertyName
            Json5ObjectState.Value -> Json5CommentSlot.BeforePropertyValue
            else -> Json5CommentSlot.Other
        }
    }

    private fun fail(token: Json5ScannedToken?, message: String): V? {
        // At the end of input the diagnostic is an empty range there.
        return fail(token?.range ?: Json5SourceRange(source.length, source.length), message)
    }

    private fun fail(range: Json5SourceRange, message: String): V? {
        // Only one diagnostic is ever set, since the loop stops after it.
        diagnostic = Json5Diagnostic(range, message)
        return null
    }
}
