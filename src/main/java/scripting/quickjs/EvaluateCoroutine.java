/*
 * Coroutine body that evaluates one script in the engine's Quack context for its side effects and
 * reports failures instead of throwing them. The engine hands it to withContext, which runs it on
 * the engine's dispatcher. Both invoke and create build a fresh copy bound to the supplied
 * continuation.
 */
package scripting.quickjs;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.hyprmx.android.sdk.core.js.QuickJSEngine$evaluate$2", f = "QuickJSEngine.kt", l = {}, m = "invokeSuspend")
public final class EvaluateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String script;
    public final QuickJsEngine engine;

    public EvaluateCoroutine(String script, QuickJsEngine engine, Continuation<? super EvaluateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.script = script;
        this.engine = engine;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Continuation completion = (Continuation) continuation;
        // The copy carries the given continuation as its completion, and this instance's own
        // continuation is left untouched.
        EvaluateCoroutine coroutine = new EvaluateCoroutine(this.script, this.engine, completion);
        Unit unit = Unit.INSTANCE;
        // The result is ignored; invoke always returns Unit.INSTANCE.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new EvaluateCoroutine(this.script, this.engine, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the resume value carries a failure, it is rethrown before any script runs.
        kotlin.ResultKt.throwOnFailure(result);
        HyprMXLog.d(kotlin.jvm.internal.Intrinsics.stringPlus("Evaluating ", this.script));
        try {
            this.engine.quackContext.evaluate(this.script);
        } catch (Exception ex) {
            HyprMXLog.e(kotlin.jvm.internal.Intrinsics.stringPlus("Exception  ", ex));
            for (ErrorListener onError : this.engine.listeners) {
                String localizedMessage = ex.getLocalizedMessage();
                if (localizedMessage == null) {
                    localizedMessage = java.util.Arrays.toString(ex.getStackTrace());
                }
                onError.onError(localizedMessage);
            }
        }
        return Unit.INSTANCE;
    }
}
