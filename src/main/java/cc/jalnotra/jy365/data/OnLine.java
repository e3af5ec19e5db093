/*
 * Plain bean for a live broadcast, holding its title and address. Both setters store values
 * unchecked.
 */
package cc.jalnotra.jy365.data;

/**
 * 直播信息
 */
public class OnLine {
    private String LiveTitle;//直播标题
    private String LiveUrl;//直播地址

    public String getLiveTitle() {
        return LiveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        LiveTitle = liveTitle;
    }

    public String getLiveUrl() {
        return LiveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        LiveUrl = liveUrl;
    }
}
