/*
 * Serves device, network, SDK-integration and ad parameters to scripts running in a QuickJS
 * engine, which call these retained methods on a global object registered at construction. The
 * synchronous getters return values directly, while getCacheParams, getInventoryCheckParams and
 * getErrorParams launch coroutines and send their results back by executing a JavaScript call
 * string built from a caller-supplied callback name. Parameter content comes from the injected
 * ParameterSet and VastCache objects, the power-save listener, the connection info and the
 * process-wide SdkInfoHolder.
 */
package app.params

import android.annotation.SuppressLint
import android.content.Context
import app.core.SdkInfoHolder
import scripting.quickjs.QuickJsEngine
import scripting.quickjs.ScriptEngine
import app.network.ConnectionInfo
import app.parameters.ParameterSet
import app.parameters.VastCache
import com.facebook.internal.r0.e_2
import com.hyprmx.android.sdk.annotation.RetainMethodSignature
import com.hyprmx.android.sdk.powersavemode.PowerSaveModeListener
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

@SuppressLint("AddJavascriptInterface")
class ParameterControllerImpl(
    private val context: Context,
    private val jsEngine: ScriptEngine,
    private val baseParameters: ParameterSet,
    private val vastParameters: ParameterSet,
    private val preloadedMraidParameters: ParameterSet,
    private val preloadedVastCache: VastCache,
    private val powerSaveModeListener: PowerSaveModeListener,
    private val connectionInfo: ConnectionInfo,
    scope: CoroutineScope
) : CoroutineScope, ParameterController {

    /**
     * Adding a name to the given scope's context keeps its job, so cancelling that scope also
     * cancels any pending launched callbacks.
     */
    override val coroutineContext: CoroutineContext = scope.coroutineContext + CoroutineName("ParameterControllerImpl")

    /**
     * The cast requires the engine to be a QuickJsEngine; any other ScriptEngine throws
     * ClassCastException during construction.
     */
    init {
        (jsEngine as QuickJsEngine).setGlobal(this, "HYPRRequestParamListener")
    }

    @RetainMethodSignature
    suspend fun getScreenSize(): String = getMaxFrameSize()

    @RetainMethodSignature
    suspend fun getTrackingParams(): String {
        return baseParameters.getParameters().toString()
    }

    @RetainMethodSignature
    suspend fun getCatalogFrameParams(
        catalogFrame: String?
    ): String {
        return baseParameters.getParameters().toString()
    }

    @RetainMethodSignature
    suspend fun getMraidSupportsString(): String {
        // Fixed capability map with every MRAID feature flag set to true, independent of the
        // device.
        return "{\"sms\":true,\"storePicture\":true,\"inlineVideo\":true,\"calendar\":true,\"tel\":true}"
    }

    @RetainMethodSignature
    fun getIsLowPowerEnabled(): Boolean = powerSaveModeListener.isPowerSaveModeOn()

    @RetainMethodSignature
    val connectionType: String
        get() = connectionInfo.getConnectionType()

    @RetainMethodSignature
    suspend fun getMaxFrameSize() = context.resources.displayMetrics.run {
        // Screen size converted from pixels to density-independent units
        JSONObject().apply {
            put("width", e_2.V(widthPixels, context))
            put("height", e_2.V(heightPixels, context))
        }.toString()
    }

    @RetainMethodSignature
    suspend fun getBannerParams(
        forPlacement: String?
    ): String {
        // The two extra keys are added to the object returned by getParameters before it is
        // serialized.
        val returnJson = baseParameters.getParameters()
        returnJson.put("low_power_enabled", getIsLowPowerEnabled())
        returnJson.put("connection_type", connectionType)
        return returnJson.toString()
    }

    @RetainMethodSignature
    suspend fun getMediationParams(): String {
        return JSONObject().apply {
            val sdkInfo = SdkInfoHolder.sdkInfo
            val integrationInfo = sdkInfo.integrationInfo
            // Only report a mediator when at least one of its values is known
            if (integrationInfo.name != null || integrationInfo.sdkVersion != null || integrationInfo.adapterVersion != null) {
                val mediatorMap = JSONObject()
                sdkInfo.integrationInfo.name?.also {
                    mediatorMap.put("name", it)
                }

                sdkInfo.integrationInfo.sdkVersion?.also {
                    mediatorMap.put("sdk_version", it)
                }

                sdkInfo.integrationInfo.adapterVersion?.also {
                    mediatorMap.put("adapter_version", it)
                }
                // Only the non-null fields appear, so a name alone gives
                // {"mediator":{"name":...}}, and with all three null the result is "{}".
                put("mediator", mediatorMap)
            }
        }.toString()
    }

    @RetainMethodSignature
    suspend fun getUnityParams(): String {
        return JSONObject().apply {
            // Without a Unity version the result is the empty object "{}".
            SdkInfoHolder.sdkInfo.integrationInfo.unityVersion?.also { unityVersion ->
                put("unity_version", unityVersion)
            }
        }.toString()
    }

    @RetainMethodSignature
    suspend fun getMraidParams(): JSONObject {
        return preloadedMraidParameters.getParameters()
    }

    @RetainMethodSignature
    suspend fun getVastParams(tag: String?): JSONObject {
        // A null or "" tag falls back to the general VAST parameters; any other tag is looked up
        // in the preloaded cache.
        return if (tag.isNullOrEmpty()) {
            vastParameters.getParameters()
        } else {
            preloadedVastCache.getVast(tag)
        }
    }

    @RetainMethodSignature
    fun getCacheParams(context: String, tag: String?, callback: String) {
        // Runs asynchronously and returns nothing to the caller; the result only reaches the
        // script through the executed callback.
        launch {
            val mergedParams = JSONObject()

            val vastParams = getVastParams(tag)
            val mraidParams = getMraidParams()

            e_2.J(mergedParams, vastParams)
            e_2.J(mergedParams, mraidParams)

            System.out.println(vastParams.toString())
            System.out.println(mraidParams.toString())

            // Calls back into JS as callback("context", params)
            val mergedParamString = "$callback(${JSONObject.quote(context)}, $mergedParams)"
            // The context is quoted as a JS string literal while the callback is inserted raw, so
            // callback "cb" with context "a" runs cb("a", {...}).
            jsEngine.execute(mergedParamString)
        }
    }

    @RetainMethodSignature
    fun getInventoryCheckParams(callback: String, info: String) {
        launch {
            var merged = baseParameters.getParameters()
            e_2.J(merged, getVastParams(null))
            e_2.J(merged, getMraidParams())
            // Here the parameters come first and info is inserted unquoted, so it must already be
            // a valid JS expression: callback "f" with info "{}" gives f({...}, {}).
            val returnString = callback +
                "(" + merged + ", " + info + ")"
            System.out.println(returnString)
            jsEngine.execute(returnString)
        }
    }

    @RetainMethodSignature
    fun getErrorParams(errorAsString: String, callback: String) {
        launch {
            // The error text is quoted and comes first, then the base parameters as an object
            // literal, e.g. cb("timeout", {...}).
            val returnString = callback + "(" + JSONObject.quote(errorAsString) + ", " + (baseParameters.getParameters()) + ")"
            jsEngine.execute(returnString)
        }
    }
}
