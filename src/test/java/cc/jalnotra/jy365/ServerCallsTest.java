/*
 * Calls the client request classes in appinterface directly and checks each answer against what
 * StubServer computes from its in-memory data. Some tests also read that data back through
 * StubServer's static getters to see what a call changed. start() loads the data only once, so a
 * change made by one test (a login, a click, an uploaded time node) is still there for later
 * tests.
 */
package cc.jalnotra.jy365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.jalnotra.jy365.appinterface.CheckLoginStatus;
import cc.jalnotra.jy365.appinterface.CourseClickCount;
import cc.jalnotra.jy365.appinterface.GetArticleInfoList;
import cc.jalnotra.jy365.appinterface.GetBookContent;
import cc.jalnotra.jy365.appinterface.GetBookSort;
import cc.jalnotra.jy365.appinterface.GetCourseInfoList;
import cc.jalnotra.jy365.appinterface.GetLiveList;
import cc.jalnotra.jy365.appinterface.GetStudyInfoList;
import cc.jalnotra.jy365.appinterface.GetUserCosureInfo;
import cc.jalnotra.jy365.appinterface.ShouyeLunbos;
import cc.jalnotra.jy365.appinterface.UploadTimeNode;
import cc.jalnotra.jy365.appinterface.ValidateUser;
import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.data.Data;
import cc.jalnotra.jy365.data.OnLine;
import cc.jalnotra.jy365.data.StudyInfo;
import cc.jalnotra.jy365.util.FindFile;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import stub.server.StubServer;

/** Job 20: the calls no screen makes return what the server computed. */
public class ServerCallsTest extends AppTestCase {

	@Test
	public void bookSortListsEverySortWithItsParent() {
		// getBookSort answers every book sort under "Data" with no paging and in the server's list
		// order, so index 2 is the third sort.
		List<Data> sorts = new GetBookSort().connect();
		assertEquals(3, sorts.size());
		assertEquals("经典著作", sorts.get(2).getBookTypeName());
		assertEquals(1, sorts.get(2).getParentID());
	}

	@Test
	public void bookContentIsTheChapterText() {
		String content = new GetBookContent("2").connect();
		assertTrue(content, content.contains("第1章 学习要点（1）"));
		// Chapter 1 gives "" rather than null because chapterContent starts from an empty content
		// and reads a file only for a matching chapter with a non-empty DownloadUrl.
		assertEquals("", new GetBookContent("1").connect());
	}

	@Test
	public void studyInfoPagesByTypeAndTheLastPageIsShort() {
		List<StudyInfo> first = new GetStudyInfoList("教育资讯", 20, 1, "2").connect();
		// page() clamps both ends. With 22 matching items and pages of 20, page 2 runs from
		// min((2-1)*20, 22) = 20 to min(40, 22) = 22, so it holds 2 rows, the second being article
		// 25.
		List<StudyInfo> last = new GetStudyInfoList("教育资讯", 20, 2, "2").connect();
		assertEquals(20, first.size());
		assertEquals(2, last.size());
		assertEquals(4, first.get(0).getArticleId());
		assertEquals(25, last.get(1).getArticleId());
	}

	@Test
	public void liveListIsAnsweredWhateverTheChannelText() {
		// GetLiveList pages all live entries and never reads a channel name, so any channel text
		// gets the same 3.
		List<OnLine> lives = new GetLiveList().connect();
		assertEquals(3, lives.size());
		assertEquals("琴以乐心：古琴入门直播", lives.get(0).getLiveTitle());
	}

	@Test
	public void carouselDownloadsTheImagesNotOnTheDevice() {
		List<ArticleInfo> articles = new ShouyeLunbos(5, 1, "首页轮播", "u1001").connect();
		assertEquals(3, articles.size());
		// The images arrive after connect() returns, so the test polls FindFile's list until all
		// three are there, lunbo2.jpg among them.
		waitFor("three carousel images", () -> {
			List<HashMap<String, String>> images = new FindFile().getimagePathFromSD();
			return images.size() == 3 && images.stream().anyMatch(m -> m.get("name").equals("lunbo2.jpg"));
		});
	}

	@Test
	public void carouselKeepsArticlesWithoutAPictureAndNamesOneWithoutExtensionWhole() {
		List<ArticleInfo> articles = new ShouyeLunbos(5, 1, "专题图片", "u1001").connect();
		assertEquals(2, articles.size());
		// Polls until an image named zhuanti.jpg is listed.
		waitFor("the picture without extension", () -> new FindFile().getimagePathFromSD().stream()
				.anyMatch(m -> m.get("name").equals("zhuanti.jpg")));
	}

	@Test
	public void loginStatusIsOnlyForTheDeviceThatLoggedIn() {
		// ValidateUser records device-a as the user's mac and marks the user online.
		// CheckLoginStatus answers "1" only for that same mac, so device-b gets "0".
		assertEquals(Integer.valueOf(1), new ValidateUser("u1003", "111111", "device-a").connect());
		assertEquals("1", new CheckLoginStatus("u1003", "device-a").connect());
		assertEquals("0", new CheckLoginStatus("u1003", "device-b").connect());
	}

	@Test
	public void uploadedTimeNodeBecomesTheLastLocation() {
		// "000130" is read as HHmmss: 0*3600 + 1*60 + 30 = 90 seconds, stored as LastLocation and
		// answered again by GetUserCosureInfo.
		assertEquals("true", new UploadTimeNode("u1003", "KC1112", "000130").connect());
		assertEquals("90", StubServer.getLastLocation("u1003", "KC1112"));
		assertEquals("90", new GetUserCosureInfo("u1003", "KC1112").connect().get(0).getLastLocation());
	}

	@Test
	public void courseClickIsCounted() {
		// The count is read first because click counts carry over between tests;
		// AddMobileCourseClickNumber adds one and answers the new total.
		int before = StubServer.getClickCount("KC1122");
		assertEquals(String.valueOf(before + 1), new CourseClickCount("会议文件学习方法", "KC1122").connect());
		assertEquals(before + 1, StubServer.getClickCount("KC1122"));
	}

	@Test
	public void wrongPasswordIsRefused() {
		// userRecord answers Result "0" on a password mismatch before it touches the user's device
		// or online state.
		assertEquals(Integer.valueOf(0), new ValidateUser("u1001", "wrong", "device-a").connect());
	}

	@Test
	public void emptyChannelIsNullAndTheLastCoursePageIsShort() {
		// A channel with no articles comes back from the client as null, not as an empty list.
		assertNull(new GetArticleInfoList(20, 1, "没有这个栏目").connect());
		// Four rows on page 2 of 20 means 24 courses match. Page 3 then starts at min(40, 24) = 24
		// and gives an empty sublist instead of failing.
		assertEquals(4, new GetCourseInfoList("信息技术", 20, 2, "u1001", 0).connect().size());
		assertTrue(new GetCourseInfoList("信息技术", 20, 3, "u1001", 0).connect().isEmpty());
	}
}
