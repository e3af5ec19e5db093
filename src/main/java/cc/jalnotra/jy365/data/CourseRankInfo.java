/*
 * Plain bean for one row of the courseware ranking: course number, course name and click count.
 * The count is an int and defaults to 0 when never set.
 */
package cc.jalnotra.jy365.data;

/**
 * 课件排行榜的一行
 */
public class CourseRankInfo {
    private String CourseNumber;//课程编号
    private String CourseName;//课程名称
    /**
     * The setter accepts any int, including negatives.
     */
    private int ClickCount;//点击量

    public String getCourseNumber() {
        return CourseNumber;
    }

    public void setCourseNumber(String courseNumber) {
        CourseNumber = courseNumber;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public int getClickCount() {
        return ClickCount;
    }

    public void setClickCount(int clickCount) {
        ClickCount = clickCount;
    }
}
