package com.renvavan.collections

/**
 * Presents a Guava BiMap as a MutableBiMap. Every call goes to the Guava map.
 */
internal class MutableBiMapWrapper<K, V>(
    val delegate: com.google.common.collect.BiMap<K, V>
) : MutableBiMap<K, V>, MutableMap<K, V> by delegate {

    override val inverse: MutableBiMap<V, K>
        get() = delegate.inverse().asMutableBiMap()

    override val values: MutableSet<V>
        get() = delegate.values

    override fun equals(other: Any?): Boolean = equals(this, other)

    override fun hashCode(): Int = hashCodeOf(this)

    override fun toString(): String = delegate.toString()
}
