/*
 * Maps header strings of a push message to enum constants for the protocol version, the target
 * module and the message type. Each enum keeps its wire string and a static lookup that scans
 * values() in order, skipping the UNKNOWN constant, and falls back to UNKNOWN when nothing
 * matches. Null input never matches, because equals and equalsIgnoreCase return false for null, so
 * it also gives UNKNOWN.
 */
package cn.renrira.msearch._public.push;

/**
 * Values of the header fields of a push message: protocol version, target module and message
 * type. Each Get* maps the string received to its constant, and an unknown or missing value to the
 * UNKNOWN constant.
 */
public final class PushMessage {

    public enum version {
        VER_UNKNOWN(""),
        VER_ONE("1");

        private final String value;

        version(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Exact, case-sensitive match: "1" gives VER_ONE, while " 1" or null give VER_UNKNOWN.
         */
        public static version GetVersion(String value) {
            for (version v : values()) {
                if (v != VER_UNKNOWN && v.value.equals(value)) {
                    return v;
                }
            }
            return VER_UNKNOWN;
        }
    }

    public enum module {
        MOD_UNKNOWN(""),
        MOD_MNOTIFY("mnotify"),
        MOD_MFLOAT("mfloat"),
        MOD_READER("reader");

        private final String name;

        module(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Unlike the other two lookups this one ignores case, so "MFloat" gives MOD_MFLOAT, while
         * "m float" gives MOD_UNKNOWN.
         */
        public static module GetModule(String name) {
            for (module m : values()) {
                if (m != MOD_UNKNOWN && m.name.equalsIgnoreCase(name)) {
                    return m;
                }
            }
            return MOD_UNKNOWN;
        }
    }

    public enum SEARCH_MSG_TYPE {
        TYPE_UNKNOWN(""),
        TYPE_ONE("1");

        private final String value;

        SEARCH_MSG_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Same rule as GetVersion: only the exact string "1" gives TYPE_ONE, and anything else
         * gives TYPE_UNKNOWN.
         */
        public static SEARCH_MSG_TYPE GetMsgType(String value) {
            for (SEARCH_MSG_TYPE t : values()) {
                if (t != TYPE_UNKNOWN && t.value.equals(value)) {
                    return t;
                }
            }
            return TYPE_UNKNOWN;
        }
    }
}
