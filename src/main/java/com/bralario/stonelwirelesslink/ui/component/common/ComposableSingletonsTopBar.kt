package com.bralario.stonelwirelesslink.ui.component.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each top-bar block is wrapped once here and shared by callers. Each integer is a composition
 * group key, so keys must stay unique; false turns off change tracking.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsTopBar {
  @JvmField
  val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(1349289905, false,
      TopBarLambda1) as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-1098675491, false,
      TopBarLambda2) as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(-894850455, false,
      TopBarLambda3) as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(-789599353, false,
      TopBarLambda4) as Function2<Composer, Int, Unit>
}
