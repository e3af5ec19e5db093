/*
 * Robolectric tests cover MainActivity's home page: the channel tree walked level by level, the
 * back button climbing it, course lists that page in as they scroll, and the article carousel.
 * channelRows reads the channel names from every adapter position through TabsTest.rowText and is
 * the main probe. startHome sets a taller screen and waits for the three top channels before a
 * test goes on. tapChannel finds a channel's row by its name and taps that row view. Course rows
 * are checked to arrive on the main thread from the fragment's named fetch threads.
 */
package cc.jalnotra.jy365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.util.FindFile;

import com.jy365.jingjiang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: the home page, its channel tree and course lists, and the carousel. */
public class HomeTest extends AppTestCase {

	private static List<String> channelRows(MainActivity main) {
		ListView list = find(main, R.id.courselibaraychannel_listview);
		List<String> names = new ArrayList<>();
		// Reads every adapter position rather than only the child views on screen, so rows
		// scrolled out of sight still count.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(TabsTest.rowText(list, i, R.id.channelname_tv));
		}
		return names;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) find(main, id)).getText().toString();
	}

	/** On a phone-sized screen: at 470dp the banner and profile leave the channel list no height. */
	private static MainActivity startHome() {
		// "+h640dp" adds a height to the current configuration; at the default height the channel
		// list would have no rows to tap.
		RuntimeEnvironment.setQualifiers("+h640dp");
		MainActivity main = startMain();
		waitFor("top channels", () -> channelRows(main).equals(Arrays.asList("党政理论", "专业技能", "综合素养")));
		return main;
	}

	/** Taps the channel row with that name, as the row itself handles the tap. */
	private static void tapChannel(MainActivity main, String name) {
		// The row position is taken from the current names, so the tap works whatever order the
		// channels come in.
		tapRowView(find(main, R.id.courselibaraychannel_listview), channelRows(main).indexOf(name));
	}

	@Test
	public void homeShowsProfileAndTopChannels() {
		MainActivity main = startHome();
		// The profile arrives after start, so the name is waited for; the two score texts are then
		// read directly.
		waitFor("profile", () -> text(main, R.id.userName).equals("学员:张三"));
		assertEquals("应修学分:60", text(main, R.id.yxScores));
		assertEquals("已获学分:24.5", text(main, R.id.yhScores));
	}

	@Test
	public void channelsOpenLevelByLevelAndBackClimbsToTheHomePage() {
		MainActivity main = startHome();
		ListView courses = find(main, R.id.courseinfoList_listview);
		tapChannel(main, "党政理论");
		assertEquals(Arrays.asList("党史学习", "理论学习"), channelRows(main));
		tapChannel(main, "党史学习");
		assertEquals(Arrays.asList("党史专题", "重要会议"), channelRows(main));
		// The third level holds courses, not channels, so the course list fills with 3 rows and
		// becomes visible.
		tapChannel(main, "党史专题");
		waitFor("courses of the channel", () -> courses.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, courses.getVisibility());
		assertEquals("党史中的重要人物", TabsTest.rowText(courses, 1, R.id.itemname_tv));

		// Each back press climbs one level: the hidden title shows the parent channel and the list
		// shows its children. Three presses reach the home page.
		click(main, R.id.courselibaraybackhome_bt);
		assertEquals("党史学习", text(main, R.id.typename_tv_gone));
		assertEquals(Arrays.asList("党史专题", "重要会议"), channelRows(main));
		assertEquals(View.VISIBLE, find(main, R.id.courselibaraychannel_listview).getVisibility());
		click(main, R.id.courselibaraybackhome_bt);
		assertEquals("党政理论", text(main, R.id.typename_tv_gone));
		assertEquals(Arrays.asList("党史学习", "理论学习"), channelRows(main));
		// back at the top level: the home page again
		click(main, R.id.courselibaraybackhome_bt);
		assertEquals(Arrays.asList("党政理论", "专业技能", "综合素养"), channelRows(main));
		assertEquals(View.VISIBLE, find(main, R.id.shouye).getVisibility());
		assertEquals(View.VISIBLE, find(main, R.id.shouyexingxi).getVisibility());
		assertEquals(View.GONE, find(main, R.id.shouyebiaoti).getVisibility());
		assertEquals(View.GONE, courses.getVisibility());
	}

	@Test
	public void channelCoursesPageOnScrollAndRowOpensCoursePage() {
		MainActivity main = startHome();
		ListView courses = find(main, R.id.courseinfoList_listview);
		tapChannel(main, "专业技能");
		ListView channels = find(main, R.id.courselibaraychannel_listview);
		// getChildAt counts only views on screen, so the row's adapter position minus the first
		// visible position picks its view.
		channels.getChildAt(channelRows(main).indexOf("信息技术") - channels.getFirstVisiblePosition()).performClick();
		// The first page brings 20 rows from GetCourseInfoListThread; scrolling to the end makes
		// AddGetCourseInfoListThread add 4 more, for 24.
		assertRowsArriveOnMainThread(courses, "HomeFragment$GetCourseInfoListThread", 20);
		scrollToEndNow(courses);
		assertRowsArriveOnMainThread(courses, "HomeFragment$AddGetCourseInfoListThread", 24);
		assertEquals("信息技术应用 第24讲", TabsTest.rowText(courses, 23, R.id.itemname_tv));
		scrollToEnd(courses);
		// Tapping the last row opens its course page, showing its name and 0% progress.
		tapRowView(courses, 23);
		TabsTest.assertCoursePage(main, "信息技术应用 第24讲", "0%");
	}

	@Test
	public void userChannelIsListedWithAllItsSiblings() {
		UserAllInfoApplication info = (UserAllInfoApplication) app();
		// With info state 1 and the user's channel ID set before start, the home page lists that
		// channel together with its siblings.
		info.setInfoState(1);
		info.setChannelID(12); // 理论学习, listed after its sibling 党史学习
		RuntimeEnvironment.setQualifiers("+h640dp");
		MainActivity main = startMain();
		waitFor("the user's channel and its siblings", () -> channelRows(main).equals(Arrays.asList("党史学习", "理论学习")));
	}

	@Test
	public void lastShortPageStopsPaging() {
		MainActivity main = startHome();
		ListView courses = find(main, R.id.courseinfoList_listview);
		tapChannel(main, "专业技能");
		tapChannel(main, "信息技术");
		waitFor("first page of courses", () -> courses.getAdapter().getCount() == 20);
		scrollToEnd(courses);
		waitFor("second page of courses", () -> courses.getAdapter().getCount() == 24);
		// a further page would now be asked for; without a network that request says so
		noNetwork();
		scrollToEnd(courses);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(24, courses.getAdapter().getCount());
	}

	@Test
	public void carouselShowsTheCarouselArticlesAndPagesOnItsOwn() {
		MainActivity main = startMain();
		ViewPager pager = find(main, R.id.viewpager);
		// The carousel loads 3 articles, starts on page 0 and moves to page 1 on its own.
		waitFor("carousel articles", () -> pager.getAdapter().getCount() == 3);
		assertEquals(0, pager.getCurrentItem());
		waitFor("the carousel to page on", () -> pager.getCurrentItem() == 1);
		// the page shown and its neighbours on both sides
		assertEquals(new HashSet<>(Arrays.asList("全市干部在线学习平台上线", "新增课程：党的历史与基本经验", "学分年度考核通知")),
				pageTitles(pager));
		// once fetched, the article pictures show on the carousel in place of the placeholder
		waitFor("carousel pictures", () -> new FindFile().getimagePathFromSD().size() >= 3);
		// A second MainActivity started after the pictures are stored must build its pages from
		// those pictures.
		ViewPager next = find(startMain(), R.id.viewpager);
		waitFor("carousel articles", () -> next.getAdapter().getCount() == 3);
		for (int i = 0; i < next.getChildCount(); i++) {
			ImageView picture = next.getChildAt(i).findViewById(R.id.pager_iv);
			assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
			// Each page's drawable must be a real bitmap that was not created from the placeholder
			// resource.
			assertNotEquals(R.drawable.placeholder, shadowOf(picture.getDrawable()).getCreatedFromResId());
		}
	}

	private static Set<String> pageTitles(ViewPager pager) {
		Set<String> titles = new HashSet<>();
		// Only the pager's child views are read, which are the page shown and its neighbours.
		for (int i = 0; i < pager.getChildCount(); i++) {
			titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.pager_tv)).getText().toString());
		}
		return titles;
	}
}
