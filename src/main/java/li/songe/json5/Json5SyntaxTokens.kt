package li.songe.json5

/**
 * 一次扫描生成的紧凑 token 数组视图。
 *
 * @property size token 数量
 */
class Json5SyntaxTokens internal constructor(private val data: IntArray) {

    init {
        // Each token is three ints: kind ordinal, start, and exclusive end.
        require(data.size % TOKEN_WIDTH == 0)
    }

    /**
     * token 数量
     */
    val size: Int
        get() = data.size / TOKEN_WIDTH

    /**
     * token 下标范围
     */
    val indices: IntRange
        get() = 0 until size

    /**
     * token 是否为空
     */
    val isEmpty: Boolean
        get() = data.isEmpty()

    /**
     * token 是否不为空
     */
    val isNotEmpty: Boolean
        get() = data.isNotEmpty()

    /**
     * 读取指定位置的 token 类型
     *
     * @param index token 下标
     * @return token 类型
     */
    fun kindAt(index: Int): Json5SyntaxKind {
        return Json5SyntaxKind.entries[data[offset(index)]]
    }

    /**
     * 读取指定位置的 token 起点
     *
     * @param index token 下标
     * @return 起点下标
     */
    fun startAt(index: Int): Int {
        return data[offset(index) + START_OFFSET]
    }

    /**
     * 读取指定位置的 token 终点
     *
     * @param index token 下标
     * @return 终点下标
     */
    fun endAt(index: Int): Int {
        return data[offset(index) + END_OFFSET]
    }

    override fun equals(other: Any?): Boolean {
        // Two instances are equal when their token data match, whatever array holds them.
        return this === other || other is Json5SyntaxTokens && data.contentEquals(other.data)
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }

    override fun toString(): String {
        return "Json5SyntaxTokens(size=$size)"
    }

    private fun offset(index: Int): Int {
        // Checks against the token count, not the int count.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
        return index * TOKEN_WIDTH
    }

    private companion object {
        const val TOKEN_WIDTH = 3

        const val START_OFFSET = 1

        const val END_OFFSET = 2
    }
}
