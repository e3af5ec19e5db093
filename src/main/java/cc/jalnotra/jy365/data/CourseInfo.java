/*
 * Plain bean for one course in a course list, with number, name, type, teacher, credit, duration
 * and download link. Only the type is numeric. Credit and duration stay strings, so callers that
 * do arithmetic must parse them first, e.g. "45" minutes.
 */
package cc.jalnotra.jy365.data;

/**
 * 课程列表中的课程信息
 */
public class CourseInfo {
    private String Course_Number;//课程编号
    private String Course_Name;//课程名称
    /**
     * Defaults to 0 when never set; the meaning of each number is not fixed here.
     */
    private int Course_Type;//课程类别
    private String Teachername;//老师名称
    /**
     * Held as text, so a value such as "1.5" keeps its form exactly as received.
     */
    private String Course_Credit;//课程学分
    private String Duration;//课程时长（分钟）
    private String DOWNLOAD_URL;//课程下载链接

    public String getCourse_Number() {
        return Course_Number;
    }

    public void setCourse_Number(String course_Number) {
        Course_Number = course_Number;
    }

    public String getCourse_Name() {
        return Course_Name;
    }

    public void setCourse_Name(String course_Name) {
        Course_Name = course_Name;
    }

    public int getCourse_Type() {
        return Course_Type;
    }

    public void setCourse_Type(int course_Type) {
        Course_Type = course_Type;
    }

    public String getTeachername() {
        return Teachername;
    }

    public void setTeachername(String teachername) {
        Teachername = teachername;
    }

    public String getCourse_Credit() {
        return Course_Credit;
    }

    public void setCourse_Credit(String course_Credit) {
        Course_Credit = course_Credit;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getDOWNLOAD_URL() {
        return DOWNLOAD_URL;
    }

    /**
     * The parameter shares the field's name, so this. is required; without it the assignment would
     * only write the parameter back to itself.
     */
    public void setDOWNLOAD_URL(String DOWNLOAD_URL) {
        this.DOWNLOAD_URL = DOWNLOAD_URL;
    }
}
