/*
 * Supplies the exit transition of the operating information route, used when another page, such as
 * advanced configuration, is pushed over it.
 */
package com.bralario.stonelwirelesslink.ui.page

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Nav transition: Operating Information exit transition.
 */
internal object OperatingInformationExit :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * It slides out leftward, matching the more information page's own leftward exit.
     */
    override fun invoke(
        animatedContentScope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition = animatedContentScope.slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Left,
    )
}
