package scripting.quickjs;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import i.j_2;
import i.m.d_2;
import i.m.k.a.e_2;
import i.m.k.a.i_2;
import i.p.b.p;

/**
 * Runs one script for execute. The script's result is discarded, and failures go only to logs and
 * listeners.
 */
@e_2(c = "com.hyprmx.android.sdk.core.js.QuickJSEngine$evaluate$2", f = "QuickJSEngine.kt", l = {}, m = "invokeSuspend")
public final class EvaluateCoroutine extends i_2 implements p {
    public final String script;
    public final QuickJsEngine engine;

    public EvaluateCoroutine(String script, QuickJsEngine engine, d_2<? super EvaluateCoroutine> continuation) {
        super(2, (d_2) continuation);
        this.script = script;
        this.engine = engine;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        d_2 completion = (d_2) obj2;
        EvaluateCoroutine coroutine = new EvaluateCoroutine(this.script, this.engine, completion);
        j_2 unit = j_2.a;
        // The result is ignored; invoke always returns j_2.a.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final d_2<j_2> create(Object obj, d_2<?> completion) {
        // Copies script and engine so each run has its own instance bound to the given completion.
        return (d_2<j_2>) (d_2) new EvaluateCoroutine(this.script, this.engine, (d_2) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e.a0.a.a.r.f.a_2.Q0(obj);
        HyprMXLog.d(i.p.c.j_2.k("Evaluating ", this.script));
        try {
            this.engine.quackContext.evaluate(this.script);
        } catch (Exception ex) {
            HyprMXLog.e(i.p.c.j_2.k("Exception  ", ex));
            for (ErrorListener onError : this.engine.listeners) {
                String localizedMessage = ex.getLocalizedMessage();
                if (localizedMessage == null) {
                    // Keeps the listener argument non-null when the exception has no message.
                    localizedMessage = ex.getStackTrace().toString();
                }
                onError.onError(localizedMessage);
            }
        }
        return j_2.a;
    }
}
