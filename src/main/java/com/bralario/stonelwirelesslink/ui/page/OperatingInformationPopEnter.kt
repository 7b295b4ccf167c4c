/*
 * Supplies the transition for the operating information page coming back into view after a page
 * above it is popped.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Nav transition: Operating Information enter pop transition.
 */
internal object OperatingInformationPopEnter :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * It slides rightward, undoing the leftward exit it made when it was covered.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition = animatedContentScope.slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Right,
    )
}
