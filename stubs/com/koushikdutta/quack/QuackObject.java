// Stand-in for com.koushikdutta.quack's JavaScript object handle (see QuackContext): property set only.
package com.koushikdutta.quack;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

public final class QuackObject {

    private final ScriptableObject object;

    QuackObject(ScriptableObject object) {
        this.object = object;
    }

    /** Exposes a Java object to scripts as a property of this object. */
    public void set(String name, Object value) {
        Context.enter();
        try {
            ScriptableObject.putProperty(object, name, Context.javaToJS(value, object));
        } finally {
            Context.exit();
        }
    }
}
