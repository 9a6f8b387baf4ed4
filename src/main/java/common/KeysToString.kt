package common

/** The keys of a set, sorted by their text and joined by commas, for reports. */
fun keysToString(keys: Set<*>): String = keys.map { it.toString() }.sorted().joinToString(",")
