package gid

/**
 * A gid request's answer: the gid info (updated in place) and the token it came with, if valid.
 */
class GidRefreshResult(val gidInfo: GidInfo2, val token: GidToken?)
