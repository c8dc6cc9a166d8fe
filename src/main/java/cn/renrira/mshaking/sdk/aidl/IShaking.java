package cn.renrira.mshaking.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of ShakingService, in the form AIDL generates: findPics asks the host app to
 * open the online image search.
 */
public interface IShaking extends IInterface {

    void findPics() throws RemoteException;

    /** Service side: unpacks calls arriving through the binder. */
    public static abstract class Stub extends Binder implements IShaking {
        private static final String DESCRIPTOR = "cn.renrira.mshaking.sdk.aidl.IShaking";

        static final int TRANSACTION_findPics = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local object when obj lives in this process, otherwise a proxy that calls through it. */
        public static IShaking asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IShaking) {
                return (IShaking) iin;
            }
            return new Proxy(obj);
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
                case TRANSACTION_findPics:
                    data.enforceInterface(DESCRIPTOR);
                    this.findPics();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** Client side: packs each call into a Parcel and sends it to the remote binder. */
        private static class Proxy implements IShaking {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void findPics() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_findPics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
