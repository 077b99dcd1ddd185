/*
 * Tests the ad screen that PhotoActivity shows for an AdBean passed as the "photo" extra. The skip
 * countdown closes the screen without opening anything, a tap on the ad opens the route held in
 * extra, and the skip button stores the ad's id. setUp logs in and registers /ad/target, which
 * leads to the empty AdTarget activity, so a tap can be checked by the class of the started
 * intent.
 */
package com.melrenia.des.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.app.Activity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.brivonia.listener.TestServer.closeScreens
import com.brivonia.listener.TestServer.idleUntil
import com.brivonia.listener.TestServer.loginAs
import com.kdegrupo.kcr.baselibs.R
import com.melrenia.des.common.model.AdBean
import com.melrenia.des.utils.getSpf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhotoActivityTest {
    /** Screens left open must not reach the next test. */
    @After
    fun tearDown() = closeScreens()

    /** What an ad's route leads to. */
    class AdTarget : Activity()

    @Before
    fun setUp() {
        loginAs()
        // ARouter keeps the Application of the first test that started it; routes opened without a
        // context must start from this test's one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        // Registers the route so ARouter resolves "/ad/target" to AdTarget without generated route
        // tables.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/ad/target"] = RouteMeta.build(RouteType.ACTIVITY, AdTarget::class.java, "/ad/target", "ad", null, -1, Int.MIN_VALUE)
        }
    }

    /**
     * time becomes displayTime and target becomes the route in extra; an empty target gives an ad
     * with no route.
     */
    private fun ad(time: String, target: String) = Intent(RuntimeEnvironment.getApplication(), PhotoActivity::class.java)
        .putExtra("photo", AdBean().apply {
            id = "ad1"; materialType = "0"; materialUrl = "img/ad1.png"; displayTime = time; extra = target
        })

    @Test
    fun theSkipCountdownEndsTheAdAndATapOpensItsRoute() {
        val controller = Robolectric.buildActivity(PhotoActivity::class.java, ad("2", "/ad/target")).setup()
        // Gives the window focus, which setup() alone does not do; the countdown check runs after
        // it.
        controller.windowFocusChanged(true)
        val skip = controller.get().findViewById<TextView>(R.id.tv_photo_skip)!!
        // With display time "2" the skip label must reach "1s 跳过" before the screen finishes by
        // itself.
        idleUntil { skip.text.toString() == "1s 跳过" }
        idleUntil { controller.get().isFinishing }
        // An ad that ends by its countdown must start nothing.
        assertEquals(null, shadowOf(controller.get()).nextStartedActivity)

        // Display time "5" leaves time to tap before the countdown ends.
        val tapped = Robolectric.buildActivity(PhotoActivity::class.java, ad("5", "/ad/target")).setup().get()
        tapped.findViewById<View>(R.id.v_photo_click)!!.performClick()
        assertTrue(tapped.isFinishing)
        // The intent is looked up on the application, not the activity, because ARouter starts it
        // from the context set in setUp.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AdTarget::class.java.name, next.component?.className)
    }

    @Test
    fun aSkippedAdIsRemembered() {
        val photo = Robolectric.buildActivity(PhotoActivity::class.java, ad("5", "")).setup().get()
        photo.findViewById<View>(R.id.tv_photo_skip)!!.performClick()
        assertTrue(photo.isFinishing)
        // Skipping stores the ad's id, "ad1", under spf_photo_skip_version_split.
        assertEquals("ad1", getSpf().getString("spf_photo_skip_version_split"))
    }
}
