/*
 * Plain bean for a channel that carries an image: its numeric ID, name and image address. The
 * setters store values unchecked, and the ID defaults to 0.
 */
package cc.jalnotra.jy365.data;

/**
 * 带图片的频道信息
 */
public class ChannelInfos {
    private int Channel_id;//频道ID
    private String Channel_name;//频道名称
    private String Channel_img;//频道图片地址

    public int getChannel_id() {
        return Channel_id;
    }

    public void setChannel_id(int channel_id) {
        Channel_id = channel_id;
    }

    public String getChannel_name() {
        return Channel_name;
    }

    public void setChannel_name(String channel_name) {
        Channel_name = channel_name;
    }

    public String getChannel_img() {
        return Channel_img;
    }

    public void setChannel_img(String channel_img) {
        Channel_img = channel_img;
    }
}
