/*
 * Defines a Binder callback that carries a list of path strings, split into a receiving Stub and a
 * sending Proxy in the usual AIDL style. Callers get an IDelCacheObserver through asInterface. In
 * the same process that is the Stub object itself; otherwise it is a Proxy that packs the list
 * into a parcel and sends it one-way under transaction code 1. On the receiving side, onTransact
 * checks the interface token and passes the unpacked list to the subclass's onRemoveCompleted.
 * Both sides must use the same descriptor string and transaction code.
 */
package com.jalvinex.rt.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDelCacheObserver extends IInterface
{
  public void onRemoveCompleted(List<String> pathList)
    throws RemoteException;
  
  public static abstract class Stub extends Binder
    implements IDelCacheObserver
  {
    /**
     * The proxy writes this as the interface token and onTransact checks it with enforceInterface,
     * so both ends must use exactly this string.
     */
    private static final String DESCRIPTOR = "com.jalvinex.rt.common.IDelCacheObserver";
    static final int TRANSACTION_onRemoveCompleted = 1;
    
    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface in asInterface
      // finds it when caller and stub are in the same process.
      attachInterface(this, DESCRIPTOR);
    }
    
    public static IDelCacheObserver asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if (iInterface instanceof IDelCacheObserver)
        return (IDelCacheObserver)iInterface;
      // The binder belongs to another process, so calls are wrapped and go through transact.
      return new Proxy(obj);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * TRANSACTION_onRemoveCompleted reads the token and path list and writes no reply, matching
     * the proxy's one-way call. INTERFACE_TRANSACTION falls through and answers with the
     * descriptor. Any other code goes to Binder.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case TRANSACTION_onRemoveCompleted:
        data.enforceInterface(DESCRIPTOR);
        // createStringArrayList gives null when the proxy wrote a null list, so onRemoveCompleted
        // implementations must accept null.
        List<String> pathList = data.createStringArrayList();
        onRemoveCompleted(pathList);
        return true;
      case INTERFACE_TRANSACTION:
      }
      reply.writeString(DESCRIPTOR);
      return true;
    }
    
    private static class Proxy
      implements IDelCacheObserver
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      
      @Override
      public void onRemoveCompleted(List<String> pathList) throws RemoteException {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStringList(pathList);
          // FLAG_ONEWAY: the caller does not wait and no reply parcel is needed.
          mRemote.transact(TRANSACTION_onRemoveCompleted, data, null, FLAG_ONEWAY);
        }
        finally
        {
          // Runs in finally so the parcel goes back to the pool even if transact throws.
          data.recycle();
        }
      }
    }
  }
}
