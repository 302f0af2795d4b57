package com.renvavan.collections

/**
 * Presents a MutableBiMap as a Guava BiMap. Every call goes to the MutableBiMap.
 */
internal class GuavaBiMapWrapper<K, V>(
    val delegate: MutableBiMap<K, V>
) : com.google.common.collect.BiMap<K, V>, MutableMap<K, V> by delegate {

    override fun forcePut(key: K, value: V): V? {
        delegate.inverse.remove(value)
        return delegate.put(key, value)
    }

    override fun inverse(): com.google.common.collect.BiMap<V, K> = delegate.inverse.asGuavaBiMap()

    override val values: MutableSet<V>
        get() = delegate.values

    override fun equals(other: Any?): Boolean = delegate == other

    override fun hashCode(): Int = delegate.hashCode()

    override fun toString(): String = delegate.toString()
}
