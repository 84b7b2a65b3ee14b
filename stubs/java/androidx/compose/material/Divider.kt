// Stand-in: Compose Material (M2)'s Divider, not served here; it hands on to Compose Material3 1.1.2's.
package androidx.compose.material

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun Divider(modifier: Modifier = Modifier, color: Color) {
    androidx.compose.material3.Divider(modifier = modifier, color = color)
}
