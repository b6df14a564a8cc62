/*
 * Defines a one-method Binder callback that carries an integer apply state from one process to
 * another. The stub takes transaction code 1, checks the interface token, reads the int, calls
 * onApplyResult and writes an empty exception header. asInterface gives back a local object when
 * queryLocalInterface finds one of this type, and otherwise wraps the binder in a proxy that
 * writes the token and the int and sends code 1. The descriptor string and the code must match on
 * both sides.
 */
package com.telbenex.launcher.theme.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface definition of the callback of theme apply
 */
public interface ThemeApplyCallback extends IInterface {

    /**
     * The apply result callback.
     * @param state state of the apply
     */
    void onApplyResult(int state) throws RemoteException;

    abstract class ThemeApplyCallbackStub extends Binder implements ThemeApplyCallback {
        public ThemeApplyCallbackStub() {
            // Registering this stub under the descriptor lets queryLocalInterface in asInterface
            // return it directly when caller and stub share a process.
            attachInterface(this, "com.telbenex.launcher.theme.core.IThemeApplyCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.telbenex.launcher.theme.core.IThemeApplyCallback");
                    return true;
                // Code 1 must stay equal to the code the proxy passes to transact.
                case 1:
                    data.enforceInterface("com.telbenex.launcher.theme.core.IThemeApplyCallback");
                    int state = data.readInt();
                    onApplyResult(state);
                    // An empty exception header lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static ThemeApplyCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iinterface = binder.queryLocalInterface("com.telbenex.launcher.theme.core.IThemeApplyCallback");
            if ((iinterface != null) && (iinterface instanceof ThemeApplyCallback)) {
                return (ThemeApplyCallback) iinterface;
            }
            // Any binder without a matching local interface is wrapped, so calls go through
            // transact.
            return new ThemeApplyCallbackProxy(binder);
        }

        private static class ThemeApplyCallbackProxy implements ThemeApplyCallback {

            private IBinder remote;

            ThemeApplyCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onApplyResult(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.telbenex.launcher.theme.core.IThemeApplyCallback");
                    _data.writeInt(state);
                    // Flags 0 make the call block until the stub has run onApplyResult and written
                    // its reply.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
