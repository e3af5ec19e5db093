/*
 * Plain bean for one article: its ID, title, image address and page address. The list screen shows
 * the title and opens the page address when a row is tapped.
 */
package cc.jalnotra.jy365.data;

/**
 * 文章信息（首页轮播、教育资讯）
 */
public class ArticleInfo {
    /**
     * The int ID stays 0 if never set; the setters store values without checks, so the string
     * fields may hold null.
     */
    private int ArticleId;//文章ID
    private String ArticleTitle;//文章标题
    private String Articleimg;//文章图片地址
    private String ArticleUrl;//文章页面地址

    public int getArticleId() {
        return ArticleId;
    }

    public void setArticleId(int articleId) {
        ArticleId = articleId;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        ArticleTitle = articleTitle;
    }

    public String getArticleimg() {
        return Articleimg;
    }

    public void setArticleimg(String articleimg) {
        Articleimg = articleimg;
    }

    public String getArticleUrl() {
        return ArticleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        ArticleUrl = articleUrl;
    }
}
