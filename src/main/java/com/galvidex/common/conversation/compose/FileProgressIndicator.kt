/*
 * Draws one clickable row for a file in a conversation: the file's name, shortened when long,
 * above a linear progress bar that shows only during transfer.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.galvidex.base.ui.theme.AppTheme

/** A file's row: its name, and its transfer's [progress] (0 to 1) while [isInProgress]. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileProgressIndicator(
    fileName: String,
    progress: Float,
    isInProgress: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // Click and long click act on the whole column, padding included, and the FileItem test tag
    // lets UI tests find the row.
    Column(modifier = Modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick).padding(8.dp).testTag("FileItem")) {
        // Only names over 24 characters take FileNameTruncator's result, so a name of exactly 24
        // characters is shown whole.
        Text(text = FileNameTruncator.truncateFileName(24, fileName).takeIf { fileName.length > 24 } ?: fileName, color = AppTheme.colors.primaryText)
        if (isInProgress) {
            LinearProgressIndicator(progress = progress)
        }
    }
}
