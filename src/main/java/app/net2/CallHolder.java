/*
 * Base for clients that record the Calls they start in a plain list.
 */
package app.net2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class CallHolder {
    public List<Call> calls = new ArrayList<>();

}
