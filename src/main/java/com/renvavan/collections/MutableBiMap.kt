package com.renvavan.collections

/**
 * A BiMap that can be changed. Putting a value that another key already holds fails.
 */
interface MutableBiMap<K, V> : BiMap<K, V>, MutableMap<K, V> {
    override val inverse: MutableBiMap<V, K>
    override val values: MutableSet<V>
}
