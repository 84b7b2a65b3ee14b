package com.galvidex.textfree.call

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers

/**
 * Forgets what androidx.startup and WorkManager started: they keep it in static instances, which outlive a test's
 * application, so that the next start is a first one. The process lifecycle (also static) forgets the screens it
 * counted, so that the next application's first screen starts it again (which lets requests go).
 */
fun forgetStartup() {
    ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
    ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
    ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
    val processLifecycle = ProcessLifecycleOwner.get()
    ReflectionHelpers.setField(processLifecycle, "startedCounter", 0)
    ReflectionHelpers.setField(processLifecycle, "resumedCounter", 0)
    ReflectionHelpers.setField(processLifecycle, "pauseSent", true)
    ReflectionHelpers.setField(processLifecycle, "stopSent", true)
}

/**
 * Runs the manifest's androidx.startup provider for [app] as a first start (the billing store, the process
 * lifecycle that lets requests go while a screen is started, WorkManager); Robolectric's application names no
 * process (Android names it after the package).
 */
fun startProvider(app: Application) {
    forgetStartup()
    app.applicationInfo.processName = app.packageName
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
}
