/*
 * Boots SchoolGuardApp and MainActivity under Robolectric, waits for the Login hand-off and the
 * first HTTP call, then prints the visible texts, the login target and every request line, and
 * saves a PNG of the screen when it can draw. The companion's setUp must run first: it installs
 * the software key store, starts a loopback MockWebServer that answers 204 to the connectivity
 * check and 404 to everything else, and routes every http(s) URI through that server as a proxy.
 * Runner keeps one of the two test methods, chosen by canDraw.
 */
package hu.obroria.schoolguard

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hu.obroria.schoolguard.ui.main.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * The start (README): SchoolGuardApp and MainActivity as Android runs them; prints the screen's texts and
 * what was sent, draws the screen to target/start.png. Runs [draw] where Robolectric's native graphics
 * library is there, [start] elsewhere. Every HTTP call goes to a loopback server (it answers the
 * connectivity check); none reaches an outside host.
 */
@RunWith(StartApp.Runner::class)
class StartApp {
    /**
     * Filters by method name: with canDraw only draw remains, and draw runs start with native
     * graphics; without it only start runs, so the body never runs twice.
     */
    class Runner(c: Class<*>) : RobolectricTestRunner(c) {
        override fun getChildren() = super.getChildren().filter { (it.method.name == "draw") == canDraw }
    }

    companion object {
        /**
         * Resource path of Robolectric's native runtime library for this OS and CPU. For example,
         * a Linux amd64 JVM gives native/linux/x86_64/libandroid_runtime.so, since os.arch amd64
         * is rewritten to x86_64.
         */
        private val lib = "native/" + (if (System.getProperty("os.name").startsWith("Mac")) "mac" else "linux") + "/" +
            System.getProperty("os.arch").replace("amd64", "x86_64") + "/" + System.mapLibraryName("android_runtime")
        /**
         * A null resource means the library is absent for this machine, so draw is filtered out
         * and start prints why it cannot draw.
         */
        val canDraw = ClassLoader.getSystemResource(lib) != null
        private val net = MockWebServer()

        @JvmStatic @BeforeClass fun setUp() {
            SoftwareAndroidKeyStore.install()
            net.dispatcher = object : Dispatcher() {
                // The trailing space limits the 204 to the exact path /generate_204, including an
                // absolute proxied request line; a query or a longer path gets 404.
                override fun dispatch(request: RecordedRequest) =
                    MockResponse().setResponseCode(if ("/generate_204 " in request.requestLine) 204 else 404)
            }
            // Port 0 lets the OS pick a free port, and net.port is read afterwards for the proxy
            // address.
            net.start(InetAddress.getLoopbackAddress(), 0)
            val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), net.port))
            // Replaces the JVM-wide default selector: http and https URIs go to the loopback
            // server as an HTTP proxy, and any other scheme connects directly.
            ProxySelector.setDefault(object : ProxySelector() {
                override fun select(uri: URI) = listOf(if (uri.scheme.startsWith("http")) proxy else Proxy.NO_PROXY)
                override fun connectFailed(uri: URI?, sa: SocketAddress?, e: java.io.IOException?) {}
            })
        }
    }

    /**
     * Same body as start, run in native graphics mode so the decor view can be rendered into a
     * bitmap.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun draw() = start()

    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        installBrowser(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits, for 10 s at most, until MainActivity has started another activity, which is the
        // Login's browser hand-off.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // A missing HTTP call is tolerated here, because runCatching swallows waitFor's timeout.
        runCatching { waitFor { net.requestCount > 0 } }
        // A real-time pause followed by idle lets background work post its results to the main
        // looper before the screen is read.
        Thread.sleep(500)
        idle()
        val root = activity.window.decorView
        // Collects the non-empty texts of visible TextViews depth-first; a hidden view contributes
        // nothing, and neither do its children.
        fun shown(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
            v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
            else -> emptyList()
        }
        println("START screen: ${shown(root)}")
        // Takes the intent peeked above; its authIntent extra holds the URI the browser would
        // open.
        val login = shadowOf(app).nextStartedActivity
        println("START Login sent: ${login.component?.className} -> ${login.getParcelableExtra<Intent>("authIntent")?.data}")
        // Takes one request per counted call, so takeRequest never has to wait and the list keeps
        // the order of arrival.
        val calls = (1..net.requestCount).map { net.takeRequest().requestLine }
        println("START HTTP calls (answered on loopback): $calls")
        check(calls.none { "idp.example" in it })
        // Without the native library nothing can be rendered, so the test ends here after printing
        // the missing path.
        if (!canDraw) return println("START can't draw: no $lib for this machine (Robolectric native graphics)")
        val png = File(System.getProperty("basedir", "."), "target/start.png")
        // The bitmap matches the laid-out decor view, and ARGB_8888 with PNG quality 100 keeps
        // every pixel.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START screen drawn: $png (${root.width}x${root.height})")
    }
}
