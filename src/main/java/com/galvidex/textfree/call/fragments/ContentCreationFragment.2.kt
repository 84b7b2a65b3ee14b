/*
 * Runs the message compose bar of a conversation screen: the text field, the send button,
 * attached-media previews, an emoji keyboard, a gallery preview and a sliding row of attach
 * buttons. The fragment reads the recipient, thread and any draft from its arguments or saved
 * state, then passes them to ContentCreationViewModel. It renders the media list and one-shot
 * commands that the view model emits back. Sending builds a MessageSender from the view model's
 * MessageSendInfo and runs it on an IO coroutine. The keyboard listener, the response listener and
 * the click listener share the emojiVisible, galleryPreviewVisible and isSoftKeyboardUp flags to
 * decide which panel is shown.
 */
package com.galvidex.textfree.call.fragments

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.provider.MediaStore
import android.text.ClipboardManager
import android.text.Editable
import android.text.TextUtils
import android.util.Pair
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import camera.WorkaroundForGrantingPermissionsInCamera
import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.base.media.helpers.BitmapUtils
import com.galvidex.base.media.helpers.ImageHelper
import com.galvidex.base.mvi.FlowObserver
import com.galvidex.base.permissions.PermissionHelper
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.base.util.SdkChecker
import com.galvidex.common.logger.LogAggregator
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.messaging.MessageUtils
import com.galvidex.common.store.preferences.AddressingPreferences
import com.galvidex.common.store.preferences.BrazePreferences
import com.galvidex.common.store.preferences.DevicePreferences
import com.galvidex.common.ui.ToastManager
import com.galvidex.common.util.FragmentAnnotation
import com.galvidex.common.util.UserInteractionManager
import com.galvidex.permissions.PermissionChecker
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.app.TFApplication
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.beans.GroupContactInfo
import com.galvidex.textfree.call.beans.UserProfile
import com.galvidex.textfree.call.communications.BsmCommunicationsCallback
import com.galvidex.textfree.call.communications.CommunicationsModel
import com.galvidex.textfree.call.conversation.presentation.contentcreation.AttachedMediaUiModel
import com.galvidex.textfree.call.conversation.presentation.contentcreation.ContentCreationArguments
import com.galvidex.textfree.call.conversation.presentation.contentcreation.ContentCreationViewModel
import com.galvidex.textfree.call.conversation.presentation.contentcreation.ContentCreationViewModel.ContentCreationAction
import com.galvidex.textfree.call.conversation.presentation.contentcreation.MessageSendInfo
import com.galvidex.textfree.call.conversation.view.AttachedMediaAdapter
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.emojicons.EmojiconEditText
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.keyboard.KeyboardManager
import com.galvidex.textfree.call.keyboard.KeyboardManager.KeyboardState
import com.galvidex.textfree.call.keyboard.ObservableView
import com.galvidex.textfree.call.logging.PingerAdjustLogger
import com.galvidex.textfree.call.logging.PingerBrazeLogger
import com.galvidex.textfree.call.messages.sender.base.MessageSenderFactory
import com.galvidex.textfree.call.net.requests.phone.GetCarrierInfoRequest
import com.galvidex.textfree.call.ui.ImageKeyboardEditText
import com.galvidex.textfree.call.ui.conversation.ConversationKeyboardListener
import com.galvidex.textfree.call.util.AnimatorEndListener
import com.galvidex.textfree.call.util.EncryptionUtils
import com.galvidex.textfree.call.util.MediaType
import com.galvidex.textfree.call.util.OverlayListener
import com.galvidex.textfree.call.util.group.GroupUtils
import com.galvidex.textfree.call.util.helpers.LinkHelper
import com.galvidex.textfree.call.util.helpers.MediaHelper
import com.galvidex.textfree.call.util.helpers.PingerStringUtils
import com.galvidex.textfree.call.util.helpers.TextConverter
import com.galvidex.textfree.call.util.helpers.ThreadHandler
import com.galvidex.utilities.ScreenUtils
import com.galvidex.utilities.file.FileHandler
import com.galvidex.utilities.file.PingerFileProvider
import com.galvidex.utilities.keyboard.KeyboardUtils
import com.galvidex.utilities.media.MediaUtils
import com.galvidex.utilities.network.NetworkUtils
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import com.galvidex.utilities.phonenumber.PhoneNumberNormalizer
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import com.galvidex.utilities.phonenumber.ShortCodeUtils
import debug.Assertions
import debug.BuildConfig
import debug.Checks
import emoji.Emojicon
import events.Events
import java.io.File
import java.util.ArrayList
import java.util.logging.Level
import javax.inject.Inject
import keyboard.KeyboardManagerBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import scroll.ScrollHelper
import com.galvidex.textfree.call.fragments.MessageSendCallback
import sender.MessageSender
import watcher.SimpleTextWatcher

/**
 * Content creation fragment.
 */
@FragmentAnnotation
open class ContentCreationFragment : PingerFragment(), EmojiconKeyboardFragment.EmojiconKeyboardListener, View.OnTouchListener, GalleryPreviewFragment.GalleryPreviewListener, EmojiconEditText.CommitCallback {
	/**
	 * Read when text is restored and when a draft image is cleared; the stored draftMessage is
	 * used only when the arguments carry no non-empty message.
	 */
	@Inject
	 lateinit var addressingPreferences: AddressingPreferences

	@Inject
	 lateinit var bitmapUtils: BitmapUtils

	@Inject
	 lateinit var brazePreferences: BrazePreferences

	/**
	 * saveDraft uses this to persist the current text and media path for threadId when the
	 * fragment pauses.
	 */
	@Inject
	 lateinit var communicationsModel: CommunicationsModel

	@Inject
	 lateinit var crashlyticsLogger: CrashlyticsLogger

	@Inject
	 lateinit var devicePreferences: DevicePreferences

	@Inject
	 lateinit var dialogHelper: DialogHelper

	@Inject
	 lateinit var encryptionUtils: EncryptionUtils

	@Inject
	 lateinit var fileHandler: FileHandler

	@Inject
	 lateinit var fileProvider: PingerFileProvider

	@Inject
	 lateinit var groupUtils: GroupUtils

	@Inject
	 lateinit var imageHelper: ImageHelper

	@Inject
	 lateinit var keyboardUtils: KeyboardUtils

	@Inject
	 lateinit var linkHelper: LinkHelper

	@Inject
	 lateinit var logAggregator: LogAggregator

	@Inject
	 lateinit var mediaHelper: MediaHelper

	@Inject
	 lateinit var mediaUtils: MediaUtils

	/**
	 * A new sender is created from this factory for every send, based on the sender type that the
	 * view model chose.
	 */
	@Inject
	 lateinit var messageSenderFactory: MessageSenderFactory

	@Inject
	 lateinit var networkUtils: NetworkUtils

	@Inject
	 lateinit var permissionChecker: PermissionChecker

	@Inject
	 lateinit var permissionHelper: PermissionHelper

	@Inject
	 lateinit var phoneNumberFormatter: PhoneNumberFormatter

	@Inject
	 lateinit var phoneNumberNormalizer: PhoneNumberNormalizer

	@Inject
	 lateinit var phoneNumberValidator: PhoneNumberValidator

	@Inject
	 lateinit var pingerAdjustLogger: PingerAdjustLogger

	@Inject
	 lateinit var pingerBrazeLogger: PingerBrazeLogger

	@Inject
	 lateinit var pingerStringUtils: PingerStringUtils

	@Inject
	 lateinit var profile: UserProfile

	@Inject
	 lateinit var screenUtils: ScreenUtils

	@Inject
	 lateinit var sdkChecker: SdkChecker

	@Inject
	 lateinit var shortCodeUtils: ShortCodeUtils

	@Inject
	 lateinit var textConverter: TextConverter

	/**
	 * Caches carrier identifiers per E164 address. checkCarrierInfo and makeGetCarrierInfoWSCall
	 * read it before making any network request, and the response handler writes to it.
	 */
	@Inject
	 lateinit var textfreeGateway: TextfreeGateway

	@Inject
	 lateinit var tfApplication: TFApplication

	@Inject
	 lateinit var threadHandler: ThreadHandler

    @Inject
    lateinit var toastManager: ToastManager

	@Inject
     lateinit var userInteractionManager: UserInteractionManager

	@Inject
	lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created in onViewCreated and scoped to this fragment, so it must not be touched before the
     * view exists.
     */
    lateinit var contentCreationViewModel: ContentCreationViewModel

    /**
     * Runs message sends and the carrier-info request off the main thread. Its coroutines do not
     * follow the view lifecycle.
     */
    private val coroutineScope: CoroutineScope =
        CoroutineScope(Dispatchers.IO)

    /**
     * Message text UI element.
     */
    private var messageText: ImageKeyboardEditText? = null

    /**
     * Emoji button.
     */
    private var emojiButton: View? = null

    /**
     * The attach-row buttons below, together with emojiButton, slide in and out through
     * translationX in the open and close animation sets.
     */
    private var galleryButton: View? = null

    private var cameraButton: View? = null

    private var attachButton: ImageView? = null

    private var sendButton: ImageView? = null

    /**
     * Attached media recycler view. Holds adapter for media to be attached.
     */
    private var attachedMediaRecyclerView: RecyclerView? = null

    /**
     * Built in onActivityCreated. onConfigurationChanged, onSaveInstanceState and the focus
     * handlers dereference it with !!, so they depend on that step having run.
     */
    private var keyboardManager: KeyboardManager? = null

    /**
     * Its x position records whether the attach options are open; see isAttachOptionsExpanded.
     */
    private var animatedComposeContainer: View? = null

    private var attachOptionsContainer: View? = null

    /**
     * A fallback member list for isValidGroup when the group store has no members for
     * groupPhoneNumber. It is saved with the instance state.
     */
    private var groupMembers: ArrayList<GroupContactInfo>? = null

    /**
     * Adapter for the attached media.
     */
    private var attachedMediaAdapter: AttachedMediaAdapter? = null

    /**
     * Timestamp used to calculate delay between Message field is focused and soft keyboard is up
     */
    private var timeMessageTextWasLastFocusedMs = 0L

    /**
     * Host for the emoji keyboard child fragment. It is made visible before the fragment is added
     * and is set to GONE once the emoji fragment reports that it detached.
     */
    private var emojiContainer: FrameLayout? = null

