/*
 * registerWith leaves the engine untouched, so nothing gets attached to it.
 */
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

// Registers the app's Flutter plugins; the app uses none.
object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {}
}
