package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.BillingKeys
import com.lormeren.video.data.repository.billing.BillingRepository
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import app.pricing.ClickGuard
import billing.model.TransactionCreateReqData
import com.lormeren.video.business.bodytune.BodyTuneSwitchFunction0
import com.lormeren.video.business.bootstrap.BootstrapStateHolder
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.magic.save.MagicSaveScreen
import com.lormeren.video.business.magic.save.MagicSaveStateHolder
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.business.review.GoogleReviewDialog
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.data.database.entity.ButtonResult
import com.lormeren.video.data.database.entity.DufflePopEntity
import com.lormeren.video.data.database.entity.Media
import com.lormeren.video.data.database.entity.PopupConfig
import com.lormeren.video.data.database.entity.Trigger
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.ProductConfigRepository
import com.lormeren.video.data.repository.SettingsRepository
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.data.preferences.saveBoolean
import com.nordadex.androidx.data.preferences.saveLong
import java.awt.image.BufferedImage
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.core.MTSubLogic
import com.renvozo.library.mtsub.core.MTSubPlatform
import com.renvozo.library.mtsub.core.config.MTSubConstants
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.VipSubDialogFragment
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import javax.imageio.ImageIO
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.Gallery
import standin.StandInServer

/**
 * The start's set-up of the host (README): the connected network with internet that a phone has, the stand-in servers,
 * with the app's settings pointed at them, the phone's gallery (MediaStore's stand-in, empty) and a user who says yes to
 * each permission request. It makes the graphics runtime's first buffer pixel copy: in native graphics, that first copy
 * aborts the process when several threads make it at once, as the frame loads of the app's clip thumbnails do.
 */
fun hostSetUp(): String {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    })
    ActivityCompat.setPermissionCompatDelegate(UserSaysYes)
    Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
    ShadowEnvironment.setExternalStorageDirectory(Gallery.storage().toPath()) // the storage root holds the public folders, as on a phone
    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocateDirect(4))
    return StandInServer.start()
}

/** What a phone answers a permission request with when its user says yes: the permissions granted, handed back to the activity. */
private object UserSaysYes : ActivityCompat.PermissionCompatDelegate {
    override fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int): Boolean {
        shadowOf(activity.application).grantPermissions(*permissions)
        Handler(Looper.getMainLooper()).post { activity.onRequestPermissionsResult(requestCode, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }) }
        return true
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) = false
}

/** The application whose activities ProcessLifecycleOwner follows: its initializer ran for the sandbox's first start. */
private var lifecycleApp: Context? = null

/**
 * Makes the process's lifecycle follow this start's activities, as in a new process, once the earlier application's
 * activities have all left (ProcessLifecycleOwner is a process-wide singleton that the sandbox keeps).
 */
fun followProcessLifecycle() {
    val app = RuntimeEnvironment.getApplication()
    val process = ProcessLifecycleOwner.get()
    if (lifecycleApp === app || process.lifecycle.currentState != Lifecycle.State.CREATED) return
    ProcessLifecycleOwner::class.java.getMethod("attach\$lifecycle_process_release", Context::class.java).invoke(process, app)
    lifecycleApp = app
}

/** Creates the manifest's content providers, higher initOrder first, as the process start does; androidx.startup's runs the initializers. */
fun startAppProcess() {
    hostSetUp()
    val app = RuntimeEnvironment.getApplication()
    val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers
    for (info in providers.sortedByDescending { it.initOrder }) {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
    }
    if (lifecycleApp == null) lifecycleApp = app
    GlobalContext.get().get<AlbumRepository>().clearSelection() // a new process has picked nothing yet (the sandbox keeps the last test's pick)
    // A new process holds no lock: a product config fetch whose coroutine an earlier test left on the main looper, which
    // Robolectric empties between tests, keeps the repository's lock for good, and every later fetch waits on it.
    val products = GlobalContext.get().get<ProductConfigRepository>()
    ProductConfigRepository::class.java.getDeclaredField("mutex").apply { isAccessible = true }.let { lock ->
        if ((lock.get(products) as Mutex).isLocked) lock.set(products, Mutex())
    }
    // Nor a tap: the tap guard's last tap time, on the uptime clock that Robolectric sets back for each test, would lie ahead of it.
    ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
}

