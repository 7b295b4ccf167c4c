/*
 * Supplies the enter transition of the operating information route, used when that page is
 * navigated to.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Nav transition: Operating Information enter transition.
 */
internal object OperatingInformationEnter :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * It rises from the bottom edge, unlike the sideways slides used when another page covers it.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition = animatedContentScope.slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Up,
    )
}
