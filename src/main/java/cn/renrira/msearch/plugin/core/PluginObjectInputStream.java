/*
 * Reads serialized objects with each class resolved first through the given plugin's
 * loadClassOrgi. If that throws ClassNotFoundException, the standard ObjectInputStream resolution
 * is used, so both plugin-defined and ordinary classes can be read back.
 */
package cn.renrira.msearch.plugin.core;

import cn.renrira.msearch.plugin.bean.Plugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public final class PluginObjectInputStream extends ObjectInputStream
{
    private Plugin plugin;

    public PluginObjectInputStream(InputStream in, Plugin plugin) throws IOException{
        super(in);
        this.plugin = plugin;
    }

    @Override
    protected final Class<?> resolveClass(ObjectStreamClass desc) throws IOException,
            ClassNotFoundException
    {
        Class<?> resolveClass;
        try
        {
            resolveClass = plugin.loadClassOrgi(desc.getName());
        }
        catch (ClassNotFoundException e)
        {
            // Fallback for any class that the plugin does not find.
            resolveClass = super.resolveClass(desc);
        }
        return resolveClass;
    }
}
