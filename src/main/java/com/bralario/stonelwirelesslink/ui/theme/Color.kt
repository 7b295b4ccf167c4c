package com.bralario.stonelwirelesslink.ui.theme

import androidx.compose.ui.graphics.Color

// The palette of R.color (res/values/colors.xml); keep both in step.
val Gray1 = Color(0xFF2B2B2B) // gray_one
val Gray2 = Color(0xFF3C3C3C) // gray_two
val Gray3 = Color(0xFF1E1E1E) // gray_three
val Gray4 = Color(0xFF5A5A5A) // gray_four
val NeonGreen = Color(0xFF39B54A) // green, the brand colour
val LightGreen = Color(0xFF8BC34A) // light_green
val Orange = Color(0xFFFF9800)
val Red = Color(0xFFE53935)
val Yellow = Color(0xFFFFEB3B)
val White = Color(0xFFFFFFFF)
val Black = Color(0xFF000000)
