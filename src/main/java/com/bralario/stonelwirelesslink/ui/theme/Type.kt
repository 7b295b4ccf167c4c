/*
 * Builds the app's text styles on a single font family bundled as four font resources. The
 * Material 3 typography takes every role's default metrics and only swaps in this family, while
 * bralarioTextStyle builds styles from scratch out of a size from BralarioTextStyleType and a
 * caller-chosen weight.
 */
package com.bralario.stonelwirelesslink.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.bralario.stonel.R

/**
 * Each Font maps one resource to the weight that selects it, so a style asks for Normal, Medium,
 * Bold or Black and the matching file is used.
 */
val MavenPro = FontFamily(
    Font(R.font.maven_pro_regular, FontWeight.Normal),
    Font(R.font.maven_pro_medium, FontWeight.Medium),
    Font(R.font.maven_pro_bold, FontWeight.Bold),
    Font(R.font.maven_pro_black, FontWeight.Black),
)

/**
 * copy keeps every other field of the receiver, such as size, line height and letter spacing, and
 * changes only the family.
 */
private fun TextStyle.mavenPro() = copy(fontFamily = MavenPro)

// The Material 3 defaults, set in Maven Pro.
val BralarioTypography = Typography().run {
    // run makes this the receiver, so each unqualified role name on the right reads the default
    // Typography's style, not the new one being built.
    Typography(
        displayLarge = displayLarge.mavenPro(),
        displayMedium = displayMedium.mavenPro(),
        displaySmall = displaySmall.mavenPro(),
        headlineLarge = headlineLarge.mavenPro(),
        headlineMedium = headlineMedium.mavenPro(),
        headlineSmall = headlineSmall.mavenPro(),
        titleLarge = titleLarge.mavenPro(),
        titleMedium = titleMedium.mavenPro(),
        titleSmall = titleSmall.mavenPro(),
        bodyLarge = bodyLarge.mavenPro(),
        bodyMedium = bodyMedium.mavenPro(),
        bodySmall = bodySmall.mavenPro(),
        labelLarge = labelLarge.mavenPro(),
        labelMedium = labelMedium.mavenPro(),
        labelSmall = labelSmall.mavenPro(),
    )
}

/**
 * Only one size is defined so far; each added entry is a new size callers can pass.
 */
enum class BralarioTextStyleType(val fontSize: TextUnit) {
    BODY_BASE(16.sp),
}

/**
 * Unlike the Material roles, this TextStyle starts empty, so line height, letter spacing and every
 * field other than family, size and weight stay unspecified.
 */
fun bralarioTextStyle(type: BralarioTextStyleType, weight: FontWeight) =
    TextStyle(fontFamily = MavenPro, fontSize = type.fontSize, fontWeight = weight)

// Text fields that take no type or weight use the body size at normal weight.
val bralarioTextStyle = bralarioTextStyle(BralarioTextStyleType.BODY_BASE, FontWeight.Normal)