/** Lets the main looper run what the app posted (frames, coroutines on Main) for about two seconds. */
fun settleMainLooper() = repeat(10) {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
    Thread.sleep(50)
}

/**
 * Gives Compose's main dispatcher a frame. Between tests Robolectric empties the main looper, and a dispatch that the
 * dispatcher had posted there is lost while it still counts it as scheduled, so in the shared sandbox it may run
 * nothing more (no recomposition after a state change) until its own callback runs again.
 */
fun reviveComposeDispatcher() = Choreographer.getInstance().postFrameCallback(uiDispatch)

/** The main dispatcher's own callback: it runs the dispatcher's queued tasks and frame work and clears its flags. */
private val uiDispatch by lazy { AndroidUiDispatcher.Main[ContinuationInterceptor]!!.let { d ->
    d.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(d) as Choreographer.FrameCallback
} }

/** Settles the main looper until [done] holds (up to 40 rounds: a loaded machine's background threads lag), then asserts it. */
fun settleUntil(done: () -> Boolean) { repeat(40) { if (!done()) settleMainLooper() }; assertTrue(done()) }

/** Stores the share-to-export prompt as shown, or as due (a first export); the store outlives a test. */
fun setSharePromptShown(shown: Boolean): Unit = runBlocking {
    GlobalContext.get().get<BillingRepository>().billingPreferences.dataStore.saveBoolean(BillingKeys.shareToExportDialogShowed, shown)
}

/** Stores the user as a member whose membership never ends (as the store's answer is kept), or as none; the store outlives a test. */
fun setMember(member: Boolean): Unit = runBlocking {
    GlobalContext.get().get<BillingRepository>().billingPreferences.dataStore.saveLong(BillingKeys.subExpireTimeMs, if (member) -1L else 0L)
}

/**
 * Taps the results screen's Save as its user does, once its first result is written: a free user's, whose share prompt
 * was shown before, asks for the member page; a member's saves that result to the gallery as a new [width]x[height]
 * picture and says so.
 */
fun MagicSaveScreen.assertSave(member: Boolean, width: Int, height: Int) {
    setSharePromptShown(true)
    settleUntil { subscriptionStateHolder.isSubscriber.value == member && subscriptionStateHolder.isShareToExportDialogShowed.value &&
        (stateHolder.imageStateList.value.firstOrNull() as? MagicSaveStateHolder.ImageState.ReadyState)?.uri != null }
    val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val saved = requireContext().contentResolver.query(images, null, null, null, null)!!.use { it.count }
    MtsubEntry.lastPurchaseClickTime = 0L
    val labels = listOf(R.string.common_save_action, R.string.magic_save_pro).map(::getString) // Save, and a free user's Save without watermark
    requireView().semanticsNodes().single { n -> SemanticsActions.OnClick in n.config && // the button's, not the top bar's title
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text in labels } == true }.config[SemanticsActions.OnClick].action!!()
    settleMainLooper()
    assertEquals(!member, MtsubEntry.lastPurchaseClickTime != 0L) // the member page was asked for
    if (!member) return
    settleUntil { ShadowToast.getTextOfLatestToast() == getString(R.string.save_finished) }
    requireContext().contentResolver.query(images, arrayOf("width", "height"), null, null, "_id DESC")!!.use {
        assertEquals(saved + 1, it.count)
        assertTrue(it.moveToFirst())
        assertEquals(width to height, it.getInt(0) to it.getInt(1))
    }
}

/** Stores onboarding and the agreement as done, or as due (a first launch); the stores outlive a test. */
fun setOnboarded(done: Boolean): Unit = runBlocking {
    val settings = GlobalContext.get().get<SettingsRepository>()
    BootstrapStateHolder(settings).setShouldShowOnboarding(!done)
    settings.settingsPreferences.dataStore.saveBoolean(AppSettingsKeys.showAgreementDialogOnBootstrap, !done)
}

/** Starts the app's process, lets its start settle and answers a plain activity to open a subscription window or page from. */
fun subscriptionHost(): FragmentActivity {
    startAppProcess()
    settleMainLooper()
    return Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
}

/** A subscription window's configuration with the app's id and theme, as its entrances set them, and [more] set on it. */
fun windowConfig(more: MTSubWindowConfigForServe.() -> Unit = {}) = MTSubWindowConfigForServe().apply {
    appId = 7329803307051000000L
    themePathInt = R.style.AppTheme
    more()
}

