/*
 * Checks that IDelCacheObserver delivers path lists both within the process and across a binder.
 * For the stub's own binder, asInterface must return the stub itself. For a binder without a local
 * interface, it returns a proxy that marshals the call; the Binder below passes each transaction
 * to the stub's onTransact. Both paths end up in the same list.
 */
package com.jalvinex.rt.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IDelCacheObserverTest {
	/**
	 * Paths are collected in arrival order, so the final assert checks both calls and their order.
	 */
	private final List<String> received = new ArrayList<String>();

	private final IDelCacheObserver.Stub stub = new IDelCacheObserver.Stub() {
		@Override
		public void onRemoveCompleted(List<String> pathList) {
			received.addAll(pathList);
		}
	};

	@Test
	public void pathsReachTheStubLocallyAndThroughTheProxy() throws RemoteException {
		IDelCacheObserver local = IDelCacheObserver.Stub.asInterface(stub);
		// assertSame proves that no proxy is made for a local stub.
		assertSame(stub, local);
		local.onRemoveCompleted(List.of("/a"));

		// A binder with no local interface, as one from another process, that delivers to the stub.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
					throws RemoteException {
				return stub.onTransact(code, data, reply, flags);
			}
		};
		IDelCacheObserver.Stub.asInterface(remote).onRemoveCompleted(List.of("/b", "/c"));
		// The order "/a", "/b", "/c" shows the local call landed first and the proxy kept the list
		// order.
		assertEquals(List.of("/a", "/b", "/c"), received);
	}
}
