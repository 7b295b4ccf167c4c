/*
 * Supplies the enter transition that the nav graph sets on the more information route, sliding
 * that page in when it is navigated to.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Nav transition: More Information enter transition.
 */
internal object MoreInformationEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * Towards Left moves the page leftward, so it comes in from the right edge.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition = animatedContentScope.slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Left,
    )
}
