/*
 * Holds the four app bar samples (logo, forward, backward and both) as composable lambdas that
 * take a Composer and an Int, so each can be called directly.
 */
package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
internal object AppBarSamples {
  @JvmField
  val logoAppBar: Function2<Composer, Int, Unit> = composableLambdaInstance(1349289905, false,
      LogoAppBarSample) as Function2<Composer, Int, Unit>

  @JvmField
  val forwardAppBar: Function2<Composer, Int, Unit> = composableLambdaInstance(-1098675491, false,
      ForwardAppBarSample) as Function2<Composer, Int, Unit>

  @JvmField
  val backwardAppBar: Function2<Composer, Int, Unit> = composableLambdaInstance(-894850455, false,
      BackwardAppBarSample) as Function2<Composer, Int, Unit>

  @JvmField
  val bothAppBar: Function2<Composer, Int, Unit> = composableLambdaInstance(-789599353, false,
      BothAppBarSample) as Function2<Composer, Int, Unit>
}
