// Stand-in: the members of Compose Material (M2) that the app calls. M2 is not served here; these hand on to
// Compose Material3 1.1.2 and Compose Foundation 1.7.0.
package androidx.compose.material

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

@Composable
fun Card(modifier: Modifier = Modifier, shape: Shape, content: @Composable () -> Unit) {
    androidx.compose.material3.Card(modifier = modifier, shape = shape) { content() }
}