/** Shows the subscription half window with [config] and the opener's [listener] over [host], and lets it settle. */
fun showHalfWindow(host: FragmentActivity, config: MTSubWindowConfigForServe = windowConfig(), listener: VipPurchaseListener? = null) =
    VipSubDialogFragment(host, config, listener).also { it.show(host.supportFragmentManager, "sub"); settleMainLooper() }

/** Starts the launcher activity, as the launcher does. */
fun launchApp(): FragmentActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup()
        .also { launched[it.get()] = it }.get()
}

/** The controllers of the activities that [launchApp] started. */
private val launched = java.util.WeakHashMap<FragmentActivity, ActivityController<FragmentActivity>>()

/** Leaves the app from this activity as its user does (paused, stopped, closed): the app goes to the background. */
fun FragmentActivity.leave() { launched.remove(this)?.pause()?.stop()?.destroy(); settleMainLooper() }

/** The screen the activity shows: its innermost visible fragment. */
fun FragmentActivity.shownScreen(): Fragment? = generateSequence(supportFragmentManager.fragments.lastOrNull { it.isVisible }) { f ->
    f.childFragmentManager.fragments.lastOrNull { it.isVisible } }.lastOrNull()

/** Starts the app with onboarding done and answers its activity once home shows. */
fun launchToHome(): FragmentActivity {
    startAppProcess()
    setOnboarded(true)
    val activity = launchApp()
    settleUntil { activity.shownScreen() is HomeScreen }
    return activity
}

/** Starts the app on home with [media] picked, as the album leaves it, lets [open] open a screen from home and answers the screen shown then. */
fun openFromHomeWithPicked(media: MediaItem, open: (HomeScreen) -> Unit): Fragment? {
    val activity = launchToHome()
    GlobalContext.get().get<AlbumRepository>().updateMedias(listOf(media))
    open(activity.shownScreen() as HomeScreen)
    settleMainLooper()
    return activity.shownScreen()
}

/** Raises [exported] (an editor's finished export): the save screen opens; leaving it with the review due shows the review dialog. */
fun FragmentActivity.assertExportLeavesSaveScreenForReview(exported: MutableLiveData<Boolean>) {
    exported.value = true
    settleMainLooper()
    val save = shownScreen() as SaveScreen
    save.navController.setResult(true) // what its exit answers when the review is due
    save.navController.popBackStack()
    settleMainLooper()
    assertTrue(allFragments().any { it is GoogleReviewDialog })
}

/** Every fragment the activity holds, those of the screens' own managers (their dialogs) included. */
fun FragmentActivity.allFragments(): List<Fragment> = generateSequence(supportFragmentManager.fragments) { fs ->
    fs.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() } }.flatten().toList()

/** A popup row as the popup service's rows are stored, shown at most [number] times. */
fun popupEntity(rid: String, number: Int) = DufflePopEntity(abcode = 0, created_at = 0, device_level = 0, ended_at = 0, feature_name = "",
    feedback_guidance = 0, free_feature_type = 0, free_num = 0, free_num_cycle = 0, number = number, popup_config = PopupConfig(
        ButtonResult(1, "Try it"), 0, ButtonResult(1, "Try it"), "", Media(0, "img", "", 0), "", "", "", "Enhance is new", "", "New", ""),
    popup_type = 1, rid = rid, trigger = Trigger(1, 1), trigger_type = 0, updated_at = 0, sub_status = 1, user_status = 1, weight = 1)

/** A 120x80 picture at /sdcard/DCIM/[name], as the album lists it. */
fun sdcardImage(id: Long, name: String): MediaItem = MediaItem.ImageItem.ImageItemFactory.create(
    id = id, path = "/sdcard/DCIM/$name", uri = Uri.parse("file:///sdcard/DCIM/$name"), width = 120, height = 80)

/** A video of [duration] ms at /sdcard/DCIM/[name], as the album lists it. */
fun sdcardVideo(id: Long, name: String, duration: Long): MediaItem = MediaItem.VideoItem.VideoItemFactory.create(
    id = id, path = "/sdcard/DCIM/$name", uri = Uri.parse("file:///sdcard/DCIM/$name"), duration = duration)

