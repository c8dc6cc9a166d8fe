/*
 * Client side of a Binder interface. shake sends a transaction carrying the interface token to the
 * remote object and blocks until the reply arrives.
 */
package cn.renrira.mshaking.sdk.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ShakingProxy implements BoboServiceInterface
{
  private IBinder remote;

  ShakingProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final void shake()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("cn.renrira.mshaking.sdk.aidl.IShaking");
      this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
      // readException rethrows any exception the remote side wrote into the reply. The finally
      // block recycles both parcels even when transact throws.
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
}
