/*
 * Hosts the Flutter UI and links it to Android through one method channel, whose changeIcon call
 * switches which of two launcher components is enabled through PackageManager. onCreate, onResume
 * and onNewIntent read the string extra "msg" from an intent and log it, and onResume does this on
 * a background thread after five seconds. onCreate also builds a sample intent and logs it as an
 * intent-scheme URI. The channel handler stores each incoming result in globalResult before
 * choosing a branch by method name.
 */
package com.ralvirio.renda

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {
    /**
     * Must match the channel name used on the Dart side, or calls never reach the handler below.
     */
    private val channel = "com.ralvirio.renda/interface"
    /**
     * Overwritten on every channel call, so it only refers to the most recent call's result.
     */
    var globalResult: MethodChannel.Result? = null
    val tag = "HaoShiTong"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var s_msg = intent.getStringExtra("msg")
        Log.d("wgw_intent.data","${intent.data.toString()}----")
        Log.d("wgw_intent.msg","${s_msg}----")
        if (s_msg != null)
            HashMap<String,String>().put("msg",s_msg)
        else
            HashMap<String,String>().put("msg","wgw")
        checkUri()
    }

    override fun onResume() {
        super.onResume()
        var intent = getIntent()
        // Read on the main thread before the worker starts, so the thread logs the values present
        // at resume time.
        var msg = intent.getStringExtra("msg")
        Thread(Runnable {
            // The sleep blocks only the worker thread, so it delays the logging but not the
            // resume.
            Thread.sleep(5000)
            Log.d("wgw_intent.data","${intent.data.toString()}----")
            Log.d("wgw_intent.msg","${msg}----")
            if (msg != null)
                HashMap<String,String>().put("msg",msg)
            else
                HashMap<String,String>().put("msg","wgw")
        }).start()
    }
    /**
     * Runs when an intent reaches the existing instance instead of creating a new one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        var s_msg = intent.getStringExtra("msg")
        Log.d("wgw_onNewIntent.msg","${s_msg}----")

        if (s_msg != null)
            HashMap<String,String>().put("msg",s_msg)
        else
            HashMap<String,String>().put("msg","wgw")
    }
    // Builds a sample push intent and logs its intent-scheme URI.
    private fun checkUri(){
        var i2 = Intent(this,MainActivity::class.java)
        var scheme = "gtpushscheme://com.getui.push/detail?"
        i2.setData(Uri.parse(scheme))
        i2.setPackage(getPackageName());
        i2.putExtra("wgw","payloadStr")
        i2.putExtra("int", 1)
        i2.putExtra("long", 10000L)
        i2.putExtra("Byte", "12")
        i2.putExtra("Boolean", true)
        i2.putExtra("Char", 'A')
        i2.putExtra("Short", 1.toShort())
        i2.putExtra("Double", 1.0)
        i2.putExtra("Float", 1.0f)
        i2.putExtra("msg","h呼呼呼呼呼")
        // When launched, CLEAR_TOP closes activities above an existing instance of this activity.
        i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // URI_INTENT_SCHEME yields an intent: string that holds the component, flags and each
        // extra with a type prefix, which Intent.parseUri can turn back into an intent.
        Log.d("wgw_intentUri", i2.toUri(Intent.URI_INTENT_SCHEME))
    }
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        MethodChannel(flutterEngine.dartExecutor, channel).setMethodCallHandler { call, result ->
            Log.i("wgw_MainActivity", "${call.arguments}")
            globalResult = result
            when {
                // For example, {showIcon: promote} enables PromoteIcon, disables MainActivity and
                // replies "success".
                call.method == "changeIcon" -> {
                    var map = call.arguments<Map<String?, String?>?>()
                    if (map != null) {
                        var showIcon = map["showIcon"]
                        if (showIcon != null) {
                            changeIcon(showIcon)
                            result.success("success")
                        }
                    }
                }


                call.method == "startMeetingRoom" -> {
                    // Each value is null when its key is absent from the arguments.
                    var map = call.arguments<Map<String?, String?>?>()
                    if (map != null) {
                        var password: String? = map["password"]
                        var appServerPort:  String? = map["appServerPort"]
                        var appClientSecret:  String? = map["appClientSecret"]
                        var userName:  String? = map["userName"]
                        var appServerIp: String? = map["appServerIp"]
                        var roomId: String? = map["roomId"]
                        var appClientId: String? = map["appClientId"]
                    }
                }
                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    /**
     * Only "default" and "promote" change anything, and each branch enables its target before
     * disabling the other, so one of the two stays enabled throughout.
     */
    private fun changeIcon(showIcon: String) {
        val defaultAlias = ComponentName(this, "com.ralvirio.renda.MainActivity")
        val promoteAlias = ComponentName(this, "com.ralvirio.renda.PromoteIcon")
        if (showIcon == "default"){
            enableComponent(packageManager, defaultAlias)
            disableComponent(packageManager, promoteAlias)
        }else if (showIcon == "promote"){
            enableComponent(packageManager, promoteAlias)
            disableComponent(packageManager, defaultAlias)
        }
    }

    private fun enableComponent(packageManager: PackageManager, componentName: ComponentName) {
        // DONT_KILL_APP keeps the running process alive while the state changes, and the new state
        // stays in place across restarts.
        packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        )
    }

    private fun disableComponent(packageManager: PackageManager, componentName: ComponentName) {
        packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
        )
    }
}
