/*
 * Covers several helpers from the utilities and common modules under Robolectric.
 * NativeCameraNavigator is built from the application scope with its providers bound explicitly,
 * and is checked by the intents it starts. Other tests check ToastManager,
 * FileHandlerUtil.copyFile, TempFileNameProvider, and the two ViewModel factories, which take
 * instances from Toothpick scopes. Tear-down resets Toothpick, which drops the modules installed
 * during each test.
 */
package com.galvidex.utilities

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.galvidex.base.media.cache.TempFileNameProvider
import com.galvidex.base.viewmodel.ScopedViewModelFactoryProvider
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.common.ui.ToastManager
import com.galvidex.common.util.FileHandlerUtil
import com.galvidex.utilities.file.PingerFileProvider
import com.galvidex.utilities.navigation.NativeCameraNavigator
import com.galvidex.utilities.providers.FileProvider
import com.galvidex.utilities.providers.IntentProvider
import com.galvidex.utilities.providers.StreamProvider
import com.galvidex.utilities.providers.UriProvider
import com.galvidex.utilities.stream.StreamUtils
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import toothpick.Toothpick
import toothpick.config.Module

@RunWith(RobolectricTestRunner::class)
class AppUtilitiesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Toothpick.reset()
    }

    /**
     * Each call installs the same four bindings on the application scope before resolving the
     * navigator.
     */
    private fun navigator(): NativeCameraNavigator = Toothpick.openScope(app).installModules(object : Module() {
        init {
            bind(PingerFileProvider::class.java).toInstance(PingerFileProvider(app))
            bind(IntentProvider::class.java).toInstance(IntentProvider())
            bind(UriProvider::class.java).toInstance(UriProvider())
            bind(FileProvider::class.java).toInstance(FileProvider())
        }
    }).getInstance(NativeCameraNavigator::class.java)

    @Test
    fun cameraIsLaunchedToWriteIntoTheCapturePath() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val capture = File(app.filesDir, "captures/new/photo.jpg")

        navigator().launchCamera(activity, capture.path, 7)

        // nextStartedActivityForResult returns the intent together with the request code it was
        // started with.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        val output = started.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", output.scheme)
        // The output is a content URI from the app's file provider, not a file URI. Launching also
        // creates the capture path's missing parent directory.
        assertEquals("com.galvidex.textfree.call.fileprovider", output.authority)
        assertTrue(capture.parentFile!!.isDirectory)
    }

    @Test
    fun pickerIsLaunchedForImages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        navigator().launchImagePicker(activity, 8)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(8, started.requestCode)
        assertEquals(Intent.ACTION_PICK, started.intent.action)
        assertEquals("image/*", started.intent.type)
    }

    @Test
    fun toastReplacesThePreviousOne() {
        val toastManager = ToastManager(app)

        toastManager.showToast("first")
        toastManager.showToast("second", Toast.LENGTH_LONG)

        assertEquals("second", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        // The first toast is cancelled when the second is shown, so only one stays visible.
        assertTrue(shadowOf(shadowOf(app).shownToasts.first()).isCancelled)
    }

    @Test
    fun fileIsCopiedAndTheOutputClosed() {
        val util = FileHandlerUtil(StreamProvider(), StreamUtils(), FileProvider())
        // 300,000 bytes of a repeating byte pattern, so any reordering or truncation shows up in
        // contentEquals.
        val source = File(app.filesDir, "source.bin").apply { writeBytes(ByteArray(300_000) { it.toByte() }) }
        var closed = false
        val output = object : ByteArrayOutputStream() {
            // close() only records the call and does not close the stream, so the buffer can still
            // be read afterwards.
            override fun close() { closed = true }
        }

        util.copyFile(source.path, output)
        assertTrue(source.readBytes().contentEquals(output.toByteArray()))
        assertTrue(closed)

        closed = false
        // When the source is missing, the output stream is left open.
        util.copyFile(File(app.filesDir, "missing.bin").path, output)
        assertFalse(closed)
    }

    @Test
    fun mediaAndDocumentUrisGetATempFileName() {
        val provider = TempFileNameProvider()
        val media = Uri.parse("content://media/external/images/media/12")
        val document = Uri.parse("content://com.android.providers.media.documents/document/image%3A12")

        // Media and documents content URIs get "photos_tmp_" plus the URI's hashCode. The file URI
        // keeps its last path segment, "photo.jpg".
        assertEquals("photos_tmp_" + media.hashCode(), provider.getFileName(media))
        assertEquals("photos_tmp_" + document.hashCode(), provider.getFileName(document))
        assertEquals("photo.jpg", provider.getFileName(Uri.parse("file:///sdcard/photo.jpg")))
    }

    class SampleViewModel : ViewModel()

    @Test
    fun viewModelsComeFromTheApplicationScope() {
        val viewModel = SampleViewModel()
        Toothpick.openScope(app).installModules(object : Module() {
            init {
                bind(SampleViewModel::class.java).toInstance(viewModel)
            }
        })

        /**
         * ViewModelFactory(app) does not construct a new object: it returns the instance bound in
         * the application scope.
         */
        val created = ViewModelProvider(ViewModelStore(), ViewModelFactory(app))[SampleViewModel::class.java]
        val other = SampleViewModel()
        /**
         * The child scope "screen" binds a second instance. The scoped factory then returns that
         * one instead of the application's.
         */
        val scope = Toothpick.openScopes(app, "screen").installModules(object : Module() {
            init {
                bind(SampleViewModel::class.java).toInstance(other)
            }
        })
        val scoped = ViewModelProvider(ViewModelStore(), ScopedViewModelFactoryProvider.createFactory(scope))[SampleViewModel::class.java]

        /**
         * Identity checks (===) prove the factories returned the bound objects and did not create
         * new ones.
         */
        assertTrue(created === viewModel)
        assertTrue(scoped === other)
    }
}
