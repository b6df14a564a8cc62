/*
 * Binder interface that lets another process ask for the currently requested theme, with only the
 * server stub defined. For code 1 the stub checks the descriptor, calls getRequestedTheme and
 * writes an exception header. It then writes 1 followed by the bean's fields, or only 0 when there
 * is no theme. A client must read the reply in that order.
 */
package com.telbenex.launcher.theme.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the requested theme is fetched.
 */
public interface ThemeRequestController extends IInterface {
    /**
     * Get the requested theme.
     * @return The requested theme.
     */
    ThemeBean getRequestedTheme();

    abstract class ThemeRequestControllerStub extends Binder implements ThemeRequestController {
        public ThemeRequestControllerStub() {
            this.attachInterface(this, "com.telbenex.launcher.theme.core.ICollThemeRequestController");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.telbenex.launcher.theme.core.ICollThemeRequestController");
                    return true;
                case 1:
                    data.enforceInterface("com.telbenex.launcher.theme.core.ICollThemeRequestController");
                    ThemeBean theme = getRequestedTheme();
                    reply.writeNoException();
                    if (theme != null) {
                        reply.writeInt(1);
                        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE; ThemeBean's writeToParcel does
                        // not read flags.
                        theme.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
