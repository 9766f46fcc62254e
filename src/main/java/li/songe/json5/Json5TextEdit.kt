/*
 * Applies batches of text replacements to a string, and derives one replacement that turns a
 * source string into a formatted one by trimming their common prefix and suffix.
 */
package li.songe.json5

/**
 * 文本编辑项。
 *
 * @property offset 起始位置
 * @property length 移除长度
 * @property content 插入内容
 */
data class Json5TextEdit(
    val offset: Int,
    val length: Int,
    val content: String,
) {

    init {
        require(offset >= 0) { "offset must not be negative" }
        require(length >= 0) { "length must not be negative" }
    }
}

public fun String.applyJson5Edits(edits: List<Json5TextEdit>): String {
    if (edits.isEmpty()) return this
    // Ties keep zero-length insertions ahead of a replacement at the same offset, and then keep
    // the input order.
    val ordered = edits.withIndex().sortedWith(
        compareBy<IndexedValue<Json5TextEdit>> { it.value.offset }
            .thenBy { it.value.length }
            .thenBy { it.index }
    )
    var previousEnd = 0
    ordered.forEach { indexedEdit ->
        val edit = indexedEdit.value
        require(edit.offset + edit.length <= length) { "edit ends outside of the source" }
        // Edits that only touch (offset equal to previousEnd) are allowed.
        require(edit.offset >= previousEnd) { "edits must not overlap" }
        previousEnd = maxOf(previousEnd, edit.offset + edit.length)
    }
    val builder = StringBuilder(this)
    // Applying from the end keeps the offsets of earlier edits valid.
    ordered.asReversed().forEach { indexedEdit ->
        val edit = indexedEdit.value
        builder.replace(edit.offset, edit.offset + edit.length, edit.content)
    }
    return builder.toString()
}

internal fun singleReplacementEdit(source: String, formatted: String): List<Json5TextEdit> {
    if (source == formatted) return emptyList()
    var prefix = 0
    val limit = minOf(source.length, formatted.length)
    while (
        prefix < limit &&
        source[prefix] == formatted[prefix]
    ) {
        prefix++
    }
    var suffix = 0
    // The suffix cannot reach into the prefix: for "aa" to "aaa" the prefix is 2 and the suffix is
    // 0, giving the insertion (2, 0, "a").
    while (
        suffix < source.length - prefix &&
        suffix < formatted.length - prefix &&
        source[source.lastIndex - suffix] == formatted[formatted.lastIndex - suffix]
    ) {
        suffix++
    }
    val length = source.length - prefix - suffix
    val content = formatted.substring(prefix, formatted.length - suffix)
    return listOf(Json5TextEdit(offset = prefix, length = length, content = content))
}
