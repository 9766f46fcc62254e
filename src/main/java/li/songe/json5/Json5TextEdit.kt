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

    /**
     * Only signs are checked; offset and length are not checked against any text.
     */
    init {
        require(offset >= 0) { "offset must not be negative" }
        require(length >= 0) { "length must not be negative" }
    }
}
