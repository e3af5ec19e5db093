/*
 * Plain bean mirroring one row of the local pathinfo table. PathInfoDao fills it from queries and
 * reads it for inserts and updates. The timenode table reuses the course ID, time point and user
 * ID.
 */
package cc.jalnotra.jy365.data;

/**
 * 已下载课程的本地记录（文件路径、播放时间点）
 */
public class PathInfo {
    /**
     * This is the table's autoincrement key. It stays 0 on a new object, and no stored row has 0,
     * so 0 means "not from the database".
     */
    private int id;
    private String pathName;//本地文件路径
    private String courseId;//课程编号
    /**
     * This is six digits of hours, minutes and seconds, e.g. "013005" for 1 h 30 min 5 s.
     */
    private String timeNode;//播放时间点 HHmmss
    private String userId;//用户ID
    private String courseName;//课程名称
    /**
     * Stored as-is in the state column; 0 when never set.
     */
    private int state;//状态

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTimeNode() {
        return timeNode;
    }

    public void setTimeNode(String timeNode) {
        this.timeNode = timeNode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
