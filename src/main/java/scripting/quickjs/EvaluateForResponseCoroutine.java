package scripting.quickjs;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import i.j_2;
import i.m.d_2;
import i.m.k.a.e_2;
import i.m.k.a.i_2;
import i.p.b.p;

/**
 * Runs one script for evaluateForResponse and hands back its value. On an exception it logs,
 * notifies each listener and yields null.
 */
@e_2(c = "com.hyprmx.android.sdk.core.js.QuickJSEngine$evaluateForResponse$2", f = "QuickJSEngine.kt", l = {}, m = "invokeSuspend")
public final class EvaluateForResponseCoroutine extends i_2 implements p {
    public final String script;
    public final QuickJsEngine engine;

    public EvaluateForResponseCoroutine(String script, QuickJsEngine engine, d_2<? super EvaluateForResponseCoroutine> continuation) {
        super(2, (d_2) continuation);
        this.script = script;
        this.engine = engine;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        d_2 completion = (d_2) obj2;
        // Unlike EvaluateCoroutine, the script's value is returned rather than dropped.
        return new EvaluateForResponseCoroutine(this.script, this.engine, completion).invokeSuspend(j_2.a);
    }

    @Override
    public final d_2<j_2> create(Object obj, d_2<?> completion) {
        // A fresh instance per run, carrying the same script and engine.
        return (d_2<j_2>) (d_2) new EvaluateForResponseCoroutine(this.script, this.engine, (d_2) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e.a0.a.a.r.f.a_2.Q0(obj);
        HyprMXLog.d(i.p.c.j_2.k("Evaluating ", this.script));
        try {
            return this.engine.quackContext.evaluate(this.script);
        } catch (Exception ex) {
            HyprMXLog.e("Evaluate " + this.script + " failed with exception " + ex, ex);
            for (ErrorListener onError : this.engine.listeners) {
                String localizedMessage = ex.getLocalizedMessage();
                // This fallback keeps the listener argument non-null.
                if (localizedMessage == null) {
                    localizedMessage = ex.getStackTrace().toString();
                }
                onError.onError(localizedMessage);
            }
            return null;
        }
    }
}
