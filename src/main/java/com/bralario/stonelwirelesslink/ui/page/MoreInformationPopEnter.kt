/*
 * Supplies the transition for the more information page reappearing when a page above it is
 * popped.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Nav transition: More Information enter pop transition.
 */
internal object MoreInformationPopEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * It slides rightward, the reverse of the leftward exit it made when it was covered.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition = animatedContentScope.slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Right,
    )
}
