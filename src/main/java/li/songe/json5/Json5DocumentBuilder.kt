/*
 * Builds a Json5Document in three steps: it lexes the source, runs the parser with a builder that
 * makes syntax tree nodes, and then works out each comment's placement from the token list. The
 * parser records each comment with its slot, but placement needs the tokens around the comment, so
 * it is computed afterwards. Node ids come from one counter that rises as values complete, so
 * children are numbered before their parents.
 */
package li.songe.json5

internal fun parseJson5Document(source: String): Json5Document {
    val tokens = lexJson5(source)
    val parser = Json5Parser(source, tokens, Json5DocumentBuilder())
    val root = parser.parse()
    // Scanned tokens are reduced to range and kind, and diagnostics holds at most the parser's
    // single diagnostic.
    return Json5Document(
        source = source,
        tokens = tokens.map { Json5Token(it.range, it.kind) },
        comments = parser.comments.map { comment ->
            Json5Comment(
                range = comment.range,
                kind = comment.kind,
                content = comment.content,
                slot = comment.slot,
                placement = placementOf(comment, source, tokens),
            )
        },
        diagnostics = listOfNotNull(parser.diagnostic),
        root = root,
    )
}

/**
 * Trailing when no line break stands between the comment and the previous non-trivia token.
 */
private fun placementOf(
    comment: RawJson5Comment,
    source: String,
    tokens: List<Json5ScannedToken>,
): Json5CommentPlacement {
    // The tokens cover the source, so the comment's own token is found.
    var index = tokens.binarySearch { it.range.start.compareTo(comment.range.start) } - 1
    // Walking back past whitespace, line breaks and earlier comments reaches the last real token;
    // for "1, // x" that is the comma.
    while (index >= 0 && tokens[index].kind.isTrivia) {
        index--
    }
    if (index < 0) {
        return Json5CommentPlacement.Leading
    }
    // Any line terminator in the gap makes the comment Leading: in "[\n// x" a break follows '[',
    // so the comment leads.
    val sameLine = (tokens[index].range.end until comment.range.start).none { source[it] in newLineChars }
    return if (sameLine) Json5CommentPlacement.Trailing else Json5CommentPlacement.Leading
}

/**
 * Numbers the nodes in the order they are completed, so every node id is unique in the document.
 */
private class Json5DocumentBuilder : Json5ValueBuilder<Json5Value> {
    /**
     * One counter serves all node kinds; for "{a:[1]}" the number gets 0, the array 1, the
     * property 2 and the object 3.
     */
    private var nextId = 0

    override fun stringValue(token: Json5ScannedStringToken): Json5Value {
        return Json5StringLiteral(token.range, token.value, token.quote, nextId++)
    }

    override fun numberValue(range: Json5SourceRange, value: Json5Number): Json5Value {
        return Json5NumberLiteral(range, value, nextId++)
    }

    override fun booleanValue(range: Json5SourceRange, value: Boolean): Json5Value {
        return Json5BooleanLiteral(range, value, nextId++)
    }

    override fun nullValue(range: Json5SourceRange): Json5Value {
        return Json5NullLiteral(range, nextId++)
    }

    override fun arrayValue(range: Json5SourceRange, frame: Json5ArrayFrame<Json5Value>): Json5Value {
        return Json5Array(range, frame.elements, nextId++)
    }

    override fun objectValue(range: Json5SourceRange, frame: Json5ObjectFrame<Json5Value>): Json5Value {
        // Properties are created only when the object closes, so their ids come after every value
        // inside them. The range runs from the name to the end of the value and leaves out any
        // comma, e.g. (2, 7) for "{ a : 1 }".
        val properties = frame.values.mapIndexed { index, value ->
            val propertyRange = Json5SourceRange(frame.nameStarts[index], value.range.end)
            Json5Property(propertyRange, frame.names[index], value, nextId++)
        }
        return Json5Object(range, properties, nextId++)
    }
}
