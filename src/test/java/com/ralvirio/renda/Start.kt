/*
 * Reads its inputs from system properties: msg for the launch, next for the new intent, and method
 * and args for the channel call, which defaults to changeIcon with no arguments.
 */
package com.ralvirio.renda

import android.content.Intent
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
        // args of a=1,b=2 gives {a=1, b=2}, an empty value gives an empty map, and an entry
        // without =, such as x, maps x to x.
        val arguments = System.getProperty("args", "").split(",").filter { it.isNotEmpty() }
            .associate { it.substringBefore("=") to it.substringAfter("=") }
        println("channel answer: " + call(controller.get(), System.getProperty("method", "changeIcon"), arguments))
        Thread.sleep(5500)
        println("enabled launcher entries: " + launchers(controller.get()))
    }
}
