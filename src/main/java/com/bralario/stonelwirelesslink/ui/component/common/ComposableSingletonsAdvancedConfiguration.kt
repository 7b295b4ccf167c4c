package com.bralario.stonelwirelesslink.ui.component.common

/**
 * The numbering here does not follow the numbering of the referenced objects. For example, lambda2
 * is AdvancedConfigurationLambda12 and lambda10 is AdvancedConfigurationLambda2. Match entries by
 * the referenced name, not by the index in the val name.
 */
internal val lambda1 = AdvancedConfigurationLambda1
internal val lambda2 = AdvancedConfigurationLambda12
internal val lambda3 = AdvancedConfigurationLambda18
internal val lambda4 = AdvancedConfigurationLambda19
internal val lambda5 = AdvancedConfigurationLambda20
internal val lambda6 = AdvancedConfigurationLambda21
internal val lambda7 = AdvancedConfigurationLambda22
internal val lambda8 = AdvancedConfigurationLambda23
internal val lambda9 = AdvancedConfigurationLambda24
internal val lambda10 = AdvancedConfigurationLambda2
internal val lambda11 = AdvancedConfigurationLambda3
internal val lambda12 = AdvancedConfigurationLambda4
internal val lambda13 = AdvancedConfigurationLambda5
internal val lambda14 = AdvancedConfigurationLambda6
internal val lambda15 = AdvancedConfigurationLambda7
internal val lambda16 = AdvancedConfigurationLambda8
internal val lambda17 = AdvancedConfigurationLambda9
internal val lambda18 = AdvancedConfigurationLambda10
internal val lambda19 = AdvancedConfigurationLambda11
internal val lambda20 = AdvancedConfigurationLambda13
internal val lambda21 = AdvancedConfigurationLambda14
internal val lambda22 = AdvancedConfigurationLambda15
internal val lambda23 = AdvancedConfigurationLambda16
internal val lambda24 = AdvancedConfigurationLambda17
