package com.garnevik.duan.jule.yuan

import android.content.Intent
import android.content.pm.PackageManager
import com.garnevik.duan.jule.yuan.bean.InviteMessageBean
import com.garnevik.duan.jule.yuan.ext.openDetail
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import android.view.ViewGroup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Every activity of the manifest comes up with its layout (a missing resource throws); screenshots in target/screens/activities. */
@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    private val run = AppRun()

    @After
    fun close() = run.close()

    @Test
    fun everyManifestActivityComesUpWithItsLayout() {
        run.signIn()
        val main = run.openMain()
        val infos = run.app.packageManager.getPackageInfo(run.app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val noLayout = mutableListOf<String>()
        for (info in infos) {
            val activity = if (info.name == VideoDetailActivity::class.java.name) {
                while (shadowOf(run.app).nextStartedActivity != null) Unit // earlier screens' requests, not the detail's
                openDetail(main, 1001)
                run.follow(VideoDetailActivity::class.java)
            } else {
                // the extras their callers give them; a missing layout, view or resource throws here
                run.start(Intent().setClassName(run.app, info.name).putExtra("data", InviteMessageBean()).putExtra("url", run.server.baseUrl() + "img/avatar.png"))
            }
            if (activity.findViewById<ViewGroup>(android.R.id.content)!!.childCount == 0) noLayout += info.name.substringAfterLast('.')
            run.idle(500)
            if (!activity.isFinishing) run.screenshot(activity, "activities/" + info.name.substringAfterLast('.'))
        }
        // only the callback activities of the WeChat and push SDKs show nothing of their own
        assertEquals(listOf("WXEntryActivity", "WXPayEntryActivity", "MyDActivity"), noLayout)
    }
}
