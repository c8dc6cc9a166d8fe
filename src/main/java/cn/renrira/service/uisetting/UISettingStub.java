/*
 * Decodes incoming Binder transactions for the IUISetting calls and dispatches them to the
 * abstract methods a subclass such as UISettingBinder implements. Each call code checks the
 * interface token, reads its arguments, invokes the method and writes a no-exception header plus
 * any result. Booleans travel as ints and strings as Parcel strings, so callers must write
 * arguments in this order and encoding.
 */
package cn.renrira.service.uisetting;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UISettingStub extends Binder implements IUISetting {
	public UISettingStub() {
		// Registers this object under the descriptor, so an in-process queryLocalInterface with
		// the same string returns it directly; the string must match the one in onTransact.
		this.attachInterface(this, "cn.renrira.service.binder.IUISetting");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result = false;
		String interfaceName = "cn.renrira.service.binder.IUISetting";
		switch (code) {
		// Answers the standard descriptor query with the same interface name.
		case INTERFACE_TRANSACTION:
			reply.writeString(interfaceName);
			result = true;
			break;
		case 0x00000001: // isFloatWinShow()
			// enforceInterface throws SecurityException if the caller wrote a different token, so
			// mismatched clients fail before any setting is touched.
			data.enforceInterface(interfaceName);
			boolean result1 = isFloatWinShow();
			reply.writeNoException();
			reply.writeInt(result1 ? 1: 0);
			result = true;
			break;
		case 0x00000002: // setFloatWinStatus(boolean)
			data.enforceInterface(interfaceName);
			// Any nonzero int decodes as true, e.g. 2 turns the status on; only 0 gives false.
			boolean params1 = (0 != data.readInt());
			setFloatWinStatus(params1);
			reply.writeNoException();
			result = true;
			break;
		case 0x00000003: // isFloatWinShowOnlyInDesk()
			data.enforceInterface(interfaceName);
			boolean result3 = isFloatWinShowOnlyInDesk();
			reply.writeNoException();
			reply.writeInt(result3 ? 1: 0);
			result = true;
			break;
		case 0x00000004: // setFloatWinShowOnlyInDesk(boolean)
			data.enforceInterface(interfaceName);
			boolean params4 = (0 != data.readInt());
			setFloatWinShowOnlyInDesk(params4);
			reply.writeNoException();
			result = true;
			break;
		case 0x00000005: // isShowQuickSearchBar()
			data.enforceInterface(interfaceName);
			boolean result5 = isShowQuickSearchBar();
			reply.writeNoException();
			reply.writeInt(result5 ? 1: 0);
			result = true;
			break;
		case 0x00000006: // setShowQuickSearchBar(boolean)
			data.enforceInterface(interfaceName);
			boolean params6 = (0 != data.readInt());
			setShowQuickSearchBar(params6);
			reply.writeNoException();
			result = true;
			break;
		case 0x00000007: // isPushOpen()
			data.enforceInterface(interfaceName);
			boolean result7 = isPushOpen();
			reply.writeNoException();
			reply.writeInt(result7 ? 1: 0);
			result = true;
			break;
		case 0x00000008: // setPushOpen(boolean)
			data.enforceInterface(interfaceName);
			boolean params8 = (0 != data.readInt());
			setPushOpen(params8);
			reply.writeNoException();
			result = true;
			break;
		case 0x00000009: // getLastPullDate()
			data.enforceInterface(interfaceName);
			String result9 = getLastPullDate();
			reply.writeNoException();
			reply.writeString(result9);
			result = true;
			break;
		case 0x0000000A: // setLastPullDate(String)
			data.enforceInterface(interfaceName);
			String params10 = data.readString();
			setLastPullDate(params10);
			reply.writeNoException();
			result = true;
			break;
		case 0x0000000B: // setPushAppFirstOrOpen(String)
			data.enforceInterface(interfaceName);
			String params11 = data.readString();
			setPushAppFirstOrOpen(params11);
			reply.writeNoException();
			result = true;
			break;
		// Unknown codes go to Binder's default handling.
		default:
			result = super.onTransact(code, data, reply, flags);
			break;
		}
		return result;
	}
}
