package store

import adload.AdLoadTimer

/**
 * Process-wide holder of four AdLoadTimer instances, created on first access.
 */
object SharedStore {
    val primary = AdLoadTimer()
    val secondary = AdLoadTimer()
    val tertiary = AdLoadTimer()
    val quaternary = AdLoadTimer()
}
