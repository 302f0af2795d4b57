package com.renvavan.collections

/**
 * A bidirectional map with one-to-one relations, providing an inverse view.
 */
interface BiMap<K, out V> : Map<K, V> {
    /**
     * The inverse maps each value back to its key. One-to-one keeps values free of duplicates.
     */
    val inverse: BiMap<@UnsafeVariance V, K>
    override val values: Set<V>
}
