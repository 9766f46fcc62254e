package li.songe.json5

/**
 * The JSON5 line terminators. A string, so callers test a char with `in`.
 */
internal const val newLineChars = "\n\r\u2028\u2029"

/**
 * The whitespace set of JSON5, line terminators and the byte order mark included.
 */
internal const val whitespaceChars =
    "\t\n\u000b\u000c\r \u00a0\u1680\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u2028\u2029\u202f\u205f\u3000\ufeff"

/**
 * ECMAScript IdentifierStart: a Unicode letter (Lu, Ll, Lt, Lm, Lo, Nl), `$` or `_`.
 */
internal fun Char.isIdStartChar(): Boolean {
    return isLetter() || category == CharCategory.LETTER_NUMBER || this == '$' || this == '_'
}

/**
 * ECMAScript IdentifierPart: a start char, a mark (Mn, Mc), a digit (Nd), a connector (Pc), ZWNJ
 * or ZWJ.
 */
internal fun Char.isIdContinueChar(): Boolean {
    return isIdStartChar() ||
        category == CharCategory.NON_SPACING_MARK ||
        category == CharCategory.COMBINING_SPACING_MARK ||
        category == CharCategory.DECIMAL_DIGIT_NUMBER ||
        category == CharCategory.CONNECTOR_PUNCTUATION ||
        this == '\u200c' ||
        this == '\u200d'
}

internal fun Char.isHexDigit(): Boolean {
    return this in '0'..'9' || this in 'a'..'f' || this in 'A'..'F'
}
