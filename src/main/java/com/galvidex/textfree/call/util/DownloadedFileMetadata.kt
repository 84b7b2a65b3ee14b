package com.galvidex.textfree.call.util

import com.bumptech.glide.load.DataSource
import java.io.File

/**
 * Small class to hold a downloaded file together with the dataSource that
 * was used to get the file and whether it was the first resource
 */
data class DownloadedFileMetadata(
    val resource: File?,
    val dataSource: DataSource?,
    val isFirstResource: Boolean
)
