/*
 * Wraps one Quack JavaScript context behind the ScriptEngine contract. evaluate runs on the
 * caller's thread, while execute, loadSharedJs and evaluateForResponse switch to the injected
 * dispatcher through withContext and suspend the caller. The context and the listener list are
 * shared by every call. A failure on any path is logged and then sent to every registered
 * ErrorListener as the exception's message or its stack trace text.
 */
package scripting.quickjs;

import com.hyprmx.android.sdk.utility.HyprMXLog;
import com.koushikdutta.quack.QuackContext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineDispatcher;

import java.util.ArrayList;
import java.util.List;

public final class QuickJsEngine implements ScriptEngine {

    public final CoroutineDispatcher dispatcher;

    /**
     * Created once in the constructor and used by every evaluation and by setGlobal.
     */
    public final QuackContext quackContext;

    /**
     * Listeners are notified in registration order. Duplicates are allowed and each copy is
     * called, while removeListener drops only the first match.
     */
    public final List<ErrorListener> listeners;

    @Override
    public boolean isBusy() {
        // Always reports idle, since nothing in this class tracks running scripts.
        return false;
    }

    @Override
    public void close() {
        quackContext.close();
    }

    @Override
    public void addListener(ErrorListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.add(listener);
    }

    @Override
    public Object execute(String script, Continuation<? super kotlin.Unit> continuation) {
        // withContext runs EvaluateCoroutine on the dispatcher and suspends the caller until it
        // finishes.
        Object result = kotlinx.coroutines.BuildersKt.withContext(dispatcher, new EvaluateCoroutine(script, this, null), continuation);
        // The suspension marker is passed up unchanged; otherwise kotlin.Unit.INSTANCE is returned and the
        // script's value is discarded.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return kotlin.Unit.INSTANCE;
    }

    public QuickJsEngine(CoroutineDispatcher defaultDispatcher) {
        Intrinsics.checkNotNullParameter(defaultDispatcher, "defaultDispatcher");
        this.dispatcher = defaultDispatcher;
        // The context is made here once and, since the field is final, is never replaced.
        QuackContext context = QuackContext.create();
        Intrinsics.checkNotNullExpressionValue(context, "create()");
        this.quackContext = context;
        this.listeners = new ArrayList<>();
    }

    @Override
    public Object loadSharedJs(String script, Continuation<? super Boolean> continuation) {
        // Evaluates the shared script on the dispatcher; resolves to true when no error was raised.
        @DebugMetadata(c = "com.hyprmx.android.sdk.core.js.QuickJSEngine$loadSharedJS$2", f = "QuickJSEngine.kt", l = {}, m = "invokeSuspend")
        final class LoadSharedJsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
            @Override
            public Object invoke(Object scope, Object continuation) {
                Continuation completion = (Continuation) continuation;
                return new LoadSharedJsCoroutine(completion).invokeSuspend(kotlin.Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                // Exceptions from evaluation are reported to listeners and become false. Only a
                // failure already carried by the resume value escapes.
                kotlin.ResultKt.throwOnFailure(result);
                boolean loaded;
                try {
                    QuickJsEngine.this.quackContext.evaluate(script);
                    loaded = true;
                } catch (Exception ex) {
                    HyprMXLog.e("Error loading shared code");
                    for (ErrorListener onError : QuickJsEngine.this.listeners) {
                        String localizedMessage = ex.getLocalizedMessage();
                        if (localizedMessage == null) {
                            localizedMessage = java.util.Arrays.toString(ex.getStackTrace());
                        }
                        onError.onError(localizedMessage);
                    }
                    loaded = false;
                }
                return loaded;
            }

            LoadSharedJsCoroutine(Continuation<? super LoadSharedJsCoroutine> completion) {
                super(2, (Continuation) completion);
            }

            @Override
            public final Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
                return (Continuation<kotlin.Unit>) (Continuation) new LoadSharedJsCoroutine((Continuation) completion);
            }
        }
        // The Boolean from invokeSuspend is boxed and becomes the suspended call's result once
        // withContext returns to the caller's context.
        return kotlinx.coroutines.BuildersKt.withContext(dispatcher, new LoadSharedJsCoroutine(null), continuation);
    }

    @Override
    public void removeListener(ErrorListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }


    @Override
    public Object evaluate(String script) {
        Intrinsics.checkNotNullParameter(script, "script");
        HyprMXLog.d(Intrinsics.stringPlus("Evaluating script ", script));
        try {
            return this.quackContext.evaluate(script);
        } catch (Exception ex) {
            HyprMXLog.e("Evaluate " + script + " failed with exception " + ex, ex);
            for (ErrorListener onError : this.listeners) {
                String localizedMessage = ex.getLocalizedMessage();
                if (localizedMessage == null) {
                    localizedMessage = java.util.Arrays.toString(ex.getStackTrace());
                }
                onError.onError(localizedMessage);
            }
            return null;
        }
    }

    @Override
    public Object evaluateForResponse(String script, Continuation<Object> continuation) {
        // Suspends until EvaluateForResponseCoroutine finishes on the dispatcher, then returns its
        // value, which is null on failure.
        return kotlinx.coroutines.BuildersKt.withContext(dispatcher, new EvaluateForResponseCoroutine(script, this, null), continuation);
    }

    @Override
    public void setGlobal(Object obj, String name) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        Intrinsics.checkNotNullParameter(name, "name");
        // Binds obj under name on the context's global object, so later scripts can refer to it by
        // that name.
        this.quackContext.getGlobalObject().set(name, obj);
    }
}
