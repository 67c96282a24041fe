package com.lormeren.video

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsNode
import androidx.startup.InitializationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The start command of the README (`mvn -B test -Dtest=AppStart`; its name matches no test pattern,
 * so a plain `mvn test` leaves it out). It boots the app under Robolectric as Android would: the
 * Application named in the manifest, the androidx.startup initializers the manifest lists, then the
 * launcher activity. What the app shows and logged is written to target/start/: start.txt (each step
 * and where the start stopped), view-tree.txt, screen.png and log.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val out = File("target/start")
    private val report = StringBuilder()

    @Test
    fun start() {
        out.mkdirs()
        File(out, "view-tree.txt").delete()
        File(out, "screen.png").delete()
        try {
            step("stand-in servers at ${hostSetUp()}")
            val app = RuntimeEnvironment.getApplication()
            step("application ${app.javaClass.name} created (attachBaseContext, onCreate)")
            if (installProviders() && launch()) step("started")
        } finally {
            File(out, "log.txt").writeText(ShadowLog.getLogs().joinToString("\n") { "${it.type.level()} ${it.tag}: ${it.msg}" + (it.throwable?.let { t -> "\n" + t.stackTraceToString() } ?: "") })
            File(out, "start.txt").writeText(report.toString())
            print(report)
        }
    }

    /**
     * Creates the manifest's content providers, higher initOrder first, as Android does when the
     * process starts. The androidx.startup provider is replaced by [runInitializers], which reports
     * each initializer on its own.
     */
    private fun installProviders(): Boolean {
        val app = RuntimeEnvironment.getApplication()
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        var complete = true
        for (info in providers.sortedByDescending { it.initOrder }) {
            if (info.name == InitializationProvider::class.java.name) {
                complete = runInitializers() && complete
                continue
            }
            val type = try {
                Class.forName(info.name)
            } catch (e: ClassNotFoundException) {
                complete = stop("provider ${info.name} is not compiled yet (still in src/pending/java)")
                continue
            }
            try {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(type as Class<ContentProvider>).create(info)
                step("provider ${info.name} created")
            } catch (t: Throwable) {
                complete = stop("provider ${info.name} failed", t)
            }
        }
        return complete
    }

    /**
     * Creates the androidx.startup provider, which runs the initializers its meta-data lists (in the
     * Bundle's key order, each after its dependencies; some, such as lifecycle-process's, refuse to
     * run any other way), then reports each of them.
     */
    private fun runInitializers(): Boolean {
        val app = RuntimeEnvironment.getApplication()
        val provider = app.packageManager.getProviderInfo(
            ComponentName(app, InitializationProvider::class.java), PackageManager.GET_META_DATA,
        )
        val metaData = provider.metaData ?: return true.also { step("no startup initializers in the manifest") }
        try {
            Robolectric.buildContentProvider(InitializationProvider::class.java).create(provider)
        } catch (t: Throwable) {
            return stop("the startup initializers failed", t)
        }
        for (name in metaData.keySet().filter { metaData.getString(it) == "androidx.startup" }) step("initializer $name ran")
        idle()
        return true
    }

    /** Starts the launcher activity, then writes its view tree and a screenshot. */
    private fun launch(): Boolean {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: return stop("the manifest has no launcher activity")
        val name = intent.component!!.className
        val type = try {
            Class.forName(name)
        } catch (e: ClassNotFoundException) {
            return stop("launcher activity $name is not compiled yet (still in src/pending/java)")
        }
        val activity = try {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(type as Class<Activity>, intent).setup().get()
        } catch (t: Throwable) {
            return stop("launcher activity $name failed to start", t)
        }
        idle()
        step("activity $name resumed")
        val root = activity.window.decorView
        File(out, "view-tree.txt").writeText(StringBuilder().also { dump(root, 0, it) }.toString())
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        step("view tree and screenshot written to ${out.path}")
        return true
    }

    private fun dump(view: View, depth: Int, text: StringBuilder) {
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val shown = if (view is TextView) " \"${view.text}\"" else ""
        val visibility = when (view.visibility) { View.VISIBLE -> ""; View.INVISIBLE -> " invisible"; else -> " gone" }
        text.append("  ".repeat(depth)).append(view.javaClass.name).append(id).append(shown).append(visibility)
            .append(" [${view.left},${view.top}-${view.right},${view.bottom}]\n")
        if (view is ViewRootForTest) dump(view.semanticsOwner.unmergedRootSemanticsNode, depth + 1, text)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, text)
    }

    private fun dump(node: SemanticsNode, depth: Int, text: StringBuilder) {
        val shown = node.config.filter { it.value !is AccessibilityAction<*> }
            .joinToString(" ") { "${it.key.name}=${it.value}" }
        text.append("  ".repeat(depth)).append("compose ").append(shown).append(" ").append(node.boundsInRoot).append('\n')
        for (child in node.children) dump(child, depth + 1, text)
    }

    /** Lets the main looper run what the start posted (frames, coroutines on Main). */
    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    private fun step(line: String) {
        report.append(line).append('\n')
    }

    private fun stop(reason: String, error: Throwable? = null): Boolean {
        report.append("STOPPED: ").append(reason).append('\n')
        generateSequence(error) { it.cause }.forEach {
            report.append(it.stackTraceToString().lineSequence().take(25).joinToString("\n")).append('\n')
        }
        return false
    }

    private fun Int.level() = when (this) { 2 -> "V"; 3 -> "D"; 4 -> "I"; 5 -> "W"; 6 -> "E"; else -> "A" }
}
