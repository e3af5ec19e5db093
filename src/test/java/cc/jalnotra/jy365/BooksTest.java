/*
 * Drives the book list, the chapter list and the text reader against the stub server. Each paging
 * check follows one pattern: the fetching thread must end with the row count unchanged, and the
 * rows appear only once the main looper runs. Activities the app starts are caught as intents, and
 * the test builds them itself.
 */
package cc.jalnotra.jy365;

import static cc.jalnotra.jy365.TabsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;

import cc.jalnotra.jy365.activity.BookTxt;
import cc.jalnotra.jy365.activity.ChapterInfoActivity;
import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.appinterface.GetBookContent;

import com.jy365.jingjiang.R;
import com.kaixinbook.Read;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: the e-book tab, a book's chapters, the chapter reader and the text reader. */
public class BooksTest extends AppTestCase {

	/** The chapter page as a tap on a book opens it. */
	private static ListView chapters(ChapterInfoActivity activity) {
		ListView list = find(activity, R.id.chapter_listview);
		// The first page holds 20 chapters.
		waitFor("first page of chapters", () -> list.getAdapter().getCount() == 20);
		return list;
	}

	private static ChapterInfoActivity openBook(int bookNameId) {
		loggedIn("u1001", "123456");
		// Opens the chapter page directly, with the book id in the extra ChapterNameId.
		Intent open = new Intent(app(), ChapterInfoActivity.class).putExtra("ChapterNameId", bookNameId);
		return Robolectric.buildActivity(ChapterInfoActivity.class, open).setup().get();
	}

	@Test
	public void bookTabPagesBooksAndABookOpensItsChapters() {
		MainActivity main = startMain();
		openTabNow(main, R.id.booklayout);
		ListView books = find(main, R.id.book_listview);
		// The first page of 20 books comes from the list's page thread.
		assertRowsArriveOnMainThread(books, "BookFragment$GetBookInfoListThread", 20);
		// a scroll to the end without a network asks for no page, so the next scroll asks for page 2
		withoutNetwork(() -> scrollToEnd(books));
		assertEquals(main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		// Lays the list out at its end without running the looper, so the page thread starts but
		// its rows cannot reach the list yet.
		scrollToEndNow(books);
		// The second page brings the count to 22.
		assertRowsArriveOnMainThread(books, "BookFragment$AddGetBookInfoListThread", 22);
		assertEquals("党政读物选编（第22册）", rowText(books, 21, R.id.bookname_tv));
		tapRow(books, 0);
		Intent open = waitForStarted(main, ChapterInfoActivity.class);
		// Robolectric only records the started intent, so the test builds the chapter page from
		// it.
		ListView list = chapters(Robolectric.buildActivity(ChapterInfoActivity.class, open).setup().get());
		assertEquals("第一部分 理论基础", rowText(list, 0, R.id.chaptertitle_tv));
		scrollToEndNow(list);
		// The 20 rows plus 3 from the next page give 23.
		assertRowsArriveOnMainThread(list, "ChapterInfoActivity$AddGetChapterInfoListThread", 23);
		assertEquals("第22章 学习要点（22）", rowText(list, 22, R.id.chaptertitle_tv));
	}

	@Test
	public void chapterIsDownloadedWrittenToAFileAndOpenedInTheReader() throws Exception {
		ChapterInfoActivity activity = openBook(1);
		// files of earlier chapters: still one file written, and the reader opened once
		assertTrue(new File(activity.getFilesDir(), "21.txt").createNewFile());
		assertTrue(new File(activity.getFilesDir(), "41.txt").createNewFile());
		tapRow(chapters(activity), 2);
		Intent read = waitForStarted(activity, Read.class);
		String text = read.getStringExtra("s");
		// the server's paragraphs, with the markup's line ends and spaces turned into line breaks
		assertTrue(text, text.contains("第2章\n        学习要点（2）\n"));
		assertTrue(text, text.contains("学习是干部成长的阶梯，也是做好工作的基础。"));
		assertFalse(text, text.contains("</p>"));
		// The file the tapped chapter is expected to be written to.
		File file = new File(activity.getFilesDir(), "31.txt");
		assertEquals(file.getPath(), read.getStringExtra("aaa"));
		// The file must hold exactly the text the reader received, encoded as GB2312.
		assertEquals(text, new String(Files.readAllBytes(file.toPath()), Charset.forName("GB2312")));
		// Only one activity was started.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void headingChapterOnlyShowsItsMessage() {
		ChapterInfoActivity activity = openBook(1);
		// Row 0 is a heading with no content.
		tapRow(chapters(activity), 0);
		waitForToast("此章为标题栏，无内容，请看下节");
		// chapter downloads run one after another on the AsyncTask queue: let any run out
		AtomicBoolean drained = new AtomicBoolean();
		// The serial executor runs tasks in order, so once this task has run, every chapter
		// download queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> drained.set(true));
		waitFor("the chapter downloads", drained::get);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// Nothing was written to the files folder.
		assertEquals(0, activity.getFilesDir().list().length);
	}

	@Test
	public void textReaderShowsFourHundredCharactersARowAndTheNextOnScrolling() {
		// Fetches the same text the reader is given, so the rows can be compared with it.
		String text = new GetBookContent("2").connect();
		Intent open = new Intent(app(), BookTxt.class).putExtra("txt", text);
		BookTxt reader = Robolectric.buildActivity(BookTxt.class, open).setup().get();
		ListView rows = find(reader, R.id.readbook);
		// Each row holds 400 characters, so row 0 is characters 0 to 399.
		assertEquals(text.substring(0, 400), rowText(rows, 0, R.id.bookread_tv));
		scrollToEndNow(rows);
		// The second row comes from the reader's paging thread and reaches the list only on the
		// main thread.
		assertRowsArriveOnMainThread(rows, "BookTxt$Addbooklist", 2);
		assertEquals(text.substring(400, 800), rowText(rows, 1, R.id.bookread_tv));
	}
}
