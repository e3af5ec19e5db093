package cc.jalnotra.jy365.data;

import java.util.ArrayList;

/**
 * 频道列表
 */
public class ChannelInfoList extends ArrayList<ChannelInfo> {
}
