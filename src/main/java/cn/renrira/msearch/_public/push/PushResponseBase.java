package cn.renrira.msearch._public.push;

/**
 * Header of a push message as read from its JSON: id, protocol version, sender, target module,
 * time, message type, query and push id. PushResponse adds the module's own body under "msg".
 */
public class PushResponseBase {
    private String id;
    private String ver;
    private String from;
    private String module;
    private String time;
    private String type;
    private String query;
    private String pushid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getPushid() {
        return pushid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    @Override
    public String toString() {
        return "PushResponseBase{id=" + id + ", ver=" + ver + ", from=" + from + ", module=" + module
                + ", time=" + time + ", type=" + type + ", query=" + query + ", pushid=" + pushid + "}";
    }

    /**
     * A whole push message with its module body.
     */
    public static class PushResponse<T> extends PushResponseBase {
        private T msg;

        public T getMsg() {
            return msg;
        }

        public void setMsg(T msg) {
            this.msg = msg;
        }
    }
}