/** A [width]x[height] PNG of pixel [type] written to the cache folder as [name], as the album lists it. */
fun cachedImage(id: Long, name: String, width: Int, height: Int, type: Int = BufferedImage.TYPE_INT_RGB): MediaItem {
    val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
    ImageIO.write(BufferedImage(width, height, type), "png", file)
    return MediaItem.ImageItem.ImageItemFactory.create(id = id, path = file.path, uri = Uri.fromFile(file), width = width, height = height)
}

/** Puts the video /sdcard/DCIM/[name] into the album as its only media; the file's probe answers [duration] ms. */
fun pickVideo(id: Long, name: String, duration: Long) {
    val uri = Uri.parse("file:///sdcard/DCIM/$name")
    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
        MediaMetadataRetriever.METADATA_KEY_DURATION, duration.toString())
    GlobalContext.get().get<AlbumRepository>().updateMedias(listOf(sdcardVideo(id, name, duration)))
}

/** Registers [file], put on the device's storage, with the phone's gallery, as its media scan does; answers the album's item for it. */
fun galleryItem(file: File, mimeType: String): MediaItem {
    val type = if (mimeType.startsWith("video/")) MediaType.VIDEO else MediaType.IMAGE
    val row = RuntimeEnvironment.getApplication().contentResolver.insert(
        if (type == MediaType.VIDEO) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        ContentValues().apply { put(MediaStore.MediaColumns.DATA, file.path); put(MediaStore.MediaColumns.MIME_TYPE, mimeType) })!!
    return runBlocking { GlobalContext.get().get<AlbumRepository>().getMedia(ContentUris.parseId(row), type)!! }
}

/** The device's storage folder [folder] (the camera's by default), made if missing. */
fun storageFolder(folder: String = "DCIM/Camera") = File(Gallery.storage(), folder).apply { mkdirs() }

/**
 * A [width]x[height] picture (PNG, or JPEG by its name) put on the device's storage as [folder]/[name], last changed at
 * [modified] (seconds) if given, in the gallery.
 */
fun storagePicture(name: String, width: Int = 120, height: Int = 80, folder: String = "DCIM/Camera", modified: Long? = null): MediaItem {
    val format = if (name.endsWith(".png")) "png" else "jpeg"
    val file = File(storageFolder(folder), name).also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, it) }
    modified?.let { file.setLastModified(it * 1000) }
    return galleryItem(file, "image/$format")
}

/**
 * A 30 fps clip of [duration] ms at [width]x[height] whose frames are [bytes] in equal parts, put on the device's storage
 * as [folder]/[name], last changed at [modified] (seconds) if given, in the gallery; the host's media probe reads its
 * length, size, frame count and a grey first frame from the file.
 */
fun storageClip(name: String, duration: Long, width: Int = 1280, height: Int = 720, folder: String = "DCIM/Camera",
    bytes: ByteArray = ByteArray(2048) { it.toByte() }, modified: Long? = null): MediaItem {
    val file = File(storageFolder(folder), name).apply { writeBytes(mp4(duration.toInt(), width, height, bytes)) }
    modified?.let { file.setLastModified(it * 1000) }
    return galleryItem(file, "video/mp4")
}

/**
 * An MP4 as a camera writes it, of one [width]x[height] video track (H.263) of [ms] ms at 30 fps whose frames are [frames]
 * in equal parts: its movie and track headers carry the length and size, its sample table the frames, which ExoPlayer reads too.
 */
