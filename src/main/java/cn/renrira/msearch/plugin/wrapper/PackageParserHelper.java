/*
 * Parses an APK through the hidden PackageParser class by reflection and looks up the intent
 * filters a parsed package declares for a component class. parsePackage runs first; its
 * ParsedPackage supplies the components list that findIntentsByClassName scans.
 */
package cn.renrira.msearch.plugin.wrapper;

import android.content.IntentFilter;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public final class PackageParserHelper {

    /**
     * Returns the intents of the first component whose className field equals the argument, or
     * null when nothing matches or the package, its components list or the class name is null.
     */
    public static List<IntentFilter> findIntentsByClassName(ParsedPackage packageObject, String className) {
        List<IntentFilter> intents = null;
        if (packageObject != null && packageObject.components != null && className != null) {
            for (Object component : packageObject.components) {
                Object name = ReflectUtil.getFieldValue(component, "className");
                if (className.equals(name)) {
                    intents = (List<IntentFilter>) ReflectUtil.getFieldValue(component, "intents");
                    break;
                }
            }
        }
        return intents;
    }

    /**
     * Returns null when the class, constructor or method can't be found, the call throws, or the
     * parser returns null; exceptions are only logged.
     */
    public static ParsedPackage parsePackage(String apkPath) {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser");

            Object packageParser = clazz.getDeclaredConstructor(String.class).newInstance(apkPath);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();

            final File sourceFile = new File(apkPath);

            Method parsePackageMethod = clazz.getDeclaredMethod("parsePackage",
                new Class<?>[]{File.class, String.class, DisplayMetrics.class, int.class});
            // Flags are passed as 0.
            Object pkg = parsePackageMethod.invoke(packageParser, sourceFile, apkPath,
                displayMetrics, 0);

            if (pkg != null) {
                return new ParsedPackage(pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
