package com.galvidex.textfree.call.communications.executor

import com.galvidex.common.logger.PingerLogger
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs the communications work one task at a time, in the order it was submitted, on one
 * background thread. A task that throws is logged with its name.
 */
@Singleton
class SingleThreadExecutorService @Inject constructor(private val pingerLogger: PingerLogger) : AbstractExecutorService() {

    private val executor = Executors.newSingleThreadExecutor()

    fun submit(task: Runnable, name: String): Future<*> = executor.submit {
        try {
            task.run()
        } catch (e: RuntimeException) {
            pingerLogger.error("$name failed: $e")
        }
    }

    override fun execute(command: Runnable) = executor.execute(command)

    override fun shutdown() = executor.shutdown()

    override fun shutdownNow(): MutableList<Runnable> = executor.shutdownNow()

    override fun isShutdown() = executor.isShutdown

    override fun isTerminated() = executor.isTerminated

    override fun awaitTermination(timeout: Long, unit: TimeUnit) = executor.awaitTermination(timeout, unit)
}
