// Stand-in for the Flutter engine, which no registry here serves: a channel sets its handler on
// the engine's DartExecutor under its name, and the handler answers through Result.
package io.flutter.plugin.common

import io.flutter.embedding.engine.DartExecutor

class MethodChannel(private val messenger: DartExecutor, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.handlers[name] = handler
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /**
     * Has no error method, unlike Flutter's Result, which also has error(code, message, details).
     */
    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }
}

class MethodCall(val method: String, val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> arguments(): T = arguments as T
}