    /**
     * These two flags mirror whether the emoji and gallery child fragments are shown. The detach
     * callbacks reset them, and the hide methods check them before doing anything.
     */
    private var emojiVisible = false

    private var galleryPreviewVisible = false

    /**
     * Receives numeric overlay instructions when panels open or close and when a sent item is
     * added. Every call first goes through isValidOverlayListener.
     */
    private var overlayListener: OverlayListener? = null

    /**
     * Group ID this fragment acts upon, -1 when there is none.
     */
    private var groupId: Long = -1

    /**
     * The single-recipient address. A non-empty value makes the recipient valid and is the key for
     * carrier-info lookups.
     */
    private var addressE164: String? = null

    /**
     * Thread id, used for the draft and for sending.
     */
    private var threadId: Long = 0

    /**
     * Phone number of the group.
     */
    private var groupPhoneNumber: String? = null

    /**
     * Output file path for the current camera capture, assigned on a background thread each time a
     * capture starts. It is only written to saved state once it has been initialized.
     */
    private lateinit var capturePath: String

    /**
     * For photo captures this ends up equal to capturePath, because startCaptureIntentOnUi
     * overwrites the path that startImageCaptureActivity set. The 1017 result hands it to
     * updateWithMediaPath and then clears it.
     */
    private var cameraCapturePath: String? = null

    /**
     * Path or link of the staged media. It feeds hasContent, the hint text and the saved draft,
     * and only this class can set it.
     */
    var draftImage: String? = null
        private set

    /**
     * Its child order decides which layer is drawn on top. The open animation brings the options
     * container forward, and closing brings the compose container forward.
     */
    private lateinit var topLevelContainer: RelativeLayout

    /**
     * The last started open and close animation sets. isAttachOptionsExpanded checks whether they
     * are running, and each toggle detaches the opposite one if it is still running.
     */
    private var openOptionsAnimationSet: AnimatorSet? = null

    private var closeOptionsAnimationSet: AnimatorSet? = null

    /**
     * Kept after a send so that retrySendMessage can resend the same prepared message and
     * onDestroy can detach its callback.
     */
    private var lastUsedSender: MessageSender? = null

    private lateinit var contentCreationResponseListener: ResponseListener

    private var messageTextWatcher: SimpleTextWatcher? = null

    /**
     * A value of zero or less means prepareMessageSendInfo stamps the message with the current
     * wall-clock time instead.
     */
    private var latestConversationItemTimestamp = 0L

    private var conversationListSeparator: View? = null

    private var inputFieldSeparator: View? = null

    private var scrollController: ScrollHelper.ScrollController? = null

    /**
     * Set when the emoji keyboard is requested while the soft keyboard is up. onKeyboardDown then
     * shows the emoji keyboard once the soft keyboard has gone.
     */
    private var shouldShowEmojiFragment = false

    private var isSoftKeyboardUp = false

    /**
     * Created at most once, in handleArguments, and only for a non-group conversation.
     * makeGetCarrierInfoWSCall does nothing over the network while it is null.
     */
    private var getCarrierInfoRequest: GetCarrierInfoRequest? = null

    /**
     * onViewCreated has already run at this point in the fragment lifecycle, so the views and the
     * view model exist before the saved state and the arguments are applied.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Checks.check(BuildConfig.DEBUG && lifecycleActivity != null, "Activity is null!!!")
        Checks.check(BuildConfig.DEBUG && arguments != null, "Arguments is null!!!")

        lifecycleActivity?.let { activity ->
            keyboardManager = KeyboardManagerBuilder(
                activity,
                activity.findViewById<ObservableView>(R.id.observable_view),
            ).build().also {
                // One listener object serves both as the keyboard state listener and as the
                // keyboard height listener.
                KeyboardStateListener(
                    it,
                    devicePreferences,
                    pingerLogger,
                    logAggregator,
                    profile,
                ).let { listener ->
                    it.setKeyboardStateListener(listener)
                    it.setKeyboardHeightListener(listener)
                }
            }
        }

        // Saved state is applied before the arguments. handleArguments uses the restored groupId,
        // addressE164 and threadId as defaults, so arguments without those keys keep the restored
        // values.
        savedInstanceState?.let { handleSavedInstance(it) }

        handleArguments(arguments)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Handles results only when this fragment receives them. Captures are launched from the
        // parent fragment when there is one.
        when (requestCode) {
            // Any result with this request code that carries a data URI replaces the gallery
            // filter selection and hands the URI to the view model.
            1016 -> {
                if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                    clearGalleryPreviewSelection()
                    contentCreationViewModel.onMediaUriReceived(data.data)
                }
            }

            // Photo capture: startCaptureIntentOnUi uses this request code for images. The file at
            // capturePath is reported as a non-video capture and then staged as the draft media.
            1017 -> {
                if (resultCode == Activity.RESULT_OK) {
                    contentCreationViewModel.onMediaCaptured(capturePath, false)

                    updateWithMediaPath(cameraCapturePath)

                    cameraCapturePath = null
                }
            }

            // Video capture is accepted when the output file is non-empty, or when the result is
            // OK and includes a data URI. A cancelled capture that left an empty file is ignored.
            1037 -> {
                val file = File(capturePath)

                val fileHasLength = file.length() > 0
                val fileExistsOnFileSystemButNotEmpty = resultCode == Activity.RESULT_OK && data != null && data.data != null

                if (fileHasLength || fileExistsOnFileSystemButNotEmpty) {
                    contentCreationViewModel.onMediaCaptured(capturePath, true)
                    // Only a path recognized as video is also selected as the attachment.
                    // cameraCapturePath is cleared only in that case.
                    if (mediaUtils.isVideo(capturePath)) {
                        contentCreationViewModel.onMediaSelected(capturePath)
                        cameraCapturePath = null
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Throws if onActivityCreated has not yet built the keyboard manager.
        keyboardManager!!.onConfigurationChanged(newConfig)
        updateViewsWithOrientation()
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both capture items run only after the storage permission request grants access. The
            // lambda is the grant callback.
            CONTEXT_MENU_TAKE_IMAGE -> lifecycleActivity?.let {
                permissionHelper.askForStoragePermission(
                    getString(
                        R.string.storage_permission_explanation,
                        getString(R.string.app_name)
                    ),
                    it,
                    permissionChecker,
                    permissionRequester,
                ) {
                    startImageCaptureActivity()
                }
            }
            CONTEXT_MENU_TAKE_VIDEO -> lifecycleActivity?.let {
                permissionHelper.askForStoragePermission(
                    getString(
                        R.string.storage_permission_explanation,
                        getString(R.string.app_name)
                    ),
                    it,
                    permissionChecker,
                    permissionRequester,
                ) {
                    startVideoCaptureActivity()
                }
            }
            // Returns true right away because the view model handles the paste itself. The other
            // branches fall through to the superclass result.
            R.id.menu_item_media_object_paste_picture -> {
                contentCreationViewModel.onMediaPaste()
                return true
            }
        }
        return super.onContextItemSelected(item)
    }

    /**
     * Loading, send and short-code commands act directly. Every other command first clears the
     * staged draft image, both in memory and in preferences, and refreshes the send button and
     * hint before its own branch runs.
     */
    private fun handleViewCommand(command: ContentCreationAction) {
        when (command) {
            is ContentCreationAction.SetMediaLoading -> updateSendButton(!command.loading)

            is ContentCreationAction.SendMessage -> sendMessage(command.messageSendInfo)

            is ContentCreationAction.ShowCannotSendMediaToShortCode -> showDialog(command.messageId)

            else -> {
                draftImage = null
                addressingPreferences.clearDraftImage()
                handleContentChange()
                when (command) {
                    is ContentCreationAction.ShowMediaCannotBeAttached -> {
                        val message = getString(command.messageId)
                        toastManager.showToast(message, Toast.LENGTH_SHORT)
                    }

                    is ContentCreationAction.ShowVideoDurationExceeded -> {
                        draftImage = null
                        addressingPreferences.clearDraftImage()
                        handleContentChange()
                        showDialog(command.messageId)
                    }

                    is ContentCreationAction.SendErrorRejectedMembers -> {
                        prepareMessageSendInfo(command.messageSendInfo)
                        val errorMessage = Message.obtain()
                        errorMessage.what = 4046
                        errorMessage.arg1 = command.errorCode
                        errorMessage.obj = command.groupMemberAddresses
                        requestService.dispatchMessage(errorMessage)
                    }
                    else -> { /* Intentionally left blank. */ }
                }
            }
        }
    }

    /**
     * Reverses the open animation. The compose container moves from the options' right edge back
     * to its own left, the attach button turns from 180 to 0 degrees, and each option button
     * slides from translationX 0 to minus its left offset, which puts it at the parent's left
     * edge.
     */
    private fun createCloseAnimationSet(): AnimatorSet {
        return AnimatorSet().apply {
            val rotateAttachButtonClose = ObjectAnimator.ofFloat(attachButton, "rotation", DEGREE_ROTATION_180, 0f).apply {
                addUpdateListener {
                    closeAnimationUpdate(it)
                }
            }

            playTogether(
                ObjectAnimator.ofFloat(
                    animatedComposeContainer,
                    "x",
                    attachOptionsContainer!!.right.toFloat(),
                    animatedComposeContainer!!.left.toFloat(),
                ),
                rotateAttachButtonClose,
                ObjectAnimator.ofFloat(
                    cameraButton,
                    TRANSLATION_X,
                    0f,
                    -cameraButton!!.left.toFloat(),
                ),
                ObjectAnimator.ofFloat(
                    galleryButton,
                    TRANSLATION_X,
                    0f,
                    -galleryButton!!.left.toFloat(),
                ),
                ObjectAnimator.ofFloat(
                    emojiButton,
                    TRANSLATION_X,
                    0f,
                    -emojiButton!!.left.toFloat(),
                ),
            )

            interpolator = OvershootInterpolator(1f)

            duration = EXPAND_ANIMATION_DURATION
        }
    }

