// Stand-in for the Qihoo alliance SDK's AwakeListener: told when an app wake-up has finished.
package com.qihoo.alliance;

public interface AwakeListener {
    void onAwakeFinished(AwakeResult result);
}
