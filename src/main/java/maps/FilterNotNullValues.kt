package maps

/** The entries of [map] whose values are not null, in the same order. */
fun <K, V : Any> filterNotNullValues(map: Map<K, V?>): Map<K, V> {
    val result = LinkedHashMap<K, V>()
    for ((key, value) in map) {
        if (value != null) result[key] = value
    }
    return result
}