    /**
     * Swaps the attach icon partway through the close animation. Below a fraction of 0.7 it still
     * shows the close icon, and from 0.7 on it shows the camera icon. With a duration of 250 ms
     * and no interpolation, that happens at about 175 ms.
     */
    private fun closeAnimationUpdate(valueAnimator: ValueAnimator) {
        if (valueAnimator.animatedFraction >= CHANGE_ATTACH_ICON_THRESHOLD) {
            attachButton!!.setImageResource(R.drawable.ic_camera)
        } else {
            attachButton!!.setImageResource(R.drawable.ic_close_gray)
        }
    }

    /**
     * Each option button starts at translationX equal to minus its left offset. For example, a
     * button whose left is 96 starts at translationX -96, so it appears at the parent's left edge
     * and slides right to its laid-out place at 0. At the same time the compose container moves
     * from the options' left edge to their right edge.
     */
    private fun createOpenAnimationSet(): AnimatorSet {
        return AnimatorSet().apply {
            val rotateAttachButtonOpen = ObjectAnimator.ofFloat(attachButton, "rotation", 0f, DEGREE_ROTATION_180).apply {
                addUpdateListener {
                    openAnimationUpdate(it)
                }
            }

            playTogether(
                ObjectAnimator.ofFloat(
                    animatedComposeContainer,
                    "x",
                    attachOptionsContainer!!.left.toFloat(),
                    attachOptionsContainer!!.right.toFloat(),
                ),
                rotateAttachButtonOpen,
                ObjectAnimator.ofFloat(
                    cameraButton,
                    TRANSLATION_X,
                    -cameraButton!!.left.toFloat(),
                    0f,
                ),
                ObjectAnimator.ofFloat(
                    galleryButton,
                    TRANSLATION_X,
                    -galleryButton!!.left.toFloat(),
                    0f,
                ),
                ObjectAnimator.ofFloat(
                    emojiButton,
                    TRANSLATION_X,
                    -emojiButton!!.left.toFloat(),
                    0f,
                ),
            )

            interpolator = OvershootInterpolator(1f)

            duration = EXPAND_ANIMATION_DURATION

            // Raises the options above the compose container only if they are still open when the
            // animation ends, so a close that started meanwhile keeps the compose layer on top.
            addListener(object : AnimatorEndListener() {
                override fun onAnimationEnd(animation: Animator) {
                    if (isAttachOptionsExpanded) {
                        topLevelContainer.bringChildToFront(attachOptionsContainer)
                    }
                }
            })
        }
    }

    private fun openAnimationUpdate(valueAnimator: ValueAnimator) {
        if (valueAnimator.animatedFraction >= CHANGE_ATTACH_ICON_THRESHOLD) {
            attachButton!!.setImageResource(R.drawable.ic_close_gray)
        } else {
            attachButton!!.setImageResource(R.drawable.ic_camera)
        }
    }

    /**
     * A success saves the returned carrier info for addressE164 and returns it. An error returns
     * null, and it stores the error's arg2 as text only when arg2 is 5. A null response returns
     * null with nothing saved.
     */
    private fun getCarrierInfoWSResponse(response: Message?): String? {
        var carrierInfo: String? = null
        if (response != null) {
            if (!MessageUtils.isError(response)) {
                carrierInfo = (response.obj as GetCarrierInfoRequest.Response).carrierInfo

                textfreeGateway.saveCarrierInfo(addressE164, carrierInfo)
            } else {
                if (response.arg2 == 5) {
                    textfreeGateway.saveCarrierInfo(addressE164, response.arg2.toString())
                }
                pingerLogger.info("Error retrieving carrier info for $addressE164")
            }
        }
        return carrierInfo
    }

    /**
     * A media path in the arguments wins. It is staged through the storage permission callback,
     * and the stored preference draft is skipped. Otherwise a non-empty preference draft image is
     * handed straight to the view model without a permission request.
     */
    private fun getDraft(arguments: Bundle) {
        if (arguments.containsKey(KEY_MEDIA_PATH)) {
            val mediaPath = arguments.getString(KEY_MEDIA_PATH)
            if (!mediaPath.isNullOrEmpty()) {
                draftImage = arguments.getString(KEY_MEDIA_PATH)

                runSafely {
                    getDraftAfterPermission(arguments)
                }
                return
            }
        }

        // There was no mediaPath in the args, so we have to get it from the preferences
        if (!addressingPreferences.draftImage.isNullOrEmpty()) {
            draftImage = addressingPreferences.draftImage
            contentCreationViewModel.onMediaSelected(draftImage)
        }
    }

    /**
     * The path is read from the arguments again inside the grant callback, so the bundle must
     * still hold it when permission is granted.
     */
    private fun getDraftAfterPermission(arguments: Bundle) {
        lifecycleActivity?.let {
            permissionHelper.askForStoragePermission(
                getString(
                    R.string.storage_permission_explanation,
                    getString(R.string.app_name)
                ),
                it,
                permissionChecker,
                permissionRequester,
            ) {
                updateWithMediaPath(arguments.getString(KEY_MEDIA_PATH))
            }
        }
    }

    /**
     * Every argument except the message is re-read on each call. invalidateData relies on this to
     * switch conversations. Views must already exist, because attachButton and messageText are
     * dereferenced with !!.
     */
    private fun handleArguments(arguments: Bundle?) {
        Assertions.assertTrue(BuildConfig.DEBUG && arguments != null && arguments.containsKey(KEY_SENDER_TYPE), ERROR_MESSAGE_MISSING_SENDER_TYPE)

        arguments?.let { bundle ->
            val isInviteMessage = bundle.getSerializable(KEY_SENDER_TYPE) is MessageSenderFactory.MessageSenderType &&
                bundle.getSerializable(KEY_SENDER_TYPE) as MessageSenderFactory.MessageSenderType == MessageSenderFactory.MessageSenderType.INVITE
            // Hiding the attach button also removes the only way to open the attach options row
            // for invite senders.
            if (isInviteMessage) {
                // Invite messages can't have attachments
                attachButton!!.visibility = View.GONE
            }

            // Runs before the recipient fields below are read, so any media found is reported to
            // the view model before updateArguments supplies the new recipient.
            getDraft(bundle)

            // The current values act as defaults. An absent key leaves the restored or previous
            // groupId, address or threadId unchanged. The group phone number has no default and
            // becomes null when it is missing.
            groupId = bundle.getLong(KEY_GROUP_ID, groupId)
            addressE164 = bundle.getString(KEY_ADDRESS_E164, addressE164)
            threadId = bundle.getLong(KEY_THREAD_ID, threadId)
            groupPhoneNumber = bundle.getString("group_phone_number")
            if (bundle.getSerializable(KEY_GROUP_MEMBER_LIST) != null) {
                groupMembers = bundle.getSerializable(KEY_GROUP_MEMBER_LIST) as ArrayList<GroupContactInfo>
            }

            // An argument message is applied once and then removed, so a later handleArguments
            // call or restore does not apply it again. Without one, a non-empty preference draft
            // replaces whatever text the field holds.
            if (bundle.containsKey(KEY_MESSAGE) && !bundle.getString(KEY_MESSAGE).isNullOrEmpty()) {
                messageText!!.setText(bundle.getString(KEY_MESSAGE))
                messageText!!.setSelection(0)
                bundle.remove(KEY_MESSAGE)
            } else if (!addressingPreferences.draftMessage.isNullOrEmpty()) {
                messageText!!.setText(addressingPreferences.draftMessage)
            }
            // Appends the profile signature unless the text already ends with it. Setting the text
            // also triggers the text watcher, which updates the send button.
            setMessageTextUsingSignature(false)
            handleContentChange()
            // The carrier request targets the address of the ConversationFragment found by tag,
            // not addressE164. It is only built when that fragment exists and groupId is negative,
            // and the lookup then starts on the IO scope.
            if (getCarrierInfoRequest == null) {
                val fragment = lifecycleActivity?.supportFragmentManager?.findFragmentByTag("conversation_fragment")
                if (fragment is ConversationFragment) {
                    if (groupId < 0L) {
                        getCarrierInfoRequest = GetCarrierInfoRequest(fragment.addressE164)
                        updateCarrierInfo(null)
                    }
                }
            }
            // The view model gets the final recipient data, including a null groupPhoneNumber when
            // it is absent from this bundle.
            contentCreationViewModel.updateArguments(ContentCreationArguments(addressE164, groupMembers, groupPhoneNumber, groupId))
        }
    }

    /**
     * A true value shows the attachment strip and the upper separator and hides the input-field
     * separator. A false value does the reverse.
     */
    private fun setupAttachmentView(removeLastItem: Boolean) {
        if (removeLastItem) {
            attachedMediaRecyclerView!!.visibility = View.VISIBLE

            conversationListSeparator!!.visibility = View.VISIBLE
            inputFieldSeparator!!.visibility = View.GONE
        } else {
            attachedMediaRecyclerView!!.visibility = View.GONE

            conversationListSeparator!!.visibility = View.GONE
            inputFieldSeparator!!.visibility = View.VISIBLE
        }
    }

    /**
     * Updates the send button and the hint after the content changed.
     */
    private fun handleContentChange() {
        updateSendButton()
        updateHintText()
    }

    /**
     * Flips emojiVisible rather than setting it. Callers only reach this when the emoji keyboard
     * is not showing: SHOW_EMOJI checks !emojiVisible first, and the deferred path runs after the
     * keyboard goes down.
     */
    private fun handleEmojiFragmentDisplay() {
        emojiContainer!!.visibility = View.VISIBLE
        showEmojiconKeyboard()
        emojiVisible = !emojiVisible
        setAttachedImageResource(isAttachOptionsExpanded, emojiVisible)
    }

    /**
     * Called before handleArguments. A restored media path is staged again through the view model.
     * capturePath is assigned only when the key was saved, so it stays uninitialized if no capture
     * had started.
     */
    private fun handleSavedInstance(savedInstanceState: Bundle) {
        keyboardManager!!.restoreInstanceState(savedInstanceState)
        draftImage = if (savedInstanceState.containsKey(KEY_MEDIA_PATH)) {
            savedInstanceState.getString(KEY_MEDIA_PATH)
        } else {
            null
        }
        if (!draftImage.isNullOrEmpty()) {
            updateWithMediaPath(draftImage)
        }
        groupId = savedInstanceState.getLong(KEY_GROUP_ID)
        addressE164 = savedInstanceState.getString(KEY_ADDRESS_E164)
        threadId = savedInstanceState.getLong(KEY_THREAD_ID)
        savedInstanceState.getString("capture_path")?.let { capturePath = it }
        messageText!!.setText(savedInstanceState.getString(KEY_MESSAGE))
    }

