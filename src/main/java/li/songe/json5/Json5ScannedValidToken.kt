/*
 * Sealed subtype of Json5ScannedToken that the identifier, number, string and simple token classes
 * implement.
 */
package li.songe.json5

public sealed interface Json5ScannedValidToken : Json5ScannedToken
