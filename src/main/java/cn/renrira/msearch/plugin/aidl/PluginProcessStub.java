/*
 * Dispatches incoming Binder calls for IPluginProcess to the abstract methods a subclass
 * implements. Each transaction code is checked against the interface descriptor, its arguments are
 * read from the request Parcel in order, and the result is written to the reply after a
 * no-exception header. Codes 1 to 4 map to isPluginInstalled, queryPlugin, getPluginMap and
 * getPluginNames, so the calling proxy must use the same numbering and argument order.
 */
package cn.renrira.msearch.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import cn.renrira.msearch.plugin.bean.BasePlugin;

import java.util.Map;

/**
 * IPluginProcess 的 Binder 服务端实现
 *
 */
public abstract class PluginProcessStub extends Binder implements IPluginProcess {

    public PluginProcessStub() {
        // Registering this object under the descriptor lets queryLocalInterface hand it straight
        // to callers in the same process instead of a proxy.
        this.attachInterface(this, "cn.renrira.msearch.plugin.aidl.IPluginProcess");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("cn.renrira.msearch.plugin.aidl.IPluginProcess");
                return true;
            case 1: {
                // enforceInterface rejects a request whose descriptor does not match, so a call
                // meant for another interface is not read as this one.
                data.enforceInterface("cn.renrira.msearch.plugin.aidl.IPluginProcess");
                String _arg0;
                _arg0 = data.readString();
                boolean _result = this.isPluginInstalled(_arg0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 2: {
                data.enforceInterface("cn.renrira.msearch.plugin.aidl.IPluginProcess");
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                String _arg2;
                _arg2 = data.readString();
                BasePlugin _result = this.queryPlugin(_arg0, _arg1, _arg2);
                reply.writeNoException();
                // A leading 1 or 0 tells the reader whether a BasePlugin follows, so a null result
                // comes back as null.
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply,
                        Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 3: {
                data.enforceInterface("cn.renrira.msearch.plugin.aidl.IPluginProcess");
                Map _result = this.getPluginMap();
                reply.writeNoException();
                reply.writeMap(_result);
                return true;
            }
            case 4: {
                data.enforceInterface("cn.renrira.msearch.plugin.aidl.IPluginProcess");
                String[] _result = this.getPluginNames();
                reply.writeNoException();
                reply.writeStringArray(_result);
                return true;
            }
            default:
                break;
        }
        // Codes not handled above get Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
