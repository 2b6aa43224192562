package com.solrato.base.core.callback

/**
 * The name is part of the id cache key.
 */
enum class IdType {
    OAID, USER_AGENT
}
