/*
 * Copies the state of a platform package object into public fields of the same name, so callers
 * read it without reflection.
 */
package cn.renrira.msearch.plugin.wrapper;

import android.content.pm.FeatureInfo;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class ParsedPackage {
    private Object packageObject;
    public ArrayList<String> requestedPermissions = null;
    public ArrayList<String> protectedBroadcasts = null;
    public ArrayList<String> instrumentations = null;
    public String[] usesLibraries = null;
    public ArrayList services = null;
    public  ArrayList<String> usesOptionalLibraries = null;
    public  String sharedUserId = null;
    public  ArrayList<String> libraryNames = null;
    public Bundle applicationMetaData = null;
    public int installLocation = 0;
    public ArrayList<FeatureInfo> reqFeatures = null;
    public ArrayList components;

    /**
     * Walks from the object's class up to, but not including, Object, setting this class's public
     * field of each matching name. A subclass is read before its superclass, so a same-named
     * superclass field overwrites the value.
     */
    public ParsedPackage(Object object){
        Class<?> cls = object.getClass();
        Class<?> target = getClass();
        do{
            Field[] fields = cls.getDeclaredFields();
            for(Field f: fields){
                f.setAccessible(true);
                Object value = null;
                // A name this class lacks, or a value of the wrong type, throws here and is
                // skipped, leaving that field at its initial value, for example null for
                // components.
                try {
                    value = f.get(object);
                    Field fi = target.getField(f.getName());
                    if(fi != null) {
                        fi.setAccessible(true);
                        fi.set(this, value);
                    }
                } catch (Exception e) {
                    // 本类没有同名字段时忽略
                }
            }
            cls = cls.getSuperclass();
        }while(!cls.equals(Object.class));

        this.packageObject = object;
    }

}
