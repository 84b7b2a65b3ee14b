package com.galvidex.textfree.call.util.helpers

import android.os.AsyncTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs work off the main thread, one task after another, on a thread named after the task.
 */
@Singleton
class ThreadHandler @Inject constructor() {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "ThreadHandler").apply { isDaemon = true }
    }

    /** Runs [task]'s background work on this handler's thread; its result reaches the main thread. */
    fun <R> execute(task: AsyncTask<Void, Void, R>): AsyncTask<Void, Void, R> = task.executeOnExecutor(executor)

    fun <P> execute(task: AsyncTask<P, *, *>, vararg params: P) {
        task.executeOnExecutor(executor, *params)
    }

    fun runInBackground(task: Runnable, name: String) {
        executor.execute {
            Thread.currentThread().name = name
            task.run()
        }
    }
}
