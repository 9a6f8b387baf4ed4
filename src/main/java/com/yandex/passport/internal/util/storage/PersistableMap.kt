package com.yandex.passport.internal.util.storage

/**
 * A map kept under [name] whose entries can be saved and restored: [serializer] turns an entry's value
 * into its stored form and [parser] reads a stored form back. The entries themselves live in [map].
 */
class PersistableMap<K, V>(
    private val map: MutableMap<K, V>,
    val name: String,
    val serializer: (Any?) -> Any?,
    val parser: (Any?) -> Any?,
) : MutableMap<K, V> by map
