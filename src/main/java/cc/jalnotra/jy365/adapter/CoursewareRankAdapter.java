/*
 * Adds nothing to CourserankAdapter and only forwards the list and context, so courseware rows
 * show the name and click count.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;

import cc.jalnotra.jy365.data.CourseRankInfo;

import java.util.List;

/**
 * 课件排行榜，与课程排行榜相同的行
 */
public class CoursewareRankAdapter extends CourserankAdapter {

	public CoursewareRankAdapter(List<CourseRankInfo> list, Context context) {
		super(list, context);
	}

}