    /**
     * Indicates that we have some content.
     *
     * @return true if message has text or media
     */
    private fun hasContent(): Boolean {
        return hasText() || !draftImage.isNullOrEmpty()
    }

    /**
     * Indicates if we have text in message field.
     *
     * @return true if message has text
     */
    private fun hasText(): Boolean {
        // Whitespace-only input such as three spaces has a trimmed length of 0, so it does not
        // count as text for enabling send or for the sent body.
        return !messageText!!.text.isNullOrEmpty() && TextUtils.getTrimmedLength(messageText!!.text) != 0
    }

    /**
     * Does nothing when the emoji keyboard is not flagged as visible. It resets the flag right
     * away rather than waiting for onEmojiDetached, then redraws the attach icon for the new
     * state.
     */
    private fun hideEmojiconKeyboard() {
        if (emojiVisible) {
            Checks.check(BuildConfig.DEBUG && lifecycleActivity != null, "Activity is null")

            val manager = childFragmentManager
            Checks.check(BuildConfig.DEBUG, "Support fragment manager is null")

            manager.b1(TAG_EMOJI_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            emojiVisible = false
            setAttachedImageResource(isAttachOptionsExpanded, emojiVisible)
        }
    }

    /**
     * Unlike the emoji path, this leaves galleryPreviewVisible set. onGalleryPreviewDetached
     * clears it once the child fragment goes away.
     */
    private fun hideGalleryPreviewFragment() {
        if (galleryPreviewVisible) {
            Checks.check(BuildConfig.DEBUG && lifecycleActivity != null, "Activity is null")

            val manager = childFragmentManager
            Checks.check(BuildConfig.DEBUG, "Support fragment manager is null")

            // An IllegalStateException from the fragment manager is swallowed, leaving the preview
            // on screen.
            try {
                manager.b1(TAG_GALLERY_PREVIEW_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } catch (e: IllegalStateException) {
                // The back stack can't be popped after the state was saved.
            }
        }
    }

    /**
     * Listeners and the context-menu registration are wired here. setUpListeners adds the send,
     * attach and text behaviour afterwards. attachedMediaAdapter must already be built, because
     * the recycler view takes it as is.
     */
    private fun initViews(view: View) {
        topLevelContainer = view.findViewById(R.id.top_level_container)
        attachButton = view.findViewById(R.id.attach_button)
        sendButton = view.findViewById(R.id.send_button)
        messageText = view.findViewById(R.id.message)
        messageText!!.isDrawingCacheEnabled = true
        messageText!!.setOnTextContextMenuListener(this)
        // Focus and click both record the moment the user entered the field. The recording only
        // starts while the keyboard is down, so it measures how long the keyboard takes to come
        // up.
        messageText!!.onFocusChangeListener = View.OnFocusChangeListener { v: View, hasFocus: Boolean -> onMessageFocusChanged(v, hasFocus) }
        messageText!!.setOnClickListener { v: View -> onMessageClicked(v) }
        emojiContainer = view.findViewById(R.id.emoji_container)
        animatedComposeContainer = view.findViewById(R.id.animable_container)
        attachOptionsContainer = view.findViewById(R.id.attach_options_container)
        conversationListSeparator = view.findViewById(R.id.view_conversation_list_separator)
        inputFieldSeparator = view.findViewById(R.id.view_input_field_separator)
        updateViewsWithOrientation()
        registerForContextMenu(messageText!!)
        val clickListener = ClickListener()
        emojiButton = view.findViewById(R.id.emoji_button)
        emojiButton!!.setOnClickListener(clickListener)
        galleryButton = view.findViewById(R.id.gallery_button)
        galleryButton!!.setOnClickListener(clickListener)
        cameraButton = view.findViewById(R.id.camera_button)
        cameraButton!!.setOnClickListener(clickListener)
        registerForContextMenu(cameraButton!!)
        attachedMediaRecyclerView = view.findViewById<RecyclerView>(R.id.rv_attachments).apply {
            adapter = attachedMediaAdapter
            layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    /**
     * Only gaining focus matters, and only while the keyboard is down. Losing focus, or focusing
     * with the keyboard already up, leaves the timestamp as it is.
     */
    private fun onMessageFocusChanged(
        view: View,
        hasFocus: Boolean,
    ) {
        if (hasFocus) {
            if (keyboardManager!!.keyboardState == KeyboardState.KEYBOARD_DOWN) {
                // Timestamp here, since currently keyboard is down and there will be a delay until it is shown
                timeMessageTextWasLastFocusedMs = SystemClock.elapsedRealtime()
            }
        }
    }

    private fun onMessageClicked(view: View) {
        if (keyboardManager!!.keyboardState == KeyboardState.KEYBOARD_DOWN) {
            // Timestamp here, since currently keyboard is down and there will be a delay until it is shown
            timeMessageTextWasLastFocusedMs = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Checks if the group is in a valid state: it has more than 1 member.
     *
     * @return true if the group is valid
     */
    private fun isValidGroup(): Boolean {
        val members = groupUtils.getGroupMemberAddresses(groupPhoneNumber)
        return if (members != null && members.size > 1) {
            true
        } else if (groupMembers != null) {
            groupMembers!!.size > 1
        } else false
    }

    /**
     * Reports a null listener as a logged AssertionError instead of throwing, and returns whether
     * callers may send overlay instructions.
     */
    private fun isValidOverlayListener(): Boolean {
        return if (overlayListener == null) {
            crashlyticsLogger.logError(AssertionError("overlayListener is null"), null)

            false
        } else {
            true
        }
    }

    /**
     * Checks if the current recipient is valid: we have an address or a group with more than one member
     *
     * @return true if the current recipient is valid
     */
    private fun isValidRecipient(): Boolean {
        return !addressE164.isNullOrEmpty() || isValidGroup()
    }

    /**
     * Must run off the main thread, because the request call blocks. A non-empty carrier ID passed
     * in, or one cached for addressE164, stops it before any request and makes it return null.
     * Only an empty value leads to a network call.
     */
    private fun makeGetCarrierInfoWSCall(getCarrierInfo: String?): String? {
        Checks.check(Looper.myLooper() != Looper.getMainLooper(), "Shouldn't call this method on the UI thread!")

        val currentCarrierId: String? = getCarrierInfo.takeIf { it.isNullOrEmpty().not() }
            ?: if (!addressE164.isNullOrEmpty()) {
                textfreeGateway.getCarrierInfo(addressE164)
            } else {
                getCarrierInfo
            }

        if (!currentCarrierId.isNullOrEmpty()) {
            return null
        }
        val getCarrierInfoRequest = this.getCarrierInfoRequest
        return if (getCarrierInfoRequest != null) {
            val getCarrierInfoResponse: Message? = getCarrierInfoRequest.call()
            getCarrierInfoWSResponse(getCarrierInfoResponse)
        } else {
            null
        }
    }

    /**
     * Toggles the attach options.
     */
    private fun onAttachedClicked() {
        checkCarrierInfo()

        if (galleryPreviewVisible) {
            hideGalleryPreviewFragment()
            if (!messageText!!.hasFocus()) {
                messageText!!.requestFocus()
            }
        } else if (emojiVisible) {
            hideEmojiconKeyboard()
            if (!messageText!!.hasFocus()) {
                messageText!!.requestFocus()
            }
        }

        if (!isAttachOptionsExpanded) {
            openAttachOptions()
        } else {
            closeAttachOptions()
        }
    }

    /**
     * Runs after the emoji fragment detaches and emojiVisible is already false, so the icon is
     * redrawn for the non-emoji state before the overlay listener is notified.
     */
    private fun onEmojiDetachedOnUi() {
        emojiContainer!!.visibility = View.GONE
        setAttachedImageResource(isAttachOptionsExpanded, emojiVisible)
        if (isValidOverlayListener()) {
            overlayListener?.onOverlayInstruction(1001)
        }
    }

    /**
     * For an encoded image, the string is decoded on the calling thread. The bitmap is then
     * decoded and saved in the background, and the saved file is staged as media if the fragment
     * is still alive. It returns false in that case and true when the text is not an encoded
     * image.
     */
    private fun onEncodedImagePaste(encodedImage: String): Boolean {
        val result: Boolean
        // Check if paste content is encoded image
        if (encryptionUtils.isEncodedImage(encodedImage)) {
            object : AsyncTask<String?, Void?, String?>() {
                override fun doInBackground(vararg supportInputData: String?): String? {
                    var bitmap: Bitmap? = null
                    if (supportInputData[0] != null) {
                        bitmap = bitmapUtils.decodeBitmap(supportInputData[0]!!)
                    }
                    return if (bitmap != null) bitmapUtils.saveBitmap(bitmap) else null
                }

                override fun onPostExecute(supportString: String?) {
                    if (uiHandler.isFragmentAlive(this@ContentCreationFragment)) {
                        super.onPostExecute(supportString)
                        if (!supportString.isNullOrEmpty()) {
                            updateWithMediaPath(supportString)
                            // Clear any focus so we will close keyboard
                            messageText!!.clearFocus()
                        }
                    }
                }
            }.execute(encryptionUtils.decodeImage(encodedImage))
            // Returns before the background task finishes, so the result does not tell whether
            // decoding succeeded.
            result = false
        } else {
            result = true
        }
        return result
    }

    private fun onGalleryPreviewDetachedOnUi() {
        view?.findViewById<View>(R.id.gallery_preview_container)?.visibility = View.GONE
        if (isValidOverlayListener()) {
            overlayListener?.onOverlayInstruction(1001)
        }
    }

    /**
     * Offline, the whole field is replaced with the pasted text. Online, a background check
     * decides whether the link is an image. If it is, the link is staged as media and removed from
     * the text. Either way it returns false once the check has started.
     */
    private fun onLinkPaste(
        text: String,
        link: String,
    ): Boolean {
        val result: Boolean
        if (!networkUtils.isNetworkAvailable) {
            // Show link as text when we don't have internet connection
            messageText!!.setText(text)
            // The cursor goes to the end of the text, capped at the message limit. With a limit of
            // 100, a 120-character paste puts the cursor at 100, and a 40-character paste puts it
            // at 40.
            messageText!!.setSelection(
                if (text.length < resources.getInteger(R.integer.message_limit))
                    text.length
                else
                    resources.getInteger(R.integer.message_limit),
            )
            result = true
        } else {
            threadHandler.execute(object : AsyncTask<Void?, Void?, Boolean?>() {
                override fun doInBackground(vararg supportInputData: Void?): Boolean {
                    return mediaHelper.isMediaLink(link, MediaType.IMAGE)
                }

                override fun onPostExecute(supportBoolean: Boolean?) {
                    if (uiHandler.isFragmentAlive(this@ContentCreationFragment)) {
                        val pasteText: String
                        if (supportBoolean == true) {
                            updateWithMediaPath(link)
                            // Removes every case-sensitive occurrence of the link, so the
                            // remaining text keeps only the words around it.
                            pasteText = text.replace(link, "", ignoreCase = false)
                        } else {
                            pasteText = text
                        }
                        messageText!!.setText(pasteText)
                        messageText!!.setSelection(
                            if (pasteText.length < resources.getInteger(R.integer.message_limit))
                                pasteText.length
                            else
                                resources.getInteger(R.integer.message_limit),
                        )
                    }
                }
            })
            result = false
        }
        return result
    }

    /**
     * A running close animation has its listeners removed and its reference dropped, so
     * isAttachOptionsExpanded stops treating it as running. The new open set then takes over.
     */
    private fun openAttachOptions() {
        Checks.check(BuildConfig.DEBUG && !isAttachOptionsExpanded, "Attach options must be expanded to be closed!")
        pingerLogger.info("ContentCreationFragment: openAttachOptions() called")

        if (closeOptionsAnimationSet != null && closeOptionsAnimationSet!!.isRunning) {
            closeOptionsAnimationSet!!.removeAllListeners()
            closeOptionsAnimationSet = null
        }

        openOptionsAnimationSet = createOpenAnimationSet().apply {
            start()
        }
    }

    /**
     * Builds the sender for this send and records analytics without sending. sendMessage and the
     * rejected-members error path both call it, and retrySendMessage later reuses the sender it
     * leaves behind.
     */
    private fun prepareMessageSendInfo(messageSendInfo: MessageSendInfo) {
        Checks.check(BuildConfig.DEBUG && arguments != null && arguments!!.containsKey(KEY_SENDER_TYPE), ERROR_MESSAGE_MISSING_SENDER_TYPE)

        // Captured before the sender is prepared and passed with the conversation-item callback,
        // so the overlay can measure from the moment of the send.
        val timeSendButtonPressed = SystemClock.elapsedRealtime()
        lastUsedSender = messageSenderFactory.createSender(messageSendInfo.senderType)

        if (!hasText()) {
            pingerAdjustLogger.logEvent(getString(R.string.message_token))
        }

        // A message without attachments marks a plain text event. One with attachments logs a
        // rich-text event at most once a day.
        if (messageSendInfo.attachments.isNullOrEmpty()) {
            brazePreferences.markEvent(Events.Name.TEXT_SENT)
        } else {

            analytics.event(Events.Name.RICH_TEXT_SENT).into(Braze).logOnceADay()
        }
        // Whitespace-only text is sent as an empty body. The timestamp comes from the latest
        // conversation item when one is set and from the current time otherwise.
        lastUsedSender?.prepare(
            if (!hasText()) "" else messageText!!.text.toString(),
            messageSendInfo.attachments,
            threadId,
            if (latestConversationItemTimestamp > 0) latestConversationItemTimestamp else System.currentTimeMillis(),
        )

        when (messageSendInfo) {
            is MessageSendInfo.SetMediaLoading -> lastUsedSender?.setContent(messageSendInfo.content)
            is MessageSendInfo.ShowMedia -> lastUsedSender?.setContent(messageSendInfo.content)
            is MessageSendInfo.ShowText -> lastUsedSender?.setContent(messageSendInfo.content)
            else -> {}
        }
        // After the send succeeds, the field is reset to just the signature, the staged media is
        // cleared and every attachment is removed, with null meaning all.
        lastUsedSender?.setCallback(object : MessageSendCallback {
            override fun onMessageSent() {
                setMessageTextUsingSignature(true)
                resetMediaSelection()
                contentCreationViewModel.removeAttachment(null)
            }

            override fun onConversationItemAdded(item: ConversationItem?) {
                if (isValidOverlayListener()) {
                    overlayListener?.onOverlayInstruction(1004, item, timeSendButtonPressed)
                }
            }

            override fun onSendButtonEnabled(enable: Boolean) {
                updateSendButton(enable)
            }
        })
    }

    /**
     * The send runs on the IO scope. Request 2015 is dispatched only after send returns and only
     * on that coroutine, so its order relative to UI work is not fixed.
     */
    private fun sendMessage(messageSendInfo: MessageSendInfo) {
        prepareMessageSendInfo(messageSendInfo = messageSendInfo)

        coroutineScope.launch {
            lastUsedSender?.send()
            requestService.dispatch(2015)
        }
    }

    /**
     * Logs the delay between the moment the user taps on the message field
     * and the moment the soft keyboard is shown.
     */
    private fun sendPerfEventForKeyboardShowOnMessageSelect() {
        val requestEditTextFocusTimeElapsedMS = SystemClock.elapsedRealtime()
        val messageClickedTimeElapsedMS = timeMessageTextWasLastFocusedMs
        timeMessageTextWasLastFocusedMs = 0L
        // A zero timestamp means the field was not entered while the keyboard was down, so nothing
        // is logged. Entering at 10,000 ms of uptime and the keyboard rising at 11,500 ms logs 1.5
        // seconds. Delays of 20 seconds or more, and negative ones, are dropped.
        if (messageClickedTimeElapsedMS > 0) {
            val delaySeconds = (requestEditTextFocusTimeElapsedMS - messageClickedTimeElapsedMS) / 1000f
            if (delaySeconds >= 0f && delaySeconds < 20f) {
                pingerLogger.log(Level.INFO, "sendPerfEventForKeyboardShowOnMessageSelect delay = $delaySeconds")

                logAggregator.logPerformance(
                    delaySeconds,
                    "Message to Keyboard up",
                )
            }
        }
    }

    /**
     * The emoji state takes priority over the expanded state. While emoji is visible the button
     * shows the keyboard selector, even when the row is open.
     */
    private fun setAttachedImageResource(
        isExpanded: Boolean,
        isEmojiVisible: Boolean,
    ) {
        if (isEmojiVisible) {
            attachButton!!.setImageResource(R.drawable.conversation_keyboard_icon_selector)
        } else if (isExpanded) {
            attachButton!!.setImageDrawable(ContextCompat.getDrawable(attachButton!!.context, R.drawable.ic_close_gray))
        } else {
            attachButton!!.setImageResource(R.drawable.ic_camera)
        }
    }

    /**
     * With keepSignature true, the field is reset to a newline plus the signature, or emptied when
     * there is none. Otherwise the signature is appended only if missing. With signature S, "Hi"
     * becomes "Hi\nS" and "Hi\n" becomes "Hi\n S". The cursor always returns to the start.
     */
    private fun setMessageTextUsingSignature(keepSignature: Boolean) {
        val signature = profile.signature
        val message = messageText!!.text.toString()
        if (keepSignature) {
            messageText!!.setText(if (signature.isNullOrEmpty()) "" else "\n$signature")
        } else if (!signature.isNullOrEmpty() && !message.endsWith(signature)) {
            messageText!!.setText(
                when {
                    message.endsWith("\n") -> "$message $signature"
                    else -> "$message\n$signature"
                }
            )
        }
        messageText!!.setSelection(0)
    }

    /**
     * Only an open gallery preview is told the path, so it can mark the matching item.
     */
    private fun setSelectedImagePathForGalleryPreview(path: String?) {
        if (galleryPreviewVisible) {
            val galleryPreviewFragment = childFragmentManager.findFragmentByTag(TAG_GALLERY_PREVIEW_FRAGMENT)
            if (galleryPreviewFragment is GalleryPreviewFragment) {
                galleryPreviewFragment.filter(path)
            }
        }
    }

    private fun setUpListeners() {
        sendButton!!.setOnClickListener { onSendClicked() }
        attachButton!!.setOnClickListener { onAttachedClicked() }
        // Every text change refreshes the send button and closes an open attach row. It also
        // reports user interaction when tracking is enabled.
        messageTextWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                if (userInteractionManager.isInteractionTrackingEnabled) {
                    runSafely {
                        tfActivity.onUserInteraction()
                    }
                }
                updateSendButton()
                if (isAttachOptionsExpanded) {
                    closeAttachOptions()
                }
            }
        }.also {
            messageText!!.addTextChangedListener(it)
        }

        messageText!!.setOnTouchListener(this)
        messageText!!.setOnEditorActionListener { textView, actionId, event -> onEditorAction(textView, actionId, event) }
        // Keyboard-committed content, such as images inserted from the keyboard, is passed to the
        // view model only after the storage permission is granted.
        messageText!!.setCommitListener(object : ImageKeyboardEditText.CommitListener {
            override fun onCommitContent(uri: Uri) {
                lifecycleActivity?.let {
                    permissionHelper.askForStoragePermission(
                        getString(
                            R.string.storage_permission_explanation,
                            getString(R.string.app_name)
                        ),
                        it,
                        permissionChecker,
                        permissionRequester,
                    ) {
                        contentCreationViewModel.onMediaUriReceived(uri)
                    }
                }
            }
        })
    }

    /**
     * Method to handle "DONE" action from keyboard
     *
     * @param textView TextView
     * @param keyAction id of action
     * @param event key event, if any
     *
     * @return true if handled.
     */
    private fun onEditorAction(
        textView: TextView,
        keyAction: Int,
        event: KeyEvent?,
    ): Boolean {
        if (keyAction == EditorInfo.IME_ACTION_DONE) {
            dismissInputFields()
            keyboardUtils.hideKeyboard(lifecycleActivity)

            return true
        }
        return false
    }

    /**
     * An empty send is still passed to the view model, which decides what to do, but it is logged
     * and reported first. Nothing happens when the arguments have no sender type.
     */
    open fun onSendClicked() {
        if (!hasContent()) {
            pingerLogger.log(Level.INFO, "ContentCreationFragment: message field is empty.")

            crashlyticsLogger.logException(Exception("ContentCreationFragment: message field is empty."))
        }

        if (arguments?.getSerializable(KEY_SENDER_TYPE) != null) {
            val messageSenderType = arguments?.getSerializable(KEY_SENDER_TYPE) as MessageSenderFactory.MessageSenderType

            contentCreationViewModel.onSendMessage(messageSenderType)
        }
    }

    private fun showDialog(messageId: Int) {
        lifecycleActivity?.let {
            dialogHelper.createDialog()
                .setMessage(getString(messageId))
                .show(it.supportFragmentManager)
        }
    }

    /**
     * Each call adds a new EmojiconKeyboardFragment under the emoji tag and clears the
     * pending-show flag.
     */
    private fun showEmojiconKeyboard() {
        val fragment = EmojiconKeyboardFragment()
        val manager = childFragmentManager

        manager.beginTransaction()
            .t(R.id.emoji_container, fragment, TAG_EMOJI_FRAGMENT)
            .h(TAG_EMOJI_FRAGMENT)
            .k()

        shouldShowEmojiFragment = false
    }

    private fun showGalleryPreviewFragment() {
        val fragment = GalleryPreviewFragment()
        val manager = childFragmentManager

        manager.beginTransaction()
            .t(R.id.gallery_preview_container, fragment, TAG_GALLERY_PREVIEW_FRAGMENT)
            .h(TAG_GALLERY_PREVIEW_FRAGMENT)
            .k()
    }

    private fun startCaptureIntent(video: Boolean) {
        threadHandler.startThread(
            {
                startCaptureIntentInBackground(video)
            },
            "Capture prepare intent thread",
        )
    }

    /**
     * Builds a file name from the current time, such as "/tf12345.jpg" or "/tf12345.mp4" for a
     * time of 12345 ms, under the provider's media directory. It creates any missing parent
     * folders and gets a content URI before moving on to the UI.
     */
    private fun startCaptureIntentInBackground(video: Boolean) {
        capturePath = fileProvider.mediaDirectoryPath + String.format(
            "/tf" + if (video) {
                "%d.mp4"
            } else {
                "%d.jpg"
            },
            System.currentTimeMillis(),
        )
        val captureFile = File(capturePath)
        captureFile.parentFile.mkdirs()

        val captureUri = fileProvider.getUriForFile(captureFile)

        runSafely {
            startCaptureIntentOnUi(
                video = video,
                captureUri = captureUri,
            )
        }
    }

    /**
     * Issues intent for starting capture activity.
     * Cannot be run on background thread.
     */
    private fun startCaptureIntentOnUi(
        video: Boolean,
        captureUri: Uri,
    ) {
        // The capture app writes to the content URI from EXTRA_OUTPUT. The read and write grant
        // flags let it access that URI.
        val intent = Intent()

        WorkaroundForGrantingPermissionsInCamera.grantPermissions(intent)

        val captureAction: Int

        if (video) {
            intent.action = MediaStore.ACTION_VIDEO_CAPTURE
            // The Android EXTRA_DURATION_LIMIT extra takes seconds, so recording is capped at
            // MAX_RECORD_TIME seconds.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_RECORD_TIME)
            captureAction = 1037
        } else {
            cameraCapturePath = capturePath
            intent.action = MediaStore.ACTION_IMAGE_CAPTURE
            captureAction = 1017
        }

        // Set permissions
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        try {
            if (parentFragment != null) {
                // Launching from the parent fragment sends the result to the parent's
                // onActivityResult with the same request code.
                requireParentFragment().startActivityForResult(intent, captureAction)
            } else {
                startActivityForResult(intent, captureAction)
            }
        } catch (anfe: ActivityNotFoundException) {
            lifecycleActivity?.let {
                dialogHelper.createDialog()
                    .setMessageRes(R.string.camera_error_message)
                    .setTitleRes(R.string.camera_error_title)
                    .show(it.supportFragmentManager)
            }
            crashlyticsLogger.log(String.format("ActivityNotFoundException: Could not open the %s", intent.action))
        }
    }

    private fun startImageCaptureActivity() {
        // This path is replaced by capturePath in startCaptureIntentOnUi before the camera opens.
        // The keyboard is hidden before the capture app starts.
        cameraCapturePath = imageHelper.createImagePath()

        keyboardUtils.hideKeyboard(lifecycleActivity)

        startCaptureIntent(false)
    }

    private fun startVideoCaptureActivity() {
        startCaptureIntent(true)
    }

    private fun updateCarrierInfo(getCarrierInfo: String?) {
        coroutineScope.launch {
            makeGetCarrierInfoWSCall(getCarrierInfo)
        }
    }

    /**
     * A staged path recognized as video gets the video hint and one recognized as an image gets
     * the picture hint. Anything else, including no media, keeps the normal text hint.
     */
    private fun updateHintText() {
        val hintTextResId = if (draftImage.isNullOrEmpty()) {
            R.string.text_message_hint
        } else if (mediaUtils.isVideo(draftImage)) {
            R.string.send_video_hint
        } else if (imageHelper.isImage(draftImage)) {
            R.string.send_picture_hint
        } else {
            R.string.text_message_hint
        }

        messageText!!.setHint(hintTextResId)
    }

    /**
     * The first item's path becomes draftImage. An empty list leaves draftImage as it is here, and
     * the view-state observer clears it before calling this method.
     */
    private fun updateMediaAttachments(attachedMedia: List<AttachedMediaUiModel>) {
        if (attachedMedia.isNotEmpty()) {
            draftImage = attachedMedia[0].path
            handleContentChange()
        }
        attachedMediaAdapter!!.setItems(attachedMedia)
    }

    /**
     * Method that enables/disables the send button depending on the input.
     * @param canEnable should be false while content is still loading
     */
    private fun updateSendButton(canEnable: Boolean = true) {
        // The button is enabled only when loading allows it, there is text or media, and there is
        // a valid address or group. A SetMediaLoading command with loading true passes canEnable
        // false, which disables it whatever the content.
        sendButton!!.isEnabled = canEnable && hasContent() && isValidRecipient()
        updateSendButtonColor()
    }

    private fun updateSendButtonColor() {
        runSafely(::updateSendButtonColorOnUi)
    }

    private fun updateSendButtonColorOnUi() {
        val context = sendButton!!.context
        sendButton!!.setColorFilter(ContextCompat.getColor(context, if (sendButton!!.isEnabled) R.color.primary_color else R.color.gray_cc))
    }

    private fun updateViewsWithOrientation() {
        if (screenUtils.isLandscape) {
            messageText!!.maxLines = MAX_2_LINES
        } else {
            messageText!!.maxLines = MAX_3_LINES
        }
    }

    /**
     * The gallery preview is updated before the view model is told, so its selection matches the
     * new draft.
     */
    private fun updateWithMediaPath(imageLocation: String?) {
        setSelectedImagePathForGalleryPreview(imageLocation)
        draftImage = imageLocation
        contentCreationViewModel.onMediaSelected(draftImage)
    }

    private fun clearGalleryPreviewSelection() {
        val fragment = childFragmentManager.findFragmentByTag(TAG_GALLERY_PREVIEW_FRAGMENT)
        if (fragment is GalleryPreviewFragment) {
            fragment.clearFilter()
        }
    }

    /**
     * Replaces the arguments with the given ones and handles them again.
     *
     * @param arguments - Bundle
     */
    fun invalidateData(arguments: Bundle) {
        // Keeps the same arguments Bundle object but replaces all of its entries, then re-applies
        // them.
        this.arguments?.clear()
        this.arguments?.putAll(arguments)
        handleArguments(arguments)
    }

    /**
     * Detaches a running open animation the same way openAttachOptions detaches a close animation.
     * The compose container is raised at the start of the close, not at its end.
     */
    fun closeAttachOptions() {
        Checks.check(BuildConfig.DEBUG && isAttachOptionsExpanded, "Attach options must be expanded to be closed!")
        pingerLogger.info("ContentCreationFragment: closeAttachOptions() called")

        if (openOptionsAnimationSet != null && openOptionsAnimationSet!!.isRunning) {
            openOptionsAnimationSet!!.removeAllListeners()
            openOptionsAnimationSet = null
        }

        closeOptionsAnimationSet = createCloseAnimationSet().apply {
            start()
        }
        topLevelContainer.bringChildToFront(animatedComposeContainer)
    }

    /**
     * Clears the staged media both in memory and in preferences, refreshes the button and hint,
     * and clears the gallery filter. It does not touch the view model's attachment list.
     */
    private fun resetMediaSelection() {
        draftImage = null
        addressingPreferences.clearDraftImage()
        handleContentChange()
        clearGalleryPreviewSelection()
    }

    /**
     * Dismiss all opened input fields like emoji, gallery preview, etc.
     */
    fun dismissInputFields() {
        keyboardUtils.hideKeyboard(lifecycleActivity)
        hideEmojiconKeyboard()
        hideGalleryPreviewFragment()
    }

    fun hideMessageKeyboard() {
        keyboardUtils.hideKeyboard(lifecycleActivity)
    }

    /**
     * Close opened view when back is pressed.
     */
    fun closeVisibleFragment(): Boolean {
        return if (galleryPreviewVisible) {
            hideGalleryPreviewFragment()

            true
        } else if (emojiVisible) {
            hideEmojiconKeyboard()

            true
        } else {
            false
        }
    }

    fun getDraftMessage(): String {
        return messageText!!.text.toString()
    }

    /**
     * A running animation decides the answer. Otherwise the compose container's offset is compared
     * with its left edge. For example, with left 0 and the options' right edge at 150, an open
     * container rests at translationX 150, which is greater than 0, so the row counts as expanded.
     */
    val isAttachOptionsExpanded: Boolean
        get() = if (openOptionsAnimationSet != null && openOptionsAnimationSet!!.isRunning) {
            true
        } else if (closeOptionsAnimationSet != null && closeOptionsAnimationSet!!.isRunning) {
            false
        } else {
            animatedComposeContainer!!.translationX > animatedComposeContainer!!.left
        }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // The message field offers Paste picture only when storage permission is held, the sender
        // type is normal or group, a copied media path exists as a file, and the clipboard has no
        // text.
        if (v.id == R.id.message) {
            if (permissionChecker.hasPermission("android.permission-group.STORAGE")) {
                Checks.check(BuildConfig.DEBUG && arguments != null && arguments!!.containsKey(KEY_SENDER_TYPE), ERROR_MESSAGE_MISSING_SENDER_TYPE)

                val messageSenderType = arguments?.let { it.getSerializable(KEY_SENDER_TYPE) as MessageSenderFactory.MessageSenderType }
                val clipboardManager = lifecycleActivity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                val isValidSender = messageSenderType == MessageSenderFactory.MessageSenderType.NORMAL ||
                    messageSenderType == MessageSenderFactory.MessageSenderType.GROUP

                val isPastePossible = tfApplication.copiedMediaPath.isNullOrEmpty().not() &&
                    clipboardManager.text.isNullOrEmpty() &&
                    fileHandler.fileExists(tfApplication.copiedMediaPath)

                if (isValidSender && isPastePossible) {
                    menu.add(0, R.id.menu_item_media_object_paste_picture, 0, R.string.paste_picture)
                        .setVisible(true)
                }
            }
        } else if (v.id == R.id.camera_button) {
            menu.setHeaderTitle(getString(R.string.camera))
            menu.add(0, CONTEXT_MENU_TAKE_IMAGE, 0, getString(R.string.take_photo))
            menu.add(0, CONTEXT_MENU_TAKE_VIDEO, 0, getString(R.string.take_video))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.content_creation_layout, container, false)
    }

    /**
     * Detaching the sender's callback stops a send that finishes later from updating this
     * fragment. The listeners set on the text field are cleared as well.
     */
    override fun onDestroy() {
        super.onDestroy()

        lastUsedSender?.setCallback(null)
        lastUsedSender = null
        messageText!!.setOnTextContextMenuListener(null)
        messageText!!.addTextChangedListener(null)
        messageText!!.setOnTouchListener(null)
        messageText!!.setCommitListener(null)

        requestService.removeListener(this, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Checks.check(BuildConfig.DEBUG && arguments != null && arguments!!.containsKey(KEY_SENDER_TYPE), ERROR_MESSAGE_MISSING_SENDER_TYPE)
        messageText!!.removeTextChangedListener(messageTextWatcher)
    }

    override fun onEmojiDetached() {
        emojiVisible = false

        runSafely(::onEmojiDetachedOnUi)
    }

    /**
     * Builds a delete key event flagged as coming from the soft keyboard and dispatches it to the
     * field, so it deletes the same way a key press would.
     */
    override fun onEmojiconBackspaceClicked(view: View) {
        val event = KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE)
        messageText!!.dispatchKeyEvent(event)
    }

    /**
     * Inserts the emoji at selectionStart without replacing any selected text.
     */
    override fun onEmojiconClicked(emojicon: Emojicon) {
        val content = messageText!!.text
        content?.insert(messageText!!.selectionStart, emojicon.emoji)
    }

    override fun onGalleryPreviewDetached() {
        galleryPreviewVisible = false

        runSafely(::onGalleryPreviewDetachedOnUi)
    }

    override fun onImageSelected(path: String) {
        updateWithMediaPath(path)
    }

    /**
     * Unlike resetMediaSelection alone, this also removes every attachment from the view model.
     */
    override fun onImageSelectionCleared() {
        resetMediaSelection()
        contentCreationViewModel.removeAttachment(null)
    }

    override fun onPause() {
        super.onPause()
        // Saving on every pause means the draft is stored whenever the screen goes to the
        // background, not only when it is destroyed.
        saveDraft()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        keyboardManager!!.saveInstanceState(outState)
        outState.putString(KEY_MEDIA_PATH, draftImage)
        outState.putString(KEY_MESSAGE, messageText!!.text.toString())
        outState.putLong(KEY_GROUP_ID, groupId)
        outState.putString(KEY_ADDRESS_E164, addressE164)
        outState.putLong(KEY_THREAD_ID, threadId)
        outState.putString("group_phone_number", groupPhoneNumber)
        // Guarded because capturePath is lateinit and stays unset until a capture starts.
        if (::capturePath.isInitialized) outState.putString("capture_path", capturePath)
        outState.putSerializable(KEY_GROUP_MEMBER_LIST, groupMembers)
    }

    override fun onStart() {
        super.onStart()

        // Refreshes the send button and hint, since recipient data or the draft may have changed
        // while the fragment was stopped.
        handleContentChange()
    }

    override fun onTextCopy(): Boolean {
        return true
    }

    override fun onTextCut(): Boolean {
        return true
    }

    /**
     * Only non-empty clipboard text is inspected. Text with a link goes to link handling, and
     * anything else is checked for an encoded image. Empty clipboard text returns true.
     */
    override fun onTextPaste(): Boolean {
        var result = true

        val pasteText = textConverter.clipboardText
        if (pasteText.isNotEmpty()) {
            val link: String = linkHelper.extractLink(pasteText)

            result = if (link.isNotEmpty()) {
                onLinkPaste(pasteText, link)
            } else {
                onEncodedImagePaste(pasteText)
            }
        }
        return result
    }

    override fun onTouch(
        view: View,
        event: MotionEvent,
    ): Boolean {
        // Action 1 on the message field closes the emoji keyboard and shows the soft keyboard. Any
        // touch on the field also closes an open attach row. Returning false lets the field handle
        // the touch normally.
        if (R.id.message == view.id) {
            if (1 == event.action) {
                hideEmojiconKeyboard()
                uiHandler.showKeyboard(
                    lifecycleActivity,
                    messageText!!,
                )
            }
            if (isAttachOptionsExpanded) {
                closeAttachOptions()
            }
        }

        return false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter's first callback clears the staged media and removes the tapped item. The
        // second callback ends the loading state. The adapter must exist before initViews attaches
        // it to the recycler view.
        contentCreationViewModel = ViewModelProviders.of(this, viewModelFactory).get(ContentCreationViewModel::class.java)
        attachedMediaAdapter = AttachedMediaAdapter(
            tfApplication,
            sdkChecker,
            { item ->
                resetMediaSelection()
                contentCreationViewModel.removeAttachment(item)
            },
            {
                contentCreationViewModel.hideMediaLoading()
            },
        )
        initViews(view)
        setUpListeners()
        contentCreationResponseListener = ContentCreationResponseListener()

        // The events flow carries view states. When attachedMedia is present, the first path
        // becomes the draft, and an empty list clears the draft and the stored preference. The
        // strip's visibility then follows showAttachments.
        FlowObserver(
            viewLifecycleOwner,
            contentCreationViewModel.events.onEach { viewState ->
                viewState.attachedMedia?.let {
                    if (it.isNotEmpty()) {
                        draftImage = it[0].path
                    } else {
                        draftImage = null
                        addressingPreferences.clearDraftImage()
                    }
                    updateMediaAttachments(it)
                    setupAttachmentView(viewState.showAttachments)
                }
            },
        ) { }

        // The state flow carries one-shot wrappers. consume passes each command to
        // handleViewCommand.
        FlowObserver(
            viewLifecycleOwner,
            contentCreationViewModel.state.onEach { event ->
                event.consume { command -> handleViewCommand(command) }
            },
        ) { }
    }

    /**
     * Resends with the sender left by the last prepare, without preparing it again. It does
     * nothing if no send has happened yet or onDestroy has run.
     */
    fun retrySendMessage(): Job = coroutineScope.launch {
        lastUsedSender?.send()
    }

    fun setDraftMediaPath(mediaPath: String) {
        contentCreationViewModel.onMediaSelected(mediaPath)
    }

    fun setMessage(text: String?) {
        messageText!!.setText(text)
    }

    fun setOverlayListener(overlayListener: OverlayListener?) {
        this.overlayListener = overlayListener
        isValidOverlayListener()
    }

    fun setThreadId(threadId: Long) {
        Checks.check(BuildConfig.DEBUG && threadId > 0, "threadId is not valid: $threadId")

        this.threadId = threadId
    }

    fun setGroupMembers(groupMembers: ArrayList<GroupContactInfo>?) {
        this.groupMembers = groupMembers
    }

    /**
     * Timestamp used for sent messages; the current time is used when it is not set.
     * @param latestConversationItemTimestamp
     */
    fun setLatestConversationItemTimestamp(latestConversationItemTimestamp: Long) {
        this.latestConversationItemTimestamp = latestConversationItemTimestamp
    }

    fun setScrollController(scrollController: ScrollHelper.ScrollController?) {
        this.scrollController = scrollController
    }

    /**
     * Check if we need to get the carrier info for the [addressE164].
     */
    private fun checkCarrierInfo() {
        if (groupId > 0L) {
            return
        }

        if (!addressE164.isNullOrEmpty() && !shortCodeUtils.isShortCode(addressE164)) {
            threadHandler.execute(object : AsyncTask<Void, Void, Pair<String, Int>>() {
                private val displayedDialog = "displayed_dialog"

                private fun showCarrierDialog(messageId: Int) {
                    val showUsername = context?.resources?.getBoolean(R.bool.should_show_username) == true
                    lifecycleActivity?.let {
                        dialogHelper.createDialog()
                            .setMessage(
                                getString(
                                    messageId,
                                    if (showUsername) {
                                        profile.username
                                    } else {
                                        phoneNumberNormalizer.normalize(phoneNumberFormatter.format(profile.phoneNumber))
                                    },
                                ),
                            )
                            .setTitleRes(R.string.picture_messaging)
                            .setPositiveButton(R.string.cancel)
                            .setTag(TAG_PICTURE_MESSAGING)
                            .show(it.supportFragmentManager)
                    }
                }

                override fun doInBackground(vararg supportInputData: Void): Pair<String, Int>? {
                    val carrierID = textfreeGateway.getCarrierInfo(addressE164)
                    if (carrierID.isNullOrEmpty()) {
                        makeGetCarrierInfoWSCall(carrierID)
                    } else if (!TextUtils.equals(carrierID, displayedDialog)) {
                        var savedCarrierId: String? = null
                        var dialogMessageId = -1
                        if (!TextUtils.equals(carrierID, "O")) {
                            if (TextUtils.equals(carrierID, "S")) {
                                savedCarrierId = displayedDialog
                                dialogMessageId = R.string.picture_messaging_tmobile
                            } else if (!TextUtils.equals(carrierID, "M")) {
                                savedCarrierId = displayedDialog
                                dialogMessageId = R.string.picture_messaging_international
                            }
                        }
                        textfreeGateway.saveCarrierInfo(addressE164, savedCarrierId)
                        return Pair.create(displayedDialog, dialogMessageId)
                    }
                    return null
                }

                override fun onPostExecute(dialogText: Pair<String, Int>?) {
                    // Only a positive message ID shows the dialog, so the -1 case stores its
                    // result silently.
                    dialogText?.takeIf { it.second > 0 }
                        ?.let {
                            showCarrierDialog(it.second)
                        }
                }
            })
        }
    }

    /**
     * Saves the current text and media as the draft of the conversation.
     */
    private fun saveDraft() {
        // Drafts are saved only for normal senders, or for group senders with a thread ID above
        // zero. Since && binds tighter than ||, a normal sender with thread 0 is still saved. The
        // signature is stripped from the text first.
        arguments?.let { bundle ->
            val senderType = bundle.getSerializable(KEY_SENDER_TYPE)

            // Draft only for normal messages and existing group conversations
            if (senderType is MessageSenderFactory.MessageSenderType) {
                if (senderType == MessageSenderFactory.MessageSenderType.NORMAL ||
                    senderType == MessageSenderFactory.MessageSenderType.GROUP && threadId > 0
                ) {
                    val formattedMessage = pingerStringUtils.removeSignature(messageText!!.text.toString(), profile.signature)

                    communicationsModel.updateDraft(
                        threadId,
                        formattedMessage,
                        draftImage,
                        object : BsmCommunicationsCallback() {
                            override fun onFailure(error: Int) {
                                pingerLogger.info("handleUpdateDraft() FAILURE: for thread: $threadId, msg: $formattedMessage, pic: $draftImage")
                            }

                            override fun onSuccess() {
                                pingerLogger.info("handleUpdateDraft() SUCCESS: for thread: $threadId, msg: $formattedMessage, pic: $draftImage")
                            }
                        },
                    )
                }
            }
        }
    }

    /**
     * Reacts to keyboard state changes of the conversation screen.
     */
    private inner class KeyboardStateListener
        (keyboardManager: KeyboardManager, devicePreferences: DevicePreferences, pingerLogger: PingerLogger, logAggregator: LogAggregator, profile: UserProfile) :
        ConversationKeyboardListener(keyboardManager, devicePreferences, pingerLogger, logAggregator, profile) {
        // Only the three listed states are handled. Any other state is ignored apart from the log
        // line.
        override fun onKeyboardStateChanged(
            keyboardState: KeyboardState,
            wasSoftKeyboardUp: Boolean,
        ) {
            keyboardLogger.log(Level.INFO, "onKeyboardStateChanged, state=$keyboardState, wasSoftKeyboardUp=$wasSoftKeyboardUp")

            when (keyboardState) {
                KeyboardState.KEYBOARD_DOWN -> onKeyboardDown()
                KeyboardState.SOFT_KEYBOARD_UP -> onSoftKeyboardUp()
                KeyboardState.HARD_KEYBOARD_UP -> onHardKeyboardUp(messageText!!)
                else -> {}
            }
        }

        // Shows the emoji keyboard that a SHOW_EMOJI request deferred while the soft keyboard was
        // up. It also clears the focus timestamp, so a later keyboard-up is only measured after a
        // new tap.
        private fun onKeyboardDown() {
            isSoftKeyboardUp = false

            if (shouldShowEmojiFragment) {
                runSafely(::handleEmojiFragmentDisplay)
            }

            timeMessageTextWasLastFocusedMs = 0L
        }

        // The emoji keyboard and gallery preview are closed so the soft keyboard has room. The
        // delay is logged before the scroll listener is attached to the field.
        private fun onSoftKeyboardUp() {
            isSoftKeyboardUp = true

            handleSoftKeyboardUp()

            // Hide emoji and gallery preview to make room for the keyboard
            runSafely {
                hideEmojiconKeyboard()
                hideGalleryPreviewFragment()
            }

            sendPerfEventForKeyboardShowOnMessageSelect()

            super.initKeyboardScrollListener(messageText!!)
        }
    }

    /**
     * Listener that listens for responses passed from child views / controllers
     */
    private inner class ContentCreationResponseListener : ResponseListener {
        /**
         * @param responseType Type of message that was passed.
         * @param data Data used for response
         */
        override fun onResponse(responseType: ResponseType?, data: Any?) {
            when (responseType) {
                // While the soft keyboard is up, the emoji keyboard waits for onKeyboardDown.
                // Otherwise it appears right away. Nothing happens when it is already visible.
                ResponseType.SHOW_EMOJI -> {
                    if (!emojiVisible) {
                        if (isValidOverlayListener()) {
                            overlayListener?.onOverlayInstruction(1002)
                        }
                        keyboardUtils.hideKeyboard(lifecycleActivity)

                        if (isSoftKeyboardUp) {
                            shouldShowEmojiFragment = true
                        } else {
                            handleEmojiFragmentDisplay()
                        }

                        scrollController?.scrollToBottom()
                    }
                }
                ResponseType.ATTACH_PICTURE -> {
                    // Shows the preview right away when storage permission is held. Otherwise the
                    // preview is shown from the grant callback on the UI thread.
                    if (permissionChecker.hasPermission("android.permission-group.STORAGE")) {
                        showGalleryPreviewOnUi()
                    } else {
                        lifecycleActivity?.let { activity ->
                            permissionHelper.askForStoragePermission(
                                getString(
                                    R.string.storage_permission_explanation,
                                    getString(R.string.app_name)
                                ),
                                activity,
                                permissionChecker,
                                permissionRequester,
                            ) {
                                activity.runOnUiThread { showGalleryPreviewOnUi() }
                            }
                        }
                    }
                }
                // Only refreshes the attach icon. The boolean payload is checked in debug builds
                // and not used.
                ResponseType.VISIBILITY -> {
                    Checks.check(BuildConfig.DEBUG && data is Boolean, "This response can hanlde only boolean return data")

                    setAttachedImageResource(isAttachOptionsExpanded, emojiVisible)
                }
else -> Assertions.assertTrue(BuildConfig.DEBUG, "Unhandled message")
            }
        }

        /**
         * Acts only when the preview is hidden. It sets galleryPreviewVisible to true, hides the
         * soft and emoji keyboards, and scrolls the conversation to the bottom.
         */
        private fun showGalleryPreviewOnUi() {
            if (!galleryPreviewVisible) {
                view?.findViewById<View>(R.id.gallery_preview_container)?.visibility = View.VISIBLE

                showGalleryPreviewFragment()
                if (isValidOverlayListener()) {
                    overlayListener?.onOverlayInstruction(1002)
                }
                keyboardUtils.hideKeyboard(lifecycleActivity)
                hideEmojiconKeyboard()
                galleryPreviewVisible = !galleryPreviewVisible

                scrollController?.scrollToBottom()
            }
        }
    }

    /**
     * Listener for Click events on child views of this fragment
     */
    private inner class ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Simply close attachment options on click of any button
            if (isAttachOptionsExpanded) {
                closeAttachOptions()
            }

            when (view.id) {
                R.id.emoji_button -> contentCreationResponseListener.onResponse(ResponseType.SHOW_EMOJI, null)
                R.id.gallery_button -> contentCreationResponseListener.onResponse(ResponseType.ATTACH_PICTURE, null)
                // A disabled camera button opens nothing. Otherwise its context menu offers photo
                // or video capture.
                R.id.camera_button -> {
                    if (!view.isEnabled) {
                        return
                    }
                    lifecycleActivity?.openContextMenu(view)
                }

else -> Assertions.assertTrue(BuildConfig.DEBUG, "Unhandled click")
            }
        }
    }

    companion object {
        /**
         * Argument key for the E164 address of the recipient.
         */
        const val KEY_ADDRESS_E164: String = "contact_address_e164"

        /**
         * Used to provide group contacts list in [GroupContactInfo] format;
         */
        const val KEY_GROUP_MEMBER_LIST: String = "group_member_list"

        const val KEY_GROUP_ID: String = "group_id"

        /**
         * Argument key for the message text.
         */
        const val KEY_MESSAGE: String = "message"

        /**
         * Always provide this in order for this fragment to work properly.
         */
        const val KEY_SENDER_TYPE: String = "sender_type"

        private const val ERROR_MESSAGE_MISSING_SENDER_TYPE: String = "Missing sender type"

        /** Argument key for the thread id. */
        const val KEY_THREAD_ID: String = "thread_id"

        /**
         * Argument key for the path of the media to stage.
         */
        const val KEY_MEDIA_PATH: String = "image_path"

        /** Max time for video recording.  */
        const val MAX_RECORD_TIME: Int = 100

        private const val CONTEXT_MENU_TAKE_IMAGE = Menu.FIRST

        private const val CONTEXT_MENU_TAKE_VIDEO = Menu.FIRST + 1

        /**
         * Animation fraction after which we change the attach icon.
         */
        private const val CHANGE_ATTACH_ICON_THRESHOLD = 0.7f

        /**
         * In milliseconds, shared by the open and close attach animations.
         */
        private const val EXPAND_ANIMATION_DURATION = 250L

        /**
         * Rotation degrees for the rotation animation property
         */
        private const val DEGREE_ROTATION_180 = 180f

        /**
         * Landscape allows two text lines and portrait three, applied in
         * updateViewsWithOrientation.
         */
        private const val MAX_2_LINES = 2

        private const val MAX_3_LINES = 3

        /**
         * The tags identify the child fragments when they are added, when hideEmojiconKeyboard and
         * hideGalleryPreviewFragment act on them, and when they are looked up for filtering.
         */
        private const val TAG_EMOJI_FRAGMENT = "emoji_fragment"

        private const val TAG_GALLERY_PREVIEW_FRAGMENT = "gallery_fragment"

        private const val TAG_PICTURE_MESSAGING = "picture_messaging"

        private const val TRANSLATION_X = "translationX"

        private const val LOG_TAG = "ContentCreationFragment: "
    }
}
