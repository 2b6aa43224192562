/*
 * Source of a device id, which is delivered to an IdCallback rather than returned.
 */
package com.solrato.base.core

import com.solrato.base.core.callback.IdCallback

interface IdGetter {
    fun getId(callback: IdCallback)
}
