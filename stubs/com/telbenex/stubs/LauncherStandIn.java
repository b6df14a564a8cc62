package com.telbenex.stubs;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.telbenex.launcher.theme.core.ThemeApplyCallback;
import com.telbenex.launcher.theme.core.ThemeApplyController;
import com.telbenex.launcher.theme.core.ThemeBean;

/**
 * Stand-in for the launcher, the host app that applies themes. Its theme service binder applies
 * a theme in its own state on the main thread and answers through the callback: 0 on success,
 * 1 for a null theme, 3 while another apply runs. It also plays the launcher's side of the app's
 * ThemeRequestService.
 */
public class LauncherStandIn extends ThemeApplyController.ThemeApplyControllerStub {

    public static final String PACKAGE = "com.telbenex.launcher.standin";
    public static final String SERVICE = PACKAGE + ".ThemeService";
    public static final int VERSION_CODE = 56500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String applyState = "";
    private boolean applying = false;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized String getApplyState() {
        return applyState;
    }

    @Override
    public void apply(final ThemeBean theme, final ThemeApplyCallback callback) {
        if (theme == null) {
            answer(callback, 1);
            return;
        }
        synchronized (this) {
            if (applying) {
                answer(callback, 3);
                return;
            }
            applying = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (LauncherStandIn.this) {
                    applyState = theme.pkgName + "/" + theme.tid;
                    applying = false;
                }
                answer(callback, 0);
            }
        });
    }

    private static void answer(ThemeApplyCallback callback, int result) {
        try {
            if (callback != null) {
                callback.onApplyResult(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The launcher's call to the app's ThemeRequestService binder (transaction 1): the theme the
     * user chose last, or null.
     */
    public static ThemeBean requestTheme(IBinder service) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.telbenex.launcher.theme.core.ICollThemeRequestController");
            service.transact(1, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? ThemeBean.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
