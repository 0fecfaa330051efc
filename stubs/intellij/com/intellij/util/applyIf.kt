// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.util

inline fun <T> T.applyIf(condition: Boolean, body: T.() -> T): T = if (condition) body() else this
