/*
 * Draws a column holding one 18sp text, and the enableSecretMenu modifier, given the navigation,
 * is what attaches behaviour to that text.
 */
package com.galvidex.textfree.call.home

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.galvidex.textfree.call.util.support.enableSecretMenu
import navigation.HomeNavigation

@Composable
fun HomeScreen(supportNavigation: HomeNavigation) {
    Column {
        Text(
            text = "launch secret menu",
            modifier = Modifier.enableSecretMenu(supportNavigation),
            fontSize = 18.sp
        )
    }
}
