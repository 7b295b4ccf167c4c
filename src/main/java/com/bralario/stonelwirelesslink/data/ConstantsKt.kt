/*
 * Holds the product page and manual link strings for each model identifier, plus defaults for when
 * no identifier matches. Setting JvmName makes Java callers use ConstantsKt.AN_WEBSITE; without it
 * the class would be named after the file plus Kt, ConstantsKtKt.
 */
@file:JvmName("ConstantsKt")

package com.bralario.stonelwirelesslink.data

const val AN_WEBSITE = "http://www.manufacturer.example/flowcontrol/valve-automation/valve-controllers/axiom-an"
const val AN_MANUAL = "https://www.manufacturer.example/globalassets/sharepoint/imported/7an70en.pdf"
/**
 * Holds the same text as AN_WEBSITE.
 */
const val ANX_WEBSITE = "http://www.manufacturer.example/flowcontrol/valve-automation/valve-controllers/axiom-an"
const val ANX_MANUAL = "https://www.manufacturer.example/globalassets/sharepoint/imported/7anx70en.pdf"
const val AMI_WEBSITE = "http://www.manufacturer.example/flowcontrol/valve-automation/valve-controllers/axiom-ami/"
const val AMI_MANUAL = "https://www.manufacturer.example/globalassets/sharepoint/imported/7ami70en.pdf"
const val AX_WEBSITE = "http://www.manufacturer.example/flowcontrol/valve-automation/valve-controllers/axiom-ax-explosionproof/"
const val AX_MANUAL = "https://www.manufacturer.example/globalassets/sharepoint/imported/7ax70en.pdf"
const val PI_WEBSITE = "http://www.manufacturer.example/flowcontrol/valve-automation/valve-controllers/prism-pi/"
const val PI_MANUAL = "https://www.manufacturer.example/globalassets/sharepoint/imported/7pi70en.pdf"
const val EC_WEBSITE = "http://www.manufacturer.example/flowcontrol/valve-automation/limit-switches/eclipse/"
const val EC_MANUAL = "https://www.manufacturer.example/globalassets/sharepoint/imported/7ec70en.pdf"
const val ISP_WEBSITE = "https://www.partner.example/en-US/Products/ISP/"
const val ISP_MANUAL = "http://bit.ly/39lnYe"

/**
 * The same page as AN_WEBSITE except for a trailing slash.
 */
const val DEFAULT_WEBSITE = "http://www.manufacturer.example/flowcontrol/valve-automation/valve-controllers/axiom-an/"
/**
 * Points to a general download page rather than one model's manual.
 */
const val DEFAULT_MANUAL = "https://www.manufacturer.example/flowcontrol/brands/brand/downloadables/installation-manuals-valve-communication-products/"
