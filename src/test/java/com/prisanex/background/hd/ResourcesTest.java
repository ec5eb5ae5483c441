package com.prisanex.background.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource numbers that the code holds resolve to the resources that res/ defines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void layoutNamedByItsNumberInflates() {
        Context context = RuntimeEnvironment.getApplication();
        // the number that app.dialog.SimpleCenteredDialog inflates
        View view = LayoutInflater.from(context).inflate(2131493005, null);
        assertNotNull(view);
    }

    /** A string that still reads as its own resource number is a placeholder nobody worded. */
    @Test
    public void noStringReadsAsItsNumber() throws IllegalAccessException {
        Context context = RuntimeEnvironment.getApplication();
        for (java.lang.reflect.Field field : R.string.class.getFields()) {
            String text = context.getString(field.getInt(null));
            assertFalse(field.getName() + " reads \"" + text + "\"", text.matches("[0-9a-f]{8}"));
        }
    }

    @Test
    public void numbersKeepTheirNames() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("mbridge_bt_container", context.getResources().getResourceEntryName(2131297140));
        assertEquals("layout", context.getResources().getResourceTypeName(2131493177));
        assertEquals("mbridge_reward_theme", context.getResources().getResourceEntryName(2131886903));
    }
}
