package li.songe.json5

/**
 * Where a comment stands in the syntax, so a formatter keeps it beside the same tokens.
 */
public enum class Json5CommentSlot {
    /** Between a property name and its colon. */
    AfterPropertyName,

    /** Between a colon and the property value. */
    BeforePropertyValue,

    /** Anywhere else. */
    Other,
}
