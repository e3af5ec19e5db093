package cc.jalnotra.jy365.data;

/**
 * 教育资讯，与ArticleInfo读自同一个articleInfoList
 */
public class StudyInfo extends ArticleInfo {
}
