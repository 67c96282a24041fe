package app.sign

/** Orders query parameters by name, so their values enter the signature in a fixed order. */
class ParamComparator : Comparator<Map.Entry<String, String>> {
    override fun compare(a: Map.Entry<String, String>, b: Map.Entry<String, String>): Int =
        a.key.compareTo(b.key)
}
