/*
 * Defines the settings interface shared across processes using the Binder pattern. Stub is the
 * server side that Bind_UISetting extends, and Proxy is the client side that turns each call into
 * a Parcel transaction. asInterface chooses between them: it returns the local object when the
 * binder lives in this process and a Proxy otherwise. Both sides must agree on the descriptor
 * string, the transaction codes and how each value is written: booleans as an int 1 or 0, dates as
 * a string. Every call passes flags 0, so it is synchronous and the caller blocks until the server
 * writes its reply.
 */
package cn.renrira.service.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUISetting extends IInterface{
	/**
	 * Server side. Subclasses supply the ten interface methods, and onTransact decodes incoming
	 * parcels into calls on them.
	 */
	abstract class Stub extends Binder implements IUISetting{
		/**
		 * Proxies write this as the interface token and each server case checks it with
		 * enforceInterface. A mismatch makes the call throw instead of running.
		 */
		private static final String DESCRIPTOR = "cn.renrira.service.binder.IUISetting";
		public Stub(){
			// Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
			// object itself to same-process callers.
			this.attachInterface(this,DESCRIPTOR);
		}
		
		/**
		 * Returns null for a null binder. When queryLocalInterface finds an IUISetting under
		 * DESCRIPTOR, it returns that object so calls run directly with no parceling. Otherwise it
		 * returns a new Proxy that marshals every call.
		 */
		public static IUISetting asInterface(IBinder obj){
			if((obj==null)){
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		    if (((iin!=null)&&(iin instanceof IUISetting))){
		    	return ((IUISetting)iin);
		    }
		    
		    return new Proxy(obj);
		}
		
		@Override
		public IBinder asBinder(){
			return this;
		}

		
		/// =================================  Client
		private static class Proxy implements IUISetting{
			/**
			 * Every transaction is sent through this binder. asBinder returns it as well, so the
			 * proxy can be passed on to another process.
			 */
			private IBinder mRemote;
			Proxy(IBinder remote){
				mRemote = remote;
			}
			
			public IBinder asBinder(){
				return mRemote;
			}
			
			/**
			 * Not part of IUISetting. It reports the same descriptor that each call writes.
			 */
			public String getInterfaceDescriptor(){
				return DESCRIPTOR;
			}
			
			////   IUISetting
			//--- float  window -----------------------------
			public boolean IsFloatWinShow() throws RemoteException{
				// Every getter follows this pattern: write the token, send the code, rethrow any
				// exception the server wrote into the reply, then read the result. Both parcels
				// are recycled in finally, even when transact or readException throws.
				Parcel _data = Parcel.obtain();
			    Parcel _reply = Parcel.obtain();
			    boolean _result;
			    
			    try
			    {
			        // The token must come first, because the server's enforceInterface reads it
			        // before anything else.
			        _data.writeInterfaceToken(DESCRIPTOR);
			        mRemote.transact(Stub.TRANSACTION_IsFloatWinShow, _data, _reply, 0);
			        _reply.readException();
			        // Any nonzero int reads as true, which matches the server writing 1 or 0.
			        _result = (0 != _reply.readInt());
			    }
			    finally {
					_reply.recycle();
					_data.recycle();
				}
			    
			    return _result;	
			}
			
			public void SetFloatWinStatus(boolean status) throws RemoteException{
				Parcel _data = Parcel.obtain();
			    Parcel _reply = Parcel.obtain();
			    
			    try{
			        _data.writeInterfaceToken(DESCRIPTOR);
			        // The flag is sent as 1 for true and 0 for false, which is the form onTransact
			        // decodes with 0 != readInt.
			        _data.writeInt (status?1:0);
			        mRemote.transact(Stub.TRANSACTION_SetFloatWinStatus, _data, _reply, 0);
			        // Setters return nothing but still read the reply, so a server-side exception
			        // surfaces here as a throw.
			        _reply.readException();
			    }
			    finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			
			public boolean IsFloatWinShowOnlyInDesk() throws RemoteException{
				Parcel _data = Parcel.obtain();
			    Parcel _reply = Parcel.obtain();
			    boolean _result;
			    
			    try{
			        _data.writeInterfaceToken(DESCRIPTOR);
			        mRemote.transact(Stub.TRANSACTION_IsFloatWinShowOnlyInDesk, _data, _reply, 0);
			        _reply.readException();
			        _result = (0 != _reply.readInt());
			    }
			    finally{
					_reply.recycle();
					_data.recycle();
				}
			    
			    return _result;	
			}
			
			public void SetFloatWinShowOnlyInDesk(boolean status) throws RemoteException{
				Parcel _data = Parcel.obtain();
			    Parcel _reply = Parcel.obtain();
			    
			    try{
			        _data.writeInterfaceToken(DESCRIPTOR);
			        _data.writeInt (status?1:0);
			        mRemote.transact(Stub.TRANSACTION_SetFloatWinShowOnlyInDesk, _data, _reply, 0);
			        _reply.readException();
			    }
			    finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			
			//--- notify bar  -----------------------------
			public boolean IsShowQuickSearchBar() throws RemoteException{
				Parcel _data = Parcel.obtain();
			    Parcel _reply = Parcel.obtain();
			    boolean _result;
			    
			    try{
			        _data.writeInterfaceToken(DESCRIPTOR);
			        mRemote.transact(Stub.TRANSACTION_IsShowQuickSearchBar, _data, _reply, 0);
			        _reply.readException();
			        _result = (0 != _reply.readInt());
			    }
			    finally{
					_reply.recycle();
					_data.recycle();
				}
			    
			    return _result;	
			}
			
			public void SetShowQuickSearchBar(boolean status) throws RemoteException{
				Parcel _data = Parcel.obtain();
			    Parcel _reply = Parcel.obtain();
			    
			    try{
			        _data.writeInterfaceToken(DESCRIPTOR);
			        _data.writeInt (status?1:0);
			        mRemote.transact(Stub.TRANSACTION_SetShowQuickSearchBar, _data, _reply, 0);
			        _reply.readException();
			    }
			    finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			
			//--- push  -----------------------------
			public boolean IsPushOpen() throws RemoteException{
				Parcel _data = Parcel.obtain();
			    Parcel _reply = Parcel.obtain();
			    boolean _result;
			    
			    try{
			        _data.writeInterfaceToken(DESCRIPTOR);
			        mRemote.transact(Stub.TRANSACTION_IsPushOpen, _data, _reply, 0);
			        _reply.readException();
			        _result = (0 != _reply.readInt());
			    }
			    finally{
					_reply.recycle();
					_data.recycle();
				}
			    
			    return _result;	
			}
			
			public void SetPushOpen(boolean status) throws RemoteException{
				Parcel _data = Parcel.obtain();
			    Parcel _reply = Parcel.obtain();
			    
			    try{
			        _data.writeInterfaceToken(DESCRIPTOR);
			        _data.writeInt (status?1:0);
			        mRemote.transact(Stub.TRANSACTION_SetPushOpen, _data, _reply, 0);
			        _reply.readException();
			    }
			    finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			
         // ui setting
            
            public String getLastPullDate() throws RemoteException
            {
                 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 String _result;
                 
                 try
                 {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  mRemote.transact(Stub.TRANSACTION_getLastPullDate, _data, _reply, 0);
                  _reply.readException();
                  // A null date survives the round trip, because Parcel's writeString and
                  // readString both carry null.
                  _result = _reply.readString();
                 } finally {
                  _reply.recycle();
                  _data.recycle();
                 }

                 return _result;
            }
            
            public void setLastPullDate(String date) throws RemoteException
            {
                 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 
                 try
                 {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  // The date is the only argument, so the server reads exactly one string after
                  // the token.
                  _data.writeString(date);
                  mRemote.transact(Stub.TRANSACTION_setLastPullDate, _data, _reply, 0);
                  _reply.readException();
                 } finally
                 {
                  _reply.recycle();
                  _data.recycle();
                 }
            }
		}
		
		/**
		 * Dispatches by transaction code. Each case checks the token, reads the arguments in the
		 * order the Proxy wrote them, calls the local method, and writes the no-exception marker
		 * before any result. Returning true tells Binder the code was handled.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
			switch (code){
			//float win
			case TRANSACTION_IsFloatWinShow:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = IsFloatWinShow();
					// The marker must precede the result, because the Proxy calls readException
					// before readInt.
					reply.writeNoException();
	                reply.writeInt((_result) ? (1):(0));
	                return true;
				}
			case TRANSACTION_SetFloatWinStatus:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int counts as true, so a client writing 2 still sets the flag.
					boolean _arg0 = (0 != data.readInt());
	                SetFloatWinStatus(_arg0);
					reply.writeNoException();
					return true;
				}
			case TRANSACTION_IsFloatWinShowOnlyInDesk:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = IsFloatWinShowOnlyInDesk();
					reply.writeNoException();
	                reply.writeInt((_result) ? (1):(0));
	                return true;
				}
			case TRANSACTION_SetFloatWinShowOnlyInDesk:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = (0 != data.readInt());
	                SetFloatWinShowOnlyInDesk(_arg0);
					reply.writeNoException();
					return true;
				}
			
			//notifer
			case TRANSACTION_IsShowQuickSearchBar:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = IsShowQuickSearchBar();
					reply.writeNoException();
	                reply.writeInt((_result) ? (1):(0));
	                return true;
				}
			case TRANSACTION_SetShowQuickSearchBar:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = (0 != data.readInt());
	                SetShowQuickSearchBar(_arg0);
					reply.writeNoException();
					return true;
				}
			//push
			case TRANSACTION_IsPushOpen:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = IsPushOpen();
					reply.writeNoException();
	                reply.writeInt((_result) ? (1):(0));
	                return true;
				}
			case TRANSACTION_SetPushOpen:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = (0 != data.readInt());
	                SetPushOpen(_arg0);
					reply.writeNoException();
					return true;
				}
            case TRANSACTION_getLastPullDate:
            {
             data.enforceInterface(DESCRIPTOR);
             // Calls the subclass's method, which in Bind_UISetting reads from the SettingsStore.
             String _result = this.getLastPullDate();
             reply.writeNoException();
             reply.writeString(_result);
             return true;
            }
            
            case TRANSACTION_setLastPullDate:
            {
             data.enforceInterface(DESCRIPTOR);
             // Arguments are read back in the order the Proxy wrote them: after the token comes
             // one string.
             String date = data.readString();
             this.setLastPullDate(date);
             reply.writeNoException();
             return true;
            }

			// Answers a descriptor query with DESCRIPTOR and reads nothing from data.
			case IBinder.INTERFACE_TRANSACTION:{
				reply.writeString(DESCRIPTOR);
	            return true;
			}
			}
		
			
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		//float win
		static final int TRANSACTION_IsFloatWinShow = (IBinder.FIRST_CALL_TRANSACTION + 0);
		/**
		 * Codes run consecutively upward from FIRST_CALL_TRANSACTION, and both Proxy and
		 * onTransact use these constants. A client compiled with different numbers would therefore
		 * reach the wrong method.
		 */
		static final int TRANSACTION_SetFloatWinStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_IsFloatWinShowOnlyInDesk = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_SetFloatWinShowOnlyInDesk = (IBinder.FIRST_CALL_TRANSACTION + 3);
		//notifer
		static final int TRANSACTION_IsShowQuickSearchBar = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_SetShowQuickSearchBar = (IBinder.FIRST_CALL_TRANSACTION + 5);
		//push
		static final int TRANSACTION_IsPushOpen = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_SetPushOpen = (IBinder.FIRST_CALL_TRANSACTION + 7);
		
        /**
         * The two date calls take offsets 8 and 9, after the eight boolean calls.
         */
        static final int TRANSACTION_getLastPullDate = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setLastPullDate = (IBinder.FIRST_CALL_TRANSACTION + 9);


	}
	
	//---------float win
	public boolean IsFloatWinShow() throws RemoteException;
	/**
	 * When called through a Proxy, each method can throw RemoteException if the remote process
	 * fails or dies.
	 */
	public void SetFloatWinStatus(boolean status) throws RemoteException;
	public boolean IsFloatWinShowOnlyInDesk() throws RemoteException;
	public void SetFloatWinShowOnlyInDesk(boolean status) throws RemoteException;
	//-------- notifier
	public boolean IsShowQuickSearchBar() throws RemoteException;
	public void SetShowQuickSearchBar(boolean status) throws RemoteException;
	//-------- push
	public boolean IsPushOpen() throws RemoteException;
	public void SetPushOpen(boolean status) throws RemoteException;

    /**
     * Carries the date as a plain string. The interface does not check its format.
     */
    public String getLastPullDate() throws RemoteException;
    
    public void setLastPullDate(String date) throws RemoteException;

}
