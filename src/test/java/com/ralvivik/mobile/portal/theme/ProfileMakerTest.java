package com.ralvivik.mobile.portal.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ralvivik.mobile.portal.engine.MobilePortalPageProvider;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileChart;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileNumberBox;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileRadioButton;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileSeekbar;
import com.ralvivik.mobile.portal.theme.formComponents.ProfileSpinner;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceField;
import exir.datasourceManager.ExirDataSourceNameValue;
import exir.datasourceManager.ExirDataSourceRow;
import exir.designProfile.ExirProfileElement;
import exir.designProfile.ExirStyleManager;
import exir.pageManager.ExirFormPage;
import exir.pageManager.ExirFormPageHolder;
import exir.utils.ExirXMLUtils;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;

import java.io.StringReader;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageUtils;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** ProfileMaker turning design profiles into the form components a page reads and sets. */
@RunWith(PortTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileMakerTest {
    private ExirFormPage page;
    private ExirLocalVariableProvidor vars;
    private LinearLayout parent;

    @Before
    public void setUp() {
        vars = new ExirLocalVariableProvidor();
        MobileServiceItem module = new MobileServiceItem(1);
        module.setPageProvider(new MobilePortalPageProvider(module));
        ExirFormPageHolder holder = new ExirFormPageHolder(ExirXMLUtils.parseXML(new StringReader("<page/>")),
                null, vars, null, module) {
            @Override
            protected void androidCreatePageObject() {
            }
        };
        page = Robolectric.buildActivity(ExirFormPage.class).get();
        // As the page's createBase does: it is the active activity of a fresh AppViewer.
        AppViewer.setInstance(new AppViewer());
        AppViewer.getInstance().setActiveActivity(page);
        ImageUtils._AssetManager = page.getAssets();
        // No style file (the settings name an encoded one): every element takes the auto style.
        ExirStyleManager._STYLE_FILENAME = "none.x";
        page.setFormPageHolder(holder);
        parent = new LinearLayout(page);
    }

    private void make(String profileXml) {
        ExirProfileElement profile = new ExirProfileElement(ExirXMLUtils.parseXML(new StringReader(profileXml)));
        ProfileMaker.initAsProfileName(parent, profile, 400, 300, 0, vars, page, 0, null);
    }

    /** A data source with the given fields; each row lists one value per field. */
    private void table(String variable, String[] fields, String[]... rows) {
        ExirDataSource ds = new ExirDataSource(variable, false, 0, "", null);
        for (String f : fields)
            ds.addField(new ExirDataSourceField(f, 0, ""));
        for (String[] values : rows) {
            ExirDataSourceNameValue[] row = ds.createEmptyNameValueStructure();
            for (int i = 0; i < fields.length; i++)
                ds.prepareRowForStore(row, fields[i], values[i]);
            ds.insertRow(new ExirDataSourceRow(ds, row));
        }
        ExirVariableValue value = new ExirVariableValue(ExirVariableValue._DATASOURCE);
        value.setDataSourceValue(ds);
        vars.setVariable(variable, value);
    }

    @Test
    public void formComponentsKeepTheProfileRules() {
        table("$cities", new String[] {"code", "title"}, new String[] {"10", "Tehran"}, new String[] {"20", "Mashhad"});
        make("<p><line><radiobutton name='small' text='S'/><radiobutton name='large' text='L' defaultValue='true'/></line>"
                + "<line><combobox name='city' datasource='$cities' displayField='title' valueField='code' defaultValue='20'/>"
                + "<seekbar name='age' minimum='18' maximum='60' defaultValue='30'/>"
                + "<numberbox name='count' text='7' maximum='50'/></line></p>");
        LinearLayout form = (LinearLayout) parent.getChildAt(0);

        // Radio buttons first in a node share one RadioGroup: checking one unchecks the other.
        RadioGroup group = (RadioGroup) form.getChildAt(0);
        ProfileRadioButton small = (ProfileRadioButton) group.getChildAt(0);
        ProfileRadioButton large = (ProfileRadioButton) group.getChildAt(1);
        assertEquals("true", large.getValue());
        small.performClick();
        assertEquals("true", small.getValue());
        assertEquals("false", large.getValue());

        LinearLayout line = (LinearLayout) form.getChildAt(1);
        // The combo box value is the item id, and a data source replaces its items.
        ProfileSpinner city = (ProfileSpinner) line.getChildAt(0);
        assertEquals("city", city.getName());
        assertEquals("20", city.getValue());
        table("$towns", new String[] {"code", "title"}, new String[] {"31", "Qom"});
        city.setValue(vars.getVariable("$towns").getDataSourceValue());
        city.setSelection(0);
        assertEquals("31", city.getValue());

        // The seek bar counts from its minimum and stays within its maximum.
        ProfileSeekbar age = (ProfileSeekbar) line.getChildAt(1);
        assertEquals("30", age.getValue());
        age.setValue("10");
        assertEquals("18", age.getValue());
        age.setValue("99");
        assertEquals("60", age.getValue());

        // The number box refuses input past its maximum.
        ProfileNumberBox count = (ProfileNumberBox) line.getChildAt(2);
        count.getText().append("9");
        assertEquals("7", count.getValue());
        count.getText().insert(0, "4");
        assertEquals("47", count.getValue());
    }

    @Test
    public void chartDrawsItsSeriesFromTheDataSource() {
        table("$sales", new String[] {"month", "x", "y"}, new String[] {"Jan", "1", "10"}, new String[] {"Feb", "2", "30"},
                new String[] {"Mar", "3", "20"});
        make("<chart name='sales' text='Sales' datasource='$sales' xTitleField='month' xValueField='x' yTitleField='month' yValueField='y'/>");
        ProfileChart chart = (ProfileChart) parent.getChildAt(0);
        assertEquals("sales", chart.getName());

        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // The line rises from Jan to its top at Feb and falls to Mar, which stays above Jan.
        int[] top = new int[400];
        int peak = -1;
        for (int x = 0; x < 400; x++) {
            top[x] = Integer.MAX_VALUE;
            for (int y = 0; y < 300 && top[x] == Integer.MAX_VALUE; y++)
                if (bitmap.getPixel(x, y) == 0xff0077cc)
                    top[x] = y;
            if (top[x] != Integer.MAX_VALUE && (peak < 0 || top[x] < top[peak]))
                peak = x;
        }
        int first = 0, last = 399;
        while (top[first] == Integer.MAX_VALUE)
            first++;
        while (top[last] == Integer.MAX_VALUE)
            last--;
        int middle = (first + last) / 2;
        assertTrue("peak near the middle point", Math.abs(peak - middle) < 10);
        assertTrue(top[last] < top[first]);
    }
}
