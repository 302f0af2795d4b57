package com.renvavan.collections

/**
 * A read-only BiMap over a forward map and its already built backward map. The inverse shares
 * both maps, swapped, so it is made without copying.
 */
internal class BiMapImpl<K, V>(
    private val forward: Map<K, V>,
    private val backward: Map<V, K>
) : BiMap<K, V>, Map<K, V> by forward {

    override val inverse: BiMap<V, K> by lazy { BiMapImpl(backward, forward) }

    override val values: Set<V>
        get() = backward.keys

    override fun equals(other: Any?): Boolean = equals(this, other)

    override fun hashCode(): Int = hashCodeOf(this)

    override fun toString(): String = forward.toString()
}
