/*
 * Supplies the transition for the operating information page leaving when it is itself popped, for
 * example by its back action.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Nav transition: Operating Information exit pop transition.
 */
internal object OperatingInformationPopExit :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * It drops out downward, the reverse of the upward slide it entered with.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition = animatedContentScope.slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Down,
    )
}
