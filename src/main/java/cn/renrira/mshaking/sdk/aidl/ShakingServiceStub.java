/*
 * Turns binder transactions into calls of shake: subclasses supply shake, asInterface gives
 * callers the local object or a ShakingProxy, and onTransact answers descriptor queries and runs
 * shake for the first call code.
 */
package cn.renrira.mshaking.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side binder of BoboServiceInterface. It shares the IShaking descriptor and transaction code 1
 * with ShakingProxy, which is the client side.
 */
public abstract class ShakingServiceStub extends Binder implements BoboServiceInterface {
    private static final String DESCRIPTOR = "cn.renrira.mshaking.sdk.aidl.IShaking";

    public ShakingServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static BoboServiceInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // queryLocalInterface finds this object only when obj was created in this process, so
        // callers in the same process skip parceling.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof BoboServiceInterface) {
            return (BoboServiceInterface) iin;
        }
        return new ShakingProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case FIRST_CALL_TRANSACTION:
                // enforceInterface throws if the caller wrote a different interface token, so a
                // mismatched client is rejected before shake runs.
                data.enforceInterface(DESCRIPTOR);
                shake();
                reply.writeNoException();
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
