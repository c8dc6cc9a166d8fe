/*
 * Keeps, for each plugin activity class name, a list of records of the proxy activities that
 * currently host it. A new launch can then close earlier instances. ProxyActivity.onCreate calls
 * finishRecords with the target's launch mode before it calls addRecord for itself. The single
 * shared instance is created on the first getInstance call.
 */
package cn.renrira.msearch.plugin.core;

import android.content.pm.ActivityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.renrira.msearch.plugin.bean.PluginInfo;

public final class PluginActivityRegistry
{
    /**
     * Maps a class name to its records in insertion order; each addRecord call appends one entry,
     * even for the same activity.
     */
    private Map<String, List<PluginInfo>> activityRecords;
    private static PluginActivityRegistry instance = null;

    private PluginActivityRegistry()
    {
        activityRecords = new HashMap<String, List<PluginInfo>>();
    }

    public static PluginActivityRegistry getInstance() {
        if (instance == null) {
            instance = new PluginActivityRegistry();
        }
        return instance;
    }

    /**
     * Creates the list the first time a class name is seen, then appends.
     */
    public final void addRecord(String realClassName, PluginInfo pi) {
        List<PluginInfo> records = activityRecords.get(realClassName);
        if (records == null) {
            records = new ArrayList<PluginInfo>();
            activityRecords.put(realClassName, records);
        }
        records.add(pi);
    }

    /**
     * Only single-task and single-instance launch modes finish anything; for single-instance every
     * record of the class is finished whatever its task, for single-task only those whose proxy
     * saved the given task id.
     */
    public final void finishRecords(int selfTaskId, String realClassName, int launchMode) {
        List<PluginInfo> records = activityRecords.get(realClassName);
        switch (launchMode) {
            default:
                break;
            case ActivityInfo.LAUNCH_SINGLE_TASK:
            case ActivityInfo.LAUNCH_SINGLE_INSTANCE:
                if (records != null) {
                    int size = records.size();
                    // Iterates from the end so that removing an entry does not shift the indexes
                    // still to be visited.
                    for (int i = size - 1; i >= 0; i--) {
                        PluginInfo pi = records.get(i);
                        // Example: single-task mode with selfTaskId 7 finishes and removes a
                        // record whose proxy saved task 7 and keeps one that saved task 3.
                        if (launchMode != ActivityInfo.LAUNCH_SINGLE_TASK
                                || pi.proxyActivity.getSavedTaskId() == selfTaskId) {
                            pi.proxyActivity.getProxiedActivity().finish();
                            records.remove(pi);
                        }
                    }
                }
                break;
        }
    }
}
