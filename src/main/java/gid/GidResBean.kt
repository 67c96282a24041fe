/*
 * Pairs an optional parsed gid record with an optional token. Either may be null.
 */
package gid

data class GidResBean(
    val gidInfoInternal: GidInfo2? = null,
    val gidToken: GidToken? = null
)
