/*
 * Enter transition for a navigation destination: when invoked, it slides the incoming content into
 * the container moving leftward, so it arrives from the right edge.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object DiagnosticDataEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(animatedContentScope: AnimatedContentTransitionScope<NavBackStackEntry>) = 
        animatedContentScope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left
    )
}
