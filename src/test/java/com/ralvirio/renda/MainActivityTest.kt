/*
 * Starts MainActivity under Robolectric with a msg extra, then checks two things: what it logs,
 * read back by tag through ShadowLog, and how it answers calls on its method channel. call hands a
 * MethodCall to the stub engine's DartExecutor, which runs the registered handler at once. The
 * answers list therefore holds every reply given before send returns, and an empty list means no
 * answer came. launchers lists the app's enabled launcher activities, which the changeIcon test
 * reads after each call to see which entry is on.
 */
package com.ralvirio.renda

import android.content.Intent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

// Calls a method on the app's channel as the Dart side does, and returns its answers.
internal fun call(activity: MainActivity, method: String, arguments: Any?): List<Any?> {
    val answers = ArrayList<Any?>()
    activity.flutterEngine.dartExecutor.send("com.ralvirio.renda/interface", MethodCall(method, arguments),
        object : MethodChannel.Result {
            override fun success(result: Any?) { answers.add(result) }
            override fun notImplemented() { answers.add("not implemented") }
        })
    return answers
}

internal fun launchers(activity: MainActivity) = activity.packageManager.queryIntentActivities(
    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.packageName), 0,
).map { it.activityInfo.name }

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(msg: String) =
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("msg", msg)).setup()

    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun launchLogsMessageAndPushIntentUri() {
        start("launch")
        assertTrue("launch----" in logged("wgw_intent.msg"))
        val uri = logged("wgw_intentUri").single()
        assertTrue(uri, uri.startsWith("intent://com.getui.push/detail?#Intent;scheme=gtpushscheme;"))
        // Each part is checked on its own with contains, so the test doesn't depend on the order
        // of the parts in the URI.
        for (part in listOf("package=com.ralvirio.renda;", "launchFlags=0x4000000;", "S.msg=h", "i.int=1;",
                "l.long=10000;", "B.Boolean=true;")) {
            assertTrue(part, uri.contains(part))
        }
    }

    @Test
    fun newIntentLogsItsMessage() {
        start("first").newIntent(Intent().putExtra("msg", "again"))
        assertEquals(listOf("again----"), logged("wgw_onNewIntent.msg"))
    }

    @Test
    fun resumeLogsCreatingMessageAfterDelay() {
        start("resumed")
        assertEquals(1, logged("wgw_intent.msg").count { it == "resumed----" })
        // The test expects a second log of the same message only after a delay, which this sleep
        // must outlast.
        Thread.sleep(5500)
        assertEquals(2, logged("wgw_intent.msg").count { it == "resumed----" })
    }

    @Test
    fun changeIconSwitchesLauncherEntry() {
        val activity = start("icon").get()
        val promote = "com.ralvirio.renda.PromoteIcon"
        assertEquals(listOf("success"), call(activity, "changeIcon", mapOf("showIcon" to "promote")))
        assertEquals(listOf(promote), launchers(activity))
        // An unknown name such as other still answers success but leaves PromoteIcon as the
        // enabled entry.
        assertEquals(listOf("success"), call(activity, "changeIcon", mapOf("showIcon" to "other")))
        assertEquals(listOf(promote), launchers(activity))
        assertEquals(listOf("success"), call(activity, "changeIcon", mapOf("showIcon" to "default")))
        assertEquals(listOf("com.ralvirio.renda.MainActivity"), launchers(activity))
        // Without a showIcon key the call gets no answer at all.
        assertEquals(emptyList<Any?>(), call(activity, "changeIcon", mapOf("icon" to "promote")))
    }

    @Test
    fun otherMethodsAreNotImplementedButMeetingRoomIsTaken() {
        val activity = start("methods").get()
        assertEquals(listOf("not implemented"), call(activity, "share", null))
        assertEquals(emptyList<Any?>(), call(activity, "startMeetingRoom", mapOf("roomId" to "7")))
    }
}
