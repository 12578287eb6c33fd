package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.evsario.launcher.NexusXApp
import com.evsario.launcher.SplashActivity
import com.evsario.launcher.nexus.NexusPrefs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.NexusServer
import java.io.File
import java.time.Duration

/**
 * The start: does the host's part and no more. It starts the server stand-in, launches the manifest's launcher
 * activity (SplashActivity) as the launcher would, lets the main looper run, starts each activity the app asks for,
 * and prints what the screen reached shows (visible texts, toasts) with a PNG of it in target/.
 * Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    /** The app as installed: NexusXApp runs its integrity check before any screen. */
    @Test
    fun app() {
        val app = RuntimeEnvironment.getApplication() as NexusXApp
        println("== NexusXApp: integrity check says ${app.guardResult}")
        run("app", 3)
    }

    /** The screens behind the integrity check (plain Application, as the code anticipates), against the stand-in. */
    @Test
    @Config(application = Application::class)
    fun screens() {
        val server = NexusServer().start()
        try {
            NexusPrefs.setBaseUrl(RuntimeEnvironment.getApplication(), server.baseUrl)
            println("== Screens behind the check, server stand-in at ${server.baseUrl}")
            run("screens", 20)
        } finally {
            server.stop()
        }
    }

    private fun run(name: String, seconds: Int) {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        println("started ${activity.javaClass.simpleName}")
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: continue
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            println("${activity.javaClass.simpleName} started ${cls.simpleName}")
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
        ShadowToast.shownToastCount().takeIf { it > 0 }?.let { println("toast: ${ShadowToast.getTextOfLatestToast()}") }
        println("screen: ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finished)" else ""}")
        if (activity.isFinishing) return
        texts(activity.window.decorView).forEach { println("  $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-$name.png")
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${png.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
