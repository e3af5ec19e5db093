/*
 * Plain bean pairing a locally saved user ID with its password; UserDao writes it to the user
 * table.
 */
package cc.jalnotra.jy365.data;

/**
 * 本机保存的用户
 */
public class User {
    /**
     * Used as the match key when UserDao deletes rows.
     */
    private String userid;//用户ID
    private String password;//密码

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
