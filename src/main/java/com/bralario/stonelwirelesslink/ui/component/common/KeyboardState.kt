package com.bralario.stonelwirelesslink.ui.component.common

// Simple two-state enum
enum class KeyboardState { Opened, Closed }
