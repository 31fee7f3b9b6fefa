package sama.framework.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sama.framework.app.AppViewer;
import sama.framework.app.transparentPortlet.search.LastSearchItem;
import sama.framework.app.transparentPortlet.search.LastSearchManager;

/** The object store: a manager saves its items into the SQLite table and a new one reads them back. */
@RunWith(RobolectricTestRunner.class)
public class ObjectManagerTest {

    @Test
    public void savedItemLoadsBackFromTheDatabase() {
        AppViewer.firstActivity = Robolectric.buildActivity(Activity.class).get();
        new LastSearchManager().update(new LastSearchItem(-1, "top", "down", "table", "key", "path"));

        LastSearchManager loaded = new LastSearchManager();
        assertTrue(loaded.findTop("top", "down"));
        LastSearchItem item = (LastSearchItem) loaded.getItems().elementAt(0);
        assertEquals(1, item.id);
        assertEquals("path", item.dataSourcePath);
        assertTrue(AppViewer.firstActivity.getDatabasePath(ExirAndroidDataSource.DATABASE_NAME).exists());
    }
}
