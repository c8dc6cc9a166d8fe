/*
 * Exposes the app's custom permission name as a string constant.
 */
package cn.renrira.msearch;

public final class Manifest {
    public static final class permission {
        public static final String msearch_app="com.qihoo.antivirus.update.permission.msearch_app";
    }
}
