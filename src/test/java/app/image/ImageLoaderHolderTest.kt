/*
 * Robolectric tests of ImageLoaderHolder, which supplies the Coil loader used by the load
 * extension. They cover the order in which it picks a loader, a real image loaded from the test
 * server, and whether the stored push token survives a failed registration. The holder is reset
 * before and after every test so cached loaders do not leak between tests. Native graphics mode
 * gives bitmaps real pixels to check.
 */
package app.image

import android.app.Application
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import app.core.lib.common.util.storage.prefs.get
import app.image.ImageLoaderHolder.getImageLoader
import app.image.ImageLoaderHolder.setImageLoader
import app.image.ImageLoaderHolder.setImageLoaderFactory
import app.push.UmengRegisterCallback
import base.lib.common.core.util.ext.image.load
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.umeng.message.PushAgent
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.TestServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageLoaderHolderTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Runs both before and after each test.
     */
    @Before @After fun reset() = ImageLoaderHolder.INSTANCE.reset()

    /** The holder's order: explicit loader, a factory used once, an Application that is a factory, else the builder. */
    @Test fun holderPicksTheLoaderInOrder() {
        val set = ImageLoader(app)
        val made = ImageLoader(app)
        val own = ImageLoader(app)
        // A context that is its own application context and is also an ImageLoaderFactory, so the
        // holder can find the factory through it.
        val factoryApp = object : ContextWrapper(app), ImageLoaderFactory {
            override fun getApplicationContext() = this
            override fun newImageLoader() = own
        }
        var calls = 0
        val factory = object : ImageLoaderFactory { override fun newImageLoader() = made.also { calls++ } }
        setImageLoaderFactory(factory)
        setImageLoader(set)
        // An explicit loader wins over both the factory set before it and the factory context.
        assertSame(set, getImageLoader(factoryApp))
        // Setting a factory after the explicit loader makes the factory win.
        setImageLoaderFactory(factory)
        repeat(2) { assertSame(made, getImageLoader(factoryApp)) }
        // The factory's loader is cached: two lookups, one call.
        assertEquals(1, calls)
        ImageLoaderHolder.INSTANCE.reset()
        // With nothing set, a context that is an ImageLoaderFactory supplies its own loader.
        assertSame(own, getImageLoader(factoryApp))
        ImageLoaderHolder.INSTANCE.reset()
        val built = getImageLoader(app)
        // The built loader's event listener factory is read by reflection and must be a
        // ListenerFactory.
        assertTrue(built.javaClass.getMethod("getEventListenerFactory").invoke(built) is ListenerFactory)
        // The built loader is cached for later lookups.
        assertSame(built, getImageLoader(app))
    }

    /** A page image from the app server reaches its ImageView through the holder's loader. */
    @Test fun pageImageReachesItsView() {
        TestServer.use()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        try {
            // Puts a 96 by 96 view on screen so the image has a size to load at.
            val view = ImageView(controller.get()).also { controller.get().setContentView(it, ViewGroup.LayoutParams(96, 96)) }
            view.load(AppServer.baseUrl + "red.png")
            TestServer.waitFor("image") { view.drawable != null }
            // The centre pixel, at 48,48, must be red.
            assertEquals(Color.RED, (view.drawable as BitmapDrawable).bitmap.getPixel(48, 48))
            // The load went through the holder, which now holds a loader.
            assertNotNull(ImageLoaderHolder.imageLoader)
        } finally {
            controller.destroy()
        }
    }

    /** The start saves the push token under umeng_device_token; a failed registration keeps it. */
    @Test fun pushRegistrationKeepsTheToken() {
        // The token must already be stored from app start.
        val token = app.get("umeng_device_token", "")
        assertTrue(token.isNotEmpty())
        val agent = PushAgent.getInstance(app)
        // Replaces the app key before registering; the finally block restores it from resources so
        // later tests are not affected.
        agent.setAppKey("")
        try {
            agent.register(UmengRegisterCallback(app))
        } finally {
            agent.setAppKey(app.getString(R.string.umeng_app_key))
        }
        // The stored token is unchanged after the registration.
        assertEquals(token, app.get("umeng_device_token", ""))
    }
}
