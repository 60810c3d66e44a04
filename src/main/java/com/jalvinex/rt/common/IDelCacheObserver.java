package com.jalvinex.rt.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface through which a caller receives the list of removed paths once a removal
 * finishes.
 */
public abstract interface IDelCacheObserver extends IInterface
{
  public abstract void onRemoveCompleted(List<String> pathList)
    throws RemoteException;
  
  public static abstract class Stub extends Binder
    implements IDelCacheObserver
  {
    private static final String DESCRIPTOR = "com.jalvinex.rt.common.IDelCacheObserver";
    static final int TRANSACTION_onRemoveCompleted = 1;
    
    public Stub()
    {
      attachInterface(this, "com.jalvinex.rt.common.IDelCacheObserver");
    }
    
    /**
     * Returns the local object directly when the binder lives in this process, so no parcel is
     * used; any other binder is wrapped in a Proxy. A null binder gives null.
     */
    public static IDelCacheObserver asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface("com.jalvinex.rt.common.IDelCacheObserver");
      if ((iInterface != null) && ((iInterface instanceof IDelCacheObserver)))
        return (IDelCacheObserver)iInterface;
      return new Proxy(obj);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Code 1 reads the token and path list and writes no reply, matching the proxy's one-way call.
     * Code 1598968902 falls through and answers with the descriptor. Any other code goes to
     * Binder.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case 1:
        data.enforceInterface("com.jalvinex.rt.common.IDelCacheObserver");
        List<String> pathList = data.createStringArrayList();
        onRemoveCompleted(pathList);
        return true;
      case 1598968902:
      }
      reply.writeString("com.jalvinex.rt.common.IDelCacheObserver");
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
        return "com.jalvinex.rt.common.IDelCacheObserver";
      }
      
      @Override
      public void onRemoveCompleted(List<String> path) throws RemoteException {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.jalvinex.rt.common.IDelCacheObserver");
          localParcel.writeStringList(path);
          // Flag 1 makes the call one-way, so the caller does not wait and no reply parcel is
          // needed.
          mRemote.transact(1, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
    }
  }
}
