package li.songe.json5

private const val DECIMAL_LIMB_BASE = 10_000
private const val HEX_CHUNK_SIZE = 3

// Convert a string of hexadecimal digits to its decimal form. The value is
// accumulated in base 10^4 limbs, consuming three hex digits at a time.
// Digits are expected to be validated by the scanner beforehand.
internal fun hexToDecimalString(hex: String): String {
    // A value of n hex digits is below 16^n and needs about 0.31n base-10^4 limbs, so n / 3 + 2
    // limbs are always enough.
    val limbs = IntArray(hex.length / HEX_CHUNK_SIZE + 2)
    var limbCount = 1
    // The first chunk takes the leftover digits so every later chunk has exactly three; for 7
    // digits that is 1, then 3 and 3.
    val firstChunkLength = (hex.length - 1) % HEX_CHUNK_SIZE + 1
    // Needs at least one digit: an empty string fails here.
    var firstChunkValue = hexDigitValue(hex[0])
    for (offset in 1 until firstChunkLength) {
        firstChunkValue = firstChunkValue * 16 + hexDigitValue(hex[offset])
    }
    limbs[0] = firstChunkValue
    var chunkStart = firstChunkLength
    while (chunkStart < hex.length) {
        var chunkValue = 0
        for (i in 0 until HEX_CHUNK_SIZE) {
            chunkValue = chunkValue * 16 + hexDigitValue(hex[chunkStart + i])
        }
        var carry = chunkValue
        for (limbIndex in 0 until limbCount) {
            // 4096 = 16^HEX_CHUNK_SIZE
            val product = limbs[limbIndex] *
                4096 + carry
            limbs[limbIndex] = product % DECIMAL_LIMB_BASE
            carry = product / DECIMAL_LIMB_BASE
        }
        while (carry > 0) {
            limbs[limbCount] = carry % DECIMAL_LIMB_BASE
            limbCount += 1
            carry /= DECIMAL_LIMB_BASE
        }
        chunkStart += HEX_CHUNK_SIZE
    }
    val builder = StringBuilder(limbCount * 4)
    // Only the top limb is left unpadded. For "FFFF", limbs are [5535, 6], giving "65535"; leading
    // zero digits do not appear.
    builder.append(limbs[limbCount - 1])
    for (limbIndex in limbCount - 2 downTo 0) {
        val limb = limbs[limbIndex]
        // Left-pad every limb except the most significant to four digits.
        if (limb < 10) {
            builder.append("000")
        } else if (limb < 100) {
            builder.append("00")
        } else if (limb < 1_000) {
            builder.append('0')
        }
        builder.append(limb)
    }
    return builder.toString()
}

private fun hexDigitValue(c: Char): Int = when (c) {
    in '0'..'9' -> c - '0'
    in 'a'..'f' -> c - 'a' + 10
    in 'A'..'F' -> c - 'A' + 10
    else -> error("scanner produced invalid hex digit: $c")
}
