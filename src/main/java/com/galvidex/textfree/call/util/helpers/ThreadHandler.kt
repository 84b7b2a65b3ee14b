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

    fun <P> execute(task: AsyncTask<P, *, *>, vararg params: P) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *params)
    }

    fun runInBackground(task: Runnable, name: String) {
        executor.execute {
            Thread.currentThread().name = name
            task.run()
        }
    }
}
