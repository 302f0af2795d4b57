@file:JvmMultifileClass
@file:JvmName("BiMapsKt")

package com.renvavan.collections

import com.google.common.collect.HashBiMap

/**
 * Unwrapping instead of wrapping again means a round trip returns the original object.
 */
fun <K, V> com.google.common.collect.BiMap<K, V>.asMutableBiMap(): MutableBiMap<K, V> =
    if (this is GuavaBiMapWrapper<K, V>) {
        this.delegate
    } else {
        MutableBiMapWrapper(this)
    }

fun <K, V> MutableBiMap<K, V>.asGuavaBiMap(): com.google.common.collect.BiMap<K, V> =
    if (this is MutableBiMapWrapper<K, V>) {
        this.delegate
    } else {
        GuavaBiMapWrapper(this)
    }

fun <K, V> mutableBiMapOf(
    vararg pairs: Pair<K, V>
): MutableBiMap<K, V> {
    // The pair count presizes the backing HashBiMap.
    val map = HashBiMap.create<K, V>(pairs.size).asMutableBiMap()
    map.putAll(pairs)
    return map
}

fun <K, V> Map<K, V>.toMutableBiMap(): MutableBiMap<K, V> {
    val map = HashBiMap.create<K, V>(this.size).asMutableBiMap()
    map.putAll(this)
    return map
}
