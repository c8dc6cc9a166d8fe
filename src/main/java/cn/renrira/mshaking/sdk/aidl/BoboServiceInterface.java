package cn.renrira.mshaking.sdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/** The service interface as ShakingProxy and ShakingServiceStub see it: shake asks for the image search. */
public interface BoboServiceInterface extends IInterface {
    void shake() throws RemoteException;
}
