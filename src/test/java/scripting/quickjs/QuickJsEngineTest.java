package scripting.quickjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

@RunWith(RobolectricTestRunner.class)
public class QuickJsEngineTest {

    @Test
    public void evaluatesAnExpressionAndSeesItsGlobals() {
        QuickJsEngine engine = new QuickJsEngine(Dispatchers.getDefault());
        engine.setGlobal("wall", "name");
        assertEquals(3, ((Number) engine.evaluate("1 + 2")).intValue());
        assertEquals("wallpaper", engine.evaluate("name + 'paper'"));
    }

    @Test
    public void aFailingScriptReachesTheListenersAndGivesNull() {
        QuickJsEngine engine = new QuickJsEngine(Dispatchers.getDefault());
        List<String> errors = new ArrayList<>();
        engine.addListener(errors::add);
        assertNull(engine.evaluate("missing.call()"));
        assertEquals(1, errors.size());
    }
}
