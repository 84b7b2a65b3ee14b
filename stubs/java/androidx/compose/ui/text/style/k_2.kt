// Stand-in: an obfuscated name of the Compose text library that the inbox row compares its title weight with
// (the weight that draws an unread title in the highlight colour).
package androidx.compose.ui.text.style

import androidx.compose.ui.text.font.FontWeight

object k_2 {
    object b {
        fun d(): FontWeight = FontWeight.Bold
    }
}
