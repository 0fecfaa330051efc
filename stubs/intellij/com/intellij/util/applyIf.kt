// Stand-in for the IntelliJ Platform.
package com.intellij.util

inline fun <T> T.applyIf(condition: Boolean, body: T.() -> T): T = if (condition) body() else this
