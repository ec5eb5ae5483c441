/*
 * Coroutine body that evaluates one script on the engine's dispatcher and returns the value the
 * Quack context produces, so callers of evaluateForResponse receive the script's result. It
 * follows the same steps as the side-effect-only evaluation coroutine but keeps the value and logs
 * the failing script together with the exception.
 */
package scripting.quickjs;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.hyprmx.android.sdk.core.js.QuickJSEngine$evaluateForResponse$2", f = "QuickJSEngine.kt", l = {}, m = "invokeSuspend")
public final class EvaluateForResponseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String script;
    public final QuickJsEngine engine;

    public EvaluateForResponseCoroutine(String script, QuickJsEngine engine, Continuation<? super EvaluateForResponseCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.script = script;
        this.engine = engine;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Continuation completion = (Continuation) continuation;
        // invoke runs the fresh copy at once and returns its result instead of discarding it.
        return new EvaluateForResponseCoroutine(this.script, this.engine, completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new EvaluateForResponseCoroutine(this.script, this.engine, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        HyprMXLog.d(kotlin.jvm.internal.Intrinsics.stringPlus("Evaluating ", this.script));
        try {
            return this.engine.quackContext.evaluate(this.script);
        } catch (Exception ex) {
            HyprMXLog.e("Evaluate " + this.script + " failed with exception " + ex, ex);
            for (ErrorListener onError : this.engine.listeners) {
                String localizedMessage = ex.getLocalizedMessage();
                if (localizedMessage == null) {
                    localizedMessage = java.util.Arrays.toString(ex.getStackTrace());
                }
                onError.onError(localizedMessage);
            }
            return null;
        }
    }
}