private fun mp4(ms: Int, width: Int, height: Int, frames: ByteArray): ByteArray {
    fun box(type: String, body: DataOutputStream.() -> Unit): ByteArray {
        val content = ByteArrayOutputStream().also { DataOutputStream(it).body() }.toByteArray()
        return ByteArrayOutputStream().also { DataOutputStream(it).run { writeInt(8 + content.size); writeBytes(type); write(content) } }.toByteArray()
    }
    fun DataOutputStream.ints(vararg values: Int) = values.forEach(::writeInt)
    val identity = intArrayOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000) // the display matrix: not turned
    val ftyp = box("ftyp") { writeBytes("isom"); writeInt(0x200); writeBytes("isommp41") }
    val count = ms * 30 / 1000
    val mdat = box("mdat") { write(frames) }
    val entry = box("H263") { write(ByteArray(6)); writeShort(1); write(ByteArray(16)); writeShort(width); writeShort(height)
        ints(0x480000, 0x480000, 0); writeShort(1); write(ByteArray(32)); writeShort(0x18); writeShort(-1) }
    val stbl = box("stbl") { write(box("stsd") { ints(0, 1); write(entry) }); write(box("stts") { ints(0, 1, count, 1) })
        write(box("stsc") { ints(0, 1, 1, count, 1) }); write(box("stsz") { ints(0, frames.size / count, count) }); write(box("stco") { ints(0, 1, ftyp.size + 8) }) }
    val mdia = box("mdia") { write(box("mdhd") { ints(0, 0, 0, 30, count, 0x55c40000) })
        write(box("hdlr") { ints(0, 0); writeBytes("vide"); write(ByteArray(13)) }); write(box("minf") { write(stbl) }) }
    val trak = box("trak") { write(box("tkhd") { ints(3, 0, 0, 1, 0, ms, 0, 0, 0, 0, *identity, width shl 16, height shl 16) }); write(mdia) }
    val moov = box("moov") { write(box("mvhd") { ints(0, 0, 0, 1000, ms, 0x10000, 0x01000000, 0, 0, *identity); write(ByteArray(24)); writeInt(2) }); write(trak) }
    return ftyp + mdat + moov
}

/** Every semantics node of the content this activity composed with setContent. */
fun Activity.composedNodes(): List<SemanticsNode> {
    val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
    return (root.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode.withDescendants()
}

/** This node and every node below it, parents before their children. */
private fun SemanticsNode.withDescendants(): List<SemanticsNode> = listOf(this) + children.flatMap { it.withDescendants() }

/** Every semantics node (of the merged trees, or the unmerged ones) of every compose root in this view's tree, in view-tree order. */
fun View.semanticsNodes(merged: Boolean = true): List<SemanticsNode> {
    val nodes = mutableListOf<SemanticsNode>()
    fun visit(view: View) {
        if (view is ViewRootForTest) nodes += view.semanticsOwner.run { if (merged) rootSemanticsNode else unmergedRootSemanticsNode }.withDescendants()
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { visit(g.getChildAt(it)) } }
    }
    visit(this)
    return nodes
}

/** Dismisses home's storage rationale, the last of the start steps on a first home, as its OK does; answers home once the steps are done. */
fun FragmentActivity.finishStartSteps(): HomeScreen {
    val home = shownScreen() as HomeScreen
    val bootstrap = home.homeScreenStateHolder
    settleUntil { bootstrap.showPermissionRationales.value }
    BodyTuneSwitchFunction0(bootstrap, 1).invoke() // the rationale's OK, as AirVidMainScreenView wires it
    settleUntil { bootstrap.isBoostrapStepsFinished.value }
    return home
}

/** Taps the one node that shows [text], as a finger would. */
fun List<SemanticsNode>.tap(text: String) =
    single { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(text) }.config[SemanticsActions.OnClick].action!!()

/**
 * Runs [purchase] while a test's own store answers each order through [answer] (the app's stand-in answers unpaid), past
 * the order throttle (3 s); the next test's clock starts over, so its orders aren't throttled.
 */
fun withStore(answer: (TransactionCreateReqData, MTSub.ApiCallback<Any>) -> Unit, purchase: () -> Unit) {
    val store = MTSubLogic.currentPlatform
    MTSubLogic.currentPlatform = object : MTSubPlatform {
        override fun initialize(context: Context, apiEnvironment: MTSubAppOptions.ApiEnvironment) {}
        override fun isInitialized() = true
        override fun payWithResult(activity: FragmentActivity, request: TransactionCreateReqData, type: Int,
            callback: MTSub.ApiCallback<Any>, orderFetchTimeout: Long, payPlatform: MTSubConstants.OwnPayPlatform?,
            staticsParams: Map<*, *>) = answer(request, callback)
    }
    ShadowSystemClock.advanceBy(Duration.ofSeconds(4))
    try {
        purchase()
        settleMainLooper()
    } finally {
        MTSubLogic.currentPlatform = store
        VipSubApiHelper.lastOrderRequestTime = 0L
    }
}

/** The width, height and length of the gallery's newest video, asserted to be a new entry (not the file at [picked]). */
fun Context.newestGalleryVideo(picked: String): List<Long> = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
    arrayOf("width", "height", "duration", "_data"), null, null, "_id DESC")!!.use {
    assertTrue(it.moveToFirst() && it.getString(3) != picked)
    (0..2).map(it::getLong)
}
