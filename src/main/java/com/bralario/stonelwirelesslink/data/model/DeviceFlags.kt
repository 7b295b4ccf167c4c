/*
 * Holds a mutable set of per-device booleans: discovery and selection state, one-shot action flags
 * (wink, export, import, copy, paste), connectability, and one pending-write marker per
 * configurable item. Every field is a var, so equality and hash code follow whatever values the
 * flags hold at the moment of comparison.
 */
package com.bralario.stonelwirelesslink.data.model

/**
 * A no-argument instance starts with every flag false except isConnectable, which starts true.
 */
data class DeviceFlags(
    var allCharacteristicsDiscovered: Boolean = false,
    var discoveryFlag: Boolean = false,
    var selectedFlag: Boolean = false,
    var winkFlag: Boolean = false,
    var exportFlag: Boolean = false,
    var importFlag: Boolean = false,
    var copyFlag: Boolean = false,
    var pasteFlag: Boolean = false,
    var isConnectable: Boolean = true,
    var valveTagWritePending: Boolean = false,
    var valveDescWritePending: Boolean = false,
    var addlInfoWritePending: Boolean = false,
    var addressWritePending: Boolean = false,
    var pendingAddressWritePending: Boolean = false,
    var baudWritePending: Boolean = false,
    var pendingBaudWritePending: Boolean = false,
    var deviceDesignatorWritePending: Boolean = false,
    var platformConfigWritePending: Boolean = false, // Platform configuration write pending flag
    var protocolConfigWritePending: Boolean = false, // Protocol configuration write pending flag
    var advancedProtocolConfigWritePending: Boolean = false, // Advanced protocol configuration write pending flag
    var parameterImageWritePending: Boolean = false, // Parameter image write pending flag
    )
