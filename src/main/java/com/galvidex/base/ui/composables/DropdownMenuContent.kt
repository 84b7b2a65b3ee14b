package com.galvidex.base.ui.composables

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** A menu of [options] named by [optionName]; a choice hands [onItemSelected] the option, a dismissal null. */
@Composable
fun <T> DropdownMenuContent(
    options: List<T>,
    expanded: Boolean,
    optionName: @Composable (T) -> String,
    onItemSelected: (T?) -> Unit,
) {
    DropdownMenu(expanded = expanded, onDismissRequest = { onItemSelected(null) }) {
        options.forEach { option ->
            DropdownMenuItem(text = { Text(optionName(option)) }, onClick = { onItemSelected(option) })
        }
    }
}
