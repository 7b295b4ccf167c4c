package com.bralario.stonelwirelesslink.ui.component.common

/**
 * The numbering here does not follow the numbering of the referenced objects: lambda21 is
 * AdvancedConfigurationLambda14. The other entries of this table named lambdas that no file holds
 * and were dropped.
 */
internal val lambda21 = AdvancedConfigurationLambda14
