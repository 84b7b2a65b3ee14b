/*
 * Supplies SwipeToDismiss thresholds: for either direction, a row is dismissed once dragged 75% of
 * the way to its dismissed position.
 */
package com.galvidex.base.ui.composables.lists

import androidx.compose.material.DismissDirection
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@OptIn(ExperimentalMaterialApi::class)
internal val DismissThresholdFactory: (DismissDirection) -> ThresholdConfig = { FractionalThreshold(0.75f) }
