// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.util

import java.util.concurrent.ConcurrentHashMap

/**
 * Drops the name, which the platform's Key returns from toString.
 */
class Key<T>(name: String) {
    companion object {
        fun <T> create(name: String) = Key<T>(name)
    }
}

open class UserDataHolderBase {
    private val userData = ConcurrentHashMap<Key<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getUserData(key: Key<T>): T? = userData[key] as T?

    fun <T> putUserData(key: Key<T>, value: T?) {
        if (value == null) userData.remove(key) else userData[key] = value
    }
}
