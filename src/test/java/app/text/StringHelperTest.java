/*
 * Checks StringHelper by its results. It trims the text of an EditText, checks mapRange and
 * lengthOffset (including a null string), and checks that buildError's message ends with the
 * prefix, the passed object's class name and the suffix.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {
    @Test
    public void helpersTheScreensRestOn() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("  ab c \n");
        assertEquals("ab c", StringHelper.getTrimmedText(field));
        assertEquals(110f, StringHelper.mapRange(15, 10, 2, 100), 0f);
        assertEquals(5, StringHelper.lengthOffset("abc", 2));
        assertEquals(5, StringHelper.lengthOffset(null, 1));

        StringBuilder sb = new StringBuilder("Bad ");
        RuntimeException e = StringHelper.buildError(this, sb, " here", null);
        assertTrue(e.getMessage(), e.getMessage().endsWith("Bad " + StringHelperTest.class.getName() + " here"));
    }
}
