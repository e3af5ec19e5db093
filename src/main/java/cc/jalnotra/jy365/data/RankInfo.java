/*
 * Both values are kept as plain strings with a plain getter and setter each, so nothing here
 * parses or checks the total credit.
 */
package cc.jalnotra.jy365.data;

/**
 * 学分排行榜的一行
 */
public class RankInfo {
    private String UserName;//用户名
    private String TotalCredit;//总学分

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getTotalCredit() {
        return TotalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        TotalCredit = totalCredit;
    }
}
