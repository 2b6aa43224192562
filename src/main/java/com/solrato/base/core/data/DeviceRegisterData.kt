package com.solrato.base.core.data

/**
 * Result of the device registration, handed to XCallback.successful.
 */
data class DeviceRegisterData(val registerId: String)
