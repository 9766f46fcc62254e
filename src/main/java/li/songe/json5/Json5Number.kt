package li.songe.json5

/**
 * A JSON5 number kept as the text of a JSON number, so no digit is lost to a Double or Long: hex is
 * written in decimal, a leading `+` is dropped, `.5` reads 0.5 and `5.` reads 5. `Infinity`,
 * `-Infinity` and `NaN` have no JSON form and stay words.
 */
@ConsistentCopyVisibility
public data class Json5Number internal constructor(
    public val text: String,
)
