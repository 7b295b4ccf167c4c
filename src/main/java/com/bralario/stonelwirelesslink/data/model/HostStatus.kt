/*
 * Holds a nullable raw host status integer beside sixteen boolean flags.
 */
package com.bralario.stonelwirelesslink.data.model

/**
 * Nothing here ties the flags to value; a null value may accompany any flag combination.
 */
data class HostStatus(
    val value: Int?,
    val asi5CfgOk: Boolean,
    val asi5Lds0: Boolean,
    val asi5AaAssign: Boolean,
    val asi5AaAvail: Boolean,
    val asi5CfgMode: Boolean,
    val asi3CoexistingMode: Boolean,
    val asi5NopActive: Boolean,
    val asi5Apf: Boolean,
    val asi5Offline: Boolean,
    val asi5PfWarn: Boolean,
    val asi5PfCrit: Boolean,
    val asi5PfDef: Boolean,
    val asi5PsInconsistent: Boolean,
    val asi5PsActive: Boolean,
    val asi5PsFrozen: Boolean,
    val noController: Boolean
)
