package com.solrato.base.core.data

/**
 * Attribution result handed to XCallback.onAttribution.
 */
class AttributionData
