/*
 * Exit transition for a navigation destination: when invoked, it slides the leaving content out of
 * the container moving rightward, toward the right edge.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal object DiagnosticDataExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(animatedContentScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        animatedContentScope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right
    )
}
