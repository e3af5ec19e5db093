/*
 * Drives MainActivity under Robolectric. It clicks the bottom tabs and checks which fragment class
 * fills R.id.framelayout and which icon shows its selected drawable, then opens list pages and
 * taps rows to check the page each row leads to. The five parallel arrays map a tab position to
 * its icon, its two pictures, its clickable layout and its fragment, and assertOnTab reads them
 * all. rowText and assertCoursePage are package-private static helpers for reading a list row and
 * checking the course page.
 */
package cc.jalnotra.jy365;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.jalnotra.jy365.activity.HtmlActivity3;
import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.fragment.CourseLibraryFragment;
import cc.jalnotra.jy365.fragment.DownloadFragment;
import cc.jalnotra.jy365.fragment.HomeFragment;
import cc.jalnotra.jy365.fragment.InformationFragment;
import cc.jalnotra.jy365.fragment.MoreFragment;
import cc.jalnotra.jy365.fragment.MyCourseFragment;
import cc.jalnotra.jy365.fragment.ReadBookFragment;

import com.jy365.jingjiang.R;

import org.junit.Test;

/** Jobs 3, 6, 9 and 10: the bottom tabs and the list pages they open. */
public class TabsTest extends AppTestCase {

	/**
	 * All five arrays are indexed by tab position 0 to 6 in the same order, so an entry added or
	 * moved in one must be added or moved at the same index in every other.
	 */
	private static final int[] ICONS = { R.id.tabhome_iv, R.id.tabinfo_iv, R.id.tabbook_iv,
			R.id.tabcourselibrary_iv, R.id.tabmycourse_iv, R.id.tabdownload_iv, R.id.tabmore_iv };
	private static final int[] NORMAL = { R.drawable.homenormal, R.drawable.infonormal, R.drawable.dianzishu,
			R.drawable.courselibrarynormal, R.drawable.mycoursenormal, R.drawable.dloadnormal, R.drawable.morenormal };
	private static final int[] SELECTED = { R.drawable.homeselected, R.drawable.infoselected, R.drawable.dianzishubg,
			R.drawable.courselibraryselected, R.drawable.mycourseselected, R.drawable.dloadselected, R.drawable.moreselected };
	private static final int[] TABS = { R.id.homelayout, R.id.informationlayout, R.id.booklayout,
			R.id.courselibrarylayout, R.id.mycourselayout, R.id.downloadlayout, R.id.morelayout };
	private static final Class<?>[] PAGES = { HomeFragment.class, InformationFragment.class, ReadBookFragment.class,
			CourseLibraryFragment.class, MyCourseFragment.class, DownloadFragment.class, MoreFragment.class };

	/** The page in the frame is the tab's, and only the tab's icon has its selected picture. */
	private static void assertOnTab(MainActivity main, int tab) {
		assertEquals(PAGES[tab], main.getSupportFragmentManager().findFragmentById(R.id.framelayout).getClass());
		for (int i = 0; i < ICONS.length; i++) {
			// Every icon is checked on each call, not just the chosen one, so an icon left in its
			// selected picture is caught; getCreatedFromResId gives the drawable resource id
			// Robolectric recorded when the background was loaded.
			int expected = i == tab ? SELECTED[i] : NORMAL[i];
			assertEquals("icon " + i + " on tab " + tab, expected,
					shadowOf(find(main, ICONS[i]).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void tabsSwitchPagesAndMarkTheSelectedOne() {
		MainActivity main = startMain();
		assertOnTab(main, 0);
		// every tab once, and back from the books to the information page
		for (int tab : new int[] { 1, 2, 1, 3, 4, 5, 6, 0 }) {
			// The sequence ends on 0, so returning to the start tab is checked as well.
			click(main, TABS[tab]);
			assertOnTab(main, tab);
		}
	}

	@Test
	public void withoutNetworkTheAppOpensOnTheDownloadTab() {
		// noNetwork comes before startMain because the expected download tab (index 5) is the one
		// chosen at launch.
		noNetwork();
		assertOnTab(startMain(), 5);
	}

	@Test
	public void informationListPagesOnScrollAndRowOpensArticle() {
		MainActivity main = startMain();
		click(main, R.id.informationlayout);
		ListView list = find(main, R.id.information_listview);
		// The first page holds 20 rows. Scrolling to the end loads the next page, and 22 rows in
		// all means it added the last 2.
		waitFor("first page of articles", () -> list.getAdapter().getCount() == 20);
		scrollToEndNow(list);
		assertRowsArriveOnMainThread(list, "InformationFragment$AddGetArticleInfoListThread", 22);
		// Row 21 is the last row, whose article 25 page opens in HtmlActivity3 with its address as
		// extra "url".
		tapRow(list, 21);
		Intent page = waitForStarted(main, HtmlActivity3.class);
		assertEquals("http://www.service.example/files/article/25.html", page.getStringExtra("url"));
	}

	@Test
	public void courseLibraryListsNewCoursesAndRowOpensCoursePage() {
		MainActivity main = startMain();
		openTabNow(main, R.id.courselibrarylayout);
		ListView list = find(main, R.id.newcourse_listview2);
		// Five rows, the new courses, are expected from the named loading thread.
		assertRowsArriveOnMainThread(list, "CourseLibraryFragment$GetCourseInfoListThread", 5);
		assertEquals("党的历史与基本经验", rowText(list, 0, R.id.itemname_tv));
		assertEquals("信息技术应用 第1讲", rowText(list, 4, R.id.itemname_tv));
		// a quick second tap, on a course taken off the server since the list came, opens no page, not the first one's
		((CourseInfo) list.getAdapter().getItem(1)).setCourse_Number("KC0000");
		// Each tap's thread is awaited before the next tap, and idle() runs afterwards, so the
		// GONE check sees what both taps left.
		for (int row = 0; row < 2; row++) {
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			awaitThreads("CourseLibraryFragment$getCourseInfoThreads");
		}
		idle();
		assertEquals(View.GONE, find(main, R.id.playcourselayout).getVisibility());
		// A single tap on row 0 afterwards still opens its page, showing progress 38%.
		tapRow(list, 0);
		assertCoursePage(main, "党的历史与基本经验", "38%");
	}

	@Test
	public void myCoursesListProgressAndRowOpensCoursePage() {
		MainActivity main = startMain();
		click(main, R.id.mycourselayout);
		ListView list = find(main, R.id.mycourse_listview);
		// The list shows progress as the server sends it, with one decimal ("100.0%"), while the
		// course page checked below shows "100%".
		waitFor("the user's courses", () -> list.getAdapter().getCount() == 3);
		assertEquals("信息技术应用 第1讲", rowText(list, 1, R.id.itemname_tv));
		assertEquals("学习进度:100.0%", rowText(list, 1, R.id.iteminfo_tv));
		tapRow(list, 1);
		assertCoursePage(main, "信息技术应用 第1讲", "100%");
	}

	/**
	 * Builds a fresh row through the adapter with a null convertView, so any position can be read
	 * whether or not it is on screen.
	 */
	static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the page is visible and carries the expected name, since it is filled in after
	 * the tap, then checks that the tab frame is hidden and the progress text matches.
	 */
	static void assertCoursePage(MainActivity main, String name, String progress) {
		View page = find(main, R.id.playcourselayout);
		waitFor("course page of " + name, () -> page.getVisibility() == View.VISIBLE
				&& name.equals(((TextView) find(main, R.id.coursename_tv)).getText().toString()));
		assertEquals(View.GONE, find(main, R.id.framelayout).getVisibility());
		assertEquals(progress, ((TextView) find(main, R.id.courseprogress_tv)).getText().toString());
	}
}
