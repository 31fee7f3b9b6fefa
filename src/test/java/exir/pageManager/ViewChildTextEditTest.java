package exir.pageManager;

import static org.junit.Assert.assertEquals;

import android.text.Editable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number field's maximum filter (InputFilterMinMax), typed into as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ViewChildTextEditTest {

    private static String type(ViewChildTextEdit box, String... keys) {
        Editable e = box.getText();
        for (String k : keys)
            e.append(k);
        return e.toString();
    }

    @Test
    public void maximumRefusesLargerNumbers() {
        ViewChildTextEdit box = new ViewChildTextEdit(RuntimeEnvironment.getApplication());
        box.setMaximim(150L);
        assertEquals("15", type(box, "1", "5", "1"));
        assertEquals("150", type(box, "0"));
        assertEquals("150", type(box, "x"));
        box.getText().clear();
        assertEquals("", box.getText().toString());
    }

    @Test
    public void leadingZeroOnlyWhenAllowed() {
        ViewChildTextEdit box = new ViewChildTextEdit(RuntimeEnvironment.getApplication());
        box.setMaximim(999L);
        assertEquals("7", type(box, "0", "7"));
        box.getText().insert(0, "0");
        assertEquals("7", box.getText().toString());

        ViewChildTextEdit zero = new ViewChildTextEdit(RuntimeEnvironment.getApplication());
        zero.allowZeroFirst = true;
        zero.setMaximim(999L);
        assertEquals("007", type(zero, "0", "0", "7"));
    }
}
