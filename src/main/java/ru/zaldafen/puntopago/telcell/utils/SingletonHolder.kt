/*
 * Creates one shared T from the first getInstance argument under double-checked locking, then
 * returns it and ignores later arguments.
 */
package ru.zaldafen.puntopago.telcell.utils

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            instance ?: creator!!(arg).also { instance = it; creator = null }
        }
    }
}
