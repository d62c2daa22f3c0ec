/*
 * Opens MainActivity against the test server, clicks each of the four tabs in turn, waits for that
 * tab's list to fill, and saves a PNG of the whole window for each tab. The tab ids, the list ids
 * and MainActivity.TAGS are matched by index, so their order must stay the same. Native graphics
 * mode lets the drawn bitmap hold real pixels.
 */
package welvonix.app.kilowatt

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The start: the four tabs fill from the app server; a screenshot of each goes to target/screenshots/. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class MainActivityTest {
    @Test
    fun everyTabFillsFromTheAppServer() {
        TestServer.use()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val lists = listOf(R.id.rv_home_service, R.id.rv_home_shop, R.id.group_recycler_view, R.id.showcase_recycler_view)
        MainActivity.TAGS.forEachIndexed { index, tag ->
            activity.findViewById<View>(listOf(R.id.tab_home, R.id.tab_mall, R.id.tab_privilege, R.id.tab_mine)[index])!!.performClick()
            TestServer.waitFor("$tag list") {
                val fragment = activity.supportFragmentManager.findFragmentByTag(tag)
                val list = fragment?.view?.findViewById<RecyclerView>(lists[index])
                (list?.adapter?.itemCount ?: 0) > 0
            }
            // PupDialogEvent, posted once the home tab shows, brings the home page's two popups
            if (index == 0) TestServer.waitFor("home popups") { ShadowDialog.getShownDialogs().size == 2 }
            // Waits a fixed second so images can arrive before the screenshot.
            val imagesDue = System.currentTimeMillis() + 1000
            TestServer.waitFor("$tag images") { System.currentTimeMillis() > imagesDue }
            val decor = activity.window.decorView
            // The bitmap takes the decor view's laid-out size.
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val out = File("target/screenshots/$tag.png").apply { parentFile!!.mkdirs() }
            // PNG is lossless, so the quality value of 100 is ignored.
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // A non-empty file shows the screenshot was written.
            assertTrue(out.length() > 0)
        }
    }
}
