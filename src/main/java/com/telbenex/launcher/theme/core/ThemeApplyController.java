/*
 * Lets a client ask another process to apply a ThemeBean and to read the current apply state as a
 * string. For apply, the proxy writes the token, a presence flag (1 or 0) followed by the bean's
 * fields, then the callback's binder or null. It sends all of this one-way, so apply returns
 * without waiting, and any result arrives later through ThemeApplyCallback. getApplyState is a
 * blocking call whose reply holds an exception header and then the string. The stub's onTransact
 * reads each field in the same order the proxy writes it.
 */
package com.telbenex.launcher.theme.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for applying a theme.
 */
public interface ThemeApplyController extends IInterface {

    /**
     * Apply theme
     * @param theme Theme to be applied.
     * @param callback Callback for the apply result.
     */
    void apply(ThemeBean theme, ThemeApplyCallback callback) throws RemoteException;

    /**
     * Get the current apply state
     * @return Apply state
     */
    String getApplyState() throws RemoteException;

    /**
     * The proxy passes the same codes to transact. The descriptor string must match on every
     * side.
     */
    abstract class ThemeApplyControllerStub extends Binder implements ThemeApplyController {
        /**
         * Both stub and proxy use these codes, and changing one side alone routes calls to the
         * wrong branch or to super.onTransact.
         */
        private static final int APPLY_THEME_FLAG = 1;
        private static final int GET_APPLY_STATE_FLAG = 2;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor queries are answered with the descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.telbenex.launcher.theme.core.ICollThemeApplyController");
                    return true;
                case APPLY_THEME_FLAG:
                    data.enforceInterface("com.telbenex.launcher.theme.core.ICollThemeApplyController");
                    // A leading 0 means the proxy sent no theme, so theme stays null; any other
                    // value means the bean's fields follow in ThemeBean's parcel order.
                    ThemeBean theme = null;
                    if (data.readInt() != 0) {
                        theme = ThemeBean.CREATOR.createFromParcel(data);
                    }
                    IBinder callbackBinder = data.readStrongBinder();
                    // The callback binder becomes a ThemeApplyCallback, either local or a proxy,
                    // so the implementation can report the result later.
                    ThemeApplyCallback cb = (callbackBinder == null) ? null : ThemeApplyCallback.ThemeApplyCallbackStub.asInterface(callbackBinder);
                    // No reply is written because the proxy sends this code one-way with a null
                    // reply parcel.
                    apply(theme, cb);
                    return true;
                case GET_APPLY_STATE_FLAG:
                    data.enforceInterface("com.telbenex.launcher.theme.core.ICollThemeApplyController");
                    String state = getApplyState();
                    // The exception header goes before the string to match the proxy's
                    // readException followed by readString.
                    reply.writeNoException();
                    reply.writeString(state);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns null for a null binder, the local implementation if queryLocalInterface finds
         * one of this type, and otherwise a proxy.
         */
        public static ThemeApplyController asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iinterface = binder.queryLocalInterface("com.telbenex.launcher.theme.core.ICollThemeApplyController");
            if ((iinterface != null) && (iinterface instanceof ThemeApplyController)) {
                return (ThemeApplyController) iinterface;
            }
            return new ThemeApplyControllerProxy(binder);
        }

        private static class ThemeApplyControllerProxy implements ThemeApplyController {

            private IBinder remote;

            ThemeApplyControllerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void apply(ThemeBean theme, ThemeApplyCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.telbenex.launcher.theme.core.ICollThemeApplyController");
                    if (theme != null) {
                        _data.writeInt(1);
                        theme.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    IBinder binder = null;
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    // A null binder is written when there is no callback, and the stub reads it
                    // back as a null callback.
                    _data.writeStrongBinder(binder);
                    // FLAG_ONEWAY makes transact return without waiting for the stub, so no reply
                    // parcel is passed and exceptions thrown by the remote apply do not come back
                    // to this caller.
                    remote.transact(APPLY_THEME_FLAG, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public String getApplyState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.telbenex.launcher.theme.core.ICollThemeApplyController");
                    // Flags 0 block until the stub has written the reply.
                    remote.transact(GET_APPLY_STATE_FLAG, _data, _reply, 0);
                    _reply.readException();
                    // readException rethrows an exception recorded by the stub; otherwise the
                    // state string follows.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
