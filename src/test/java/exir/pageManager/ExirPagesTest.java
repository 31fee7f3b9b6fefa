package exir.pageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrinix.R;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.Start;

import exir.module.ModuleItem;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The exir page types of the city-guide group (tools/make_data.py, issue 12), each opened from the
 * desk through its service's module.
 */
@RunWith(PortTestRunner.class)
public class ExirPagesTest {

	private FirstPage desk;

	@Before
	public void startToTheDesk() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		desk = (FirstPage) Start.run(FirstPage.class, null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void aListPageShowsItsDataSourceRowsAndOpensTheChosenOne() throws Exception {
		ExirListviewPage page = (ExirListviewPage) Start.service(desk, 501);
		idle();
		ListView list = (ListView) page.findViewById(R.id.listView1);
		assertEquals(3, list.getCount());
		assertEquals("باغ نادری", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		click(list, 1);
		Activity place = Start.opened(page);
		assertEquals("باغ نادری", place.getTitle().toString());
		assertTrue(Start.texts(place).contains("2"));

		// A long click on a row opens the page's popup (ContainerListener); its remove command
		// takes the row out of the list and of its data source.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		popup(page).findViewById(4).performClick();
		idle();
		assertEquals(2, list.getCount());
		assertEquals("باغ نادری", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
	}

	/** The content of the popup the page shows (after its delay). */
	private static View popup(Activity page) throws Exception {
		for (int i = 0; i < 100; i++) {
			idle();
			PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			if (w != null && w.isShowing())
				return w.getContentView();
			Thread.sleep(20);
		}
		throw new AssertionError("no popup");
	}
}
