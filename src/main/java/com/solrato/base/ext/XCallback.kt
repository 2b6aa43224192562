package com.solrato.base.ext

import com.solrato.base.core.data.AttributionData
import com.solrato.base.core.data.DeviceRegisterData

/**
 * Callback of JPSky.init, called on the main thread.
 */
abstract class XCallback {
    abstract fun successful(registerId: DeviceRegisterData)

    abstract fun error(info: String)

    abstract fun onAttribution(data: AttributionData)
}
