/*
 * Holds the home page card setup: the default and suggested card names plus one banner, with
 * fields named after JSON keys such as default_card.
 */
package cn.renrira.msearch.json;

public class HomeCardConf {
    private String default_card;
    private String suggest_card;
    private BannerCard banner;

    public String getDefaultCard() {
        return default_card;
    }

    public void setDefaultCard(String defaultCard) {
        this.default_card = defaultCard;
    }

    public String getSuggestCard() {
        return suggest_card;
    }

    public void setSuggestCard(String suggestCard) {
        this.suggest_card = suggestCard;
    }

    public void setBanner(BannerCard banner) {
        this.banner = banner;
    }

    public BannerCard getBanner() {
        return banner;
    }

    /**
     * Has getters only, so its values must be filled at field level, as a JSON parser does;
     * is_online comes back as a raw int, not a boolean.
     */
    public class BannerCard {
        private int id;
        private String url;
        private String image;
        private int is_online;

        public String getImageUrl() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public int getId(){
            return id;
        }

        public int isOnline() {
            return is_online;
        }

    }

}
