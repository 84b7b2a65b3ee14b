package com.galvidex.textfree.call

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.room.RoomDatabase
import java.util.concurrent.ThreadPoolExecutor
import org.robolectric.util.ReflectionHelpers

/**
 * Closes a database of the app once the app's work on it has finished: Room's I/O pool (arch_disk_io, which runs the
 * DAOs' queries) holds no task and no other thread runs database code (waits at most 20 s). Room deadlocks when it
 * closes a database that another thread is opening (the closer holds Room's close lock and waits for the file's
 * lock, which the opener holds while it waits for the close lock): the database is opened here before it is closed,
 * so that an opening that came late is over.
 */
fun RoomDatabase.closeWhenIdle() {
    val defaultExecutor = ReflectionHelpers.getField<Any>(ArchTaskExecutor.getInstance(), "mDefaultTaskExecutor")
    val io = ReflectionHelpers.getField<ThreadPoolExecutor>(defaultExecutor, "mDiskIO")
    val end = System.currentTimeMillis() + 20_000
    while (io.activeCount > 0 || io.queue.isNotEmpty() || threadsInDatabaseCode().isNotEmpty()) {
        if (System.currentTimeMillis() > end) {
            System.err.println("closeWhenIdle: still busy after 20 s: ${threadsInDatabaseCode()}")
            break
        }
        Thread.sleep(10)
    }
    if (isOpen) {
        openHelper.writableDatabase
        close()
    }
}

private fun threadsInDatabaseCode() = Thread.getAllStackTraces().filter { (thread, stack) ->
    thread != Thread.currentThread() && stack.any { frame ->
        listOf("android.database.sqlite.", "androidx.sqlite.", "androidx.room.").any { frame.className.startsWith(it) }
    }
}.keys.map { it.name }
