/*
 * Holds one installed app's package name, label and version, filled by
 * LocalAppUtil.getInstallApps.
 */
package cn.renrira.msearch.jump;

public class OpenInAppBean {

    public String packageName;
    public int versionCode;
    public String versionName;

    public String appName;

}
