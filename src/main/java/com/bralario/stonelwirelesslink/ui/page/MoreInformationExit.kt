/*
 * Supplies the exit transition of the more information route, used when another page is pushed on
 * top of it.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Nav transition: More Information exit transition.
 */
internal object MoreInformationExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * It leaves leftward, the same direction it entered by, so a push reads as one motion.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition = animatedContentScope.slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Left,
    )
}
