/*
 * Part of the server stand-in (stand-in for the e-learning server's database): the data the stub
 * keeps in memory, read from stubs/server/seed.json with Gson. Field names are the JSON keys of
 * the seed, and where a record is answered as it is, the keys the app reads.
 */
package stub.server;

import java.util.List;

class Seed {
    String version;
    String versionUrl;
    List<User> users;
    List<Channel> channels;
    List<Course> courses;
    List<Record> records;
    List<Article> articles;
    List<BookSort> bookSorts;
    List<Book> books;
    List<Chapter> chapters;
    List<Live> lives;

    static class User {
        String UserID, password, Username, Usergroup, UserZhiWu, NeedCredit, TotalCredit;
        transient String device; // mac of the device the user logged in on
        transient boolean online;
    }

    static class Channel {
        int Channel_id, Parent_ID, Course_Count;
        String Channel_name;
    }

    static class Course {
        String Course_Number, Course_Name, Course_Credit, Teachername, Duration, DOWNLOAD_URL, ONLINE_URL;
        int Course_Type, H5, ChannelID, isTop, ClickCount;
    }

    /** A user's study of one course. */
    static class Record {
        String UserID, CourseNumber, currentProgress, LastLocation;
    }

    static class Article {
        int ArticleId;
        String ArticleTitle, Articleimg, ArticleUrl, Channel, TypeID;
    }

    static class BookSort {
        int BookTypeID, ParentID;
        String bookTypeName;
    }

    static class Book {
        int BookNameID, BookTypeID;
        String BookName;
    }

    static class Chapter {
        int BookTitleID, BookNameID;
        String BookTitle, DownloadUrl;
    }

    static class Live {
        String LiveTitle, LiveUrl;
    }
}
