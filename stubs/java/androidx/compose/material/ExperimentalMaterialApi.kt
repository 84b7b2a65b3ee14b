// Stand-in: the members of Compose Material (M2) that the app calls. M2 is not served here; these hand on to
// Compose Material3 1.1.2 and Compose Foundation 1.7.0.
package androidx.compose.material

@RequiresOptIn(message = "This material API is experimental and is likely to change or to be removed in the future.")
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalMaterialApi
