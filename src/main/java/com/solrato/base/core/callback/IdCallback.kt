package com.solrato.base.core.callback

interface IdCallback {
    /**
     * id is "" when the device gave none; fromCache tells that it came from the id cache.
     */
    fun onId(id: String, type: IdType, fromCache: Boolean = false)
}
