package com.ralvirio.renda

import android.content.Intent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

// The start example: does the host's part (launch, a push click, one call from the Dart side) and
// prints what the app logs and answers. Run it with the README's start command.
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("msg", System.getProperty("msg"))).setup()
        controller.newIntent(Intent().putExtra("msg", System.getProperty("next")))
        val arguments = System.getProperty("args", "").split(",").filter { it.isNotEmpty() }
            .associate { it.substringBefore("=") to it.substringAfter("=") }
        var answer = "no answer"
        controller.get().flutterEngine.dartExecutor.send("com.ralvirio.renda/interface",
            MethodCall(System.getProperty("method", "changeIcon"), arguments), object : MethodChannel.Result {
                override fun success(result: Any?) { answer = "success: $result" }
                override fun notImplemented() { answer = "not implemented" }
            })
        println("channel answer: $answer")
        Thread.sleep(5500)
        val launchers = controller.get().packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ralvirio.renda"), 0)
        println("enabled launcher entries: " + launchers.map { it.activityInfo.name })
    }
}
