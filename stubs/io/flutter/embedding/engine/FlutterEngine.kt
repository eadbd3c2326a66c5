// Stand-in for the Flutter engine, which no registry here serves: its dartExecutor keeps each
// channel's handler, and send is how the Dart side calls a method on a channel.
package io.flutter.embedding.engine

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterEngine {
    val dartExecutor = DartExecutor()
}

class DartExecutor {
    val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        // With no handler nothing answers here, while Flutter's Dart side gets a
        // MissingPluginException.
        handlers[channel]?.onMethodCall(call, result)
    }
}
