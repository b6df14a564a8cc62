/*
 * Binds to an external service that applies a ThemeBean, and relays the outcome to an
 * ApplyListener on the thread that built the client. applyTheme records the theme and then either
 * calls startApply at once or, when not bound, binds through connect so that onServiceConnected
 * starts it. startApply sends the request over the ThemeApplyController binder from a background
 * AsyncTask, with a 120-second timeout racing the remote callback. Both post a result code to
 * uiHandler, which notifies the listener and clears the applying flag. That flag allows only one
 * apply at a time.
 */
package com.telbenex.launcher.theme.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.telbenex.launcher.theme.core.ThemeApplyCallback;
import com.telbenex.launcher.theme.core.ThemeApplyController;
import com.telbenex.launcher.theme.core.ThemeBean;
import com.telbenex.launcher.theme.utils.StringUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThemeServiceClient{

    private ThemeApplyController service;
    private ServiceConn connection;
    private Context context;
    private ApplyListener listener;
    /**
     * Holds the last theme passed to applyTheme. It is never cleared, so each reconnect applies it
     * again.
     */
    private ThemeBean theme;
    private ScheduledExecutorService timeoutExecutor;
    private boolean applying = false;
    private NameListener nameListener;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so the client must be built
     * on a Looper thread, normally the main thread. Only codes 0 to 3 reach the listener and reset
     * applying; 1 is also what the timeout and a failed remote call send.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    if (listener != null) {
                        listener.onApplyFinished(0);

                    }
                    applying = false;
                    break;
                case 1:
                    if (listener != null) {
                        //服务端返回切换失败
                        listener.onApplyFinished(1);
                    }
                    applying = false;
                    break;
                case 2:
                    if (listener != null) {
                        listener.onApplyFinished(2);
                    }
                    applying = false;
                    break;
                case 3:
                    if (listener != null) {
                        listener.onApplyFinished(3);
                    }
                    applying = false;
                    break;
                default:
                    break;
            }

        }
    };

    public ThemeServiceClient(Context context) {
        connection = new ServiceConn();
        this.context = context;
    }

    public void setApplyListener(ApplyListener listener) {
        this.listener = listener;
    }

    public void setNameListener(NameListener listener) {
        this.nameListener = listener;
    }
    
    /**
     * Returns the service's reported apply state, or "Not Exists" when not bound or when the
     * remote call fails.
     */
    public String getServiceName() {
        if (service != null) {
            try {
                return service.getApplyState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "Not Exists";
    }

    /**
     * 连接换肤服务端
     */
    public boolean connect() {
        boolean isConnectSuc = false;
        //如果已经存在服务 直接返回成功
        if (service == null) {
            Intent it = new Intent(StringUtil.getString(""));
            String[] values = resolveServicePackage(it);
            // values is null when no service matches the intent; an array with a null package,
            // where every entry was skipped, is caught by the empty check below.
            if (values == null) {
                return isConnectSuc;
            }
            String packageName = values[0];
            String className = values[1];
            if (TextUtils.isEmpty(packageName)) {
                return isConnectSuc;
            }
            it.setClassName(packageName, className);
            // true only means the bind was requested; service stays null until onServiceConnected
            // runs.
            isConnectSuc = context.bindService(it, connection, Context.BIND_AUTO_CREATE);
        } else {
            isConnectSuc = true;
        }
        return isConnectSuc;
    }

    private String[] resolveServicePackage(Intent intent) {
        final PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }

        List<ResolveInfo> results = null;
        try {
            results = pm.queryIntentServices(intent, PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (results == null || results.size() == 0) {
            return null;
        }

        String[] values = new String[2];

        // A match from the preferred package wins and ends the loop; otherwise each valid entry
        // overwrites the previous one, so the final valid match is used.
        for (ResolveInfo info : results) {
            if (info == null || info.serviceInfo == null) {
                continue;
            }
            String packageName = info.serviceInfo.packageName;
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            String preferredPackage = StringUtil.getString("");
            String preferredService = StringUtil.getString("");
            if (preferredPackage.equals(packageName)) {
                values[0] = preferredPackage;
                values[1] = preferredService;
                break;

            } else {
                values[0] = packageName;
                values[1] = info.serviceInfo.name;

            }
        }
        return values;
    }

    private class ServiceConn implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing service makes the next applyTheme go through connect again.
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder serv) {
            service = ThemeApplyController.ThemeApplyControllerStub.asInterface(serv);
            if (service != null) {
                // Runs the apply that applyTheme queued while the bind was pending.
                if( theme!= null){
                    startApply();
                }
                try {
                    if (nameListener != null) {
                        nameListener.onThemeName(service.getApplyState());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface NameListener {
        void onThemeName(String name);
    }

    public interface ApplyListener {
        void onApplyStarted();

        void onApplyFinished(int resultCode);
    }

    /**
     * 应用主题
     * 
     * @param theme
     */
    public boolean applyTheme(ThemeBean theme) {
        this.theme = theme;
        boolean isConnectSuc = false;
        // Returns true when the request was sent or a bind was started, not when the theme was
        // applied; the result arrives later through ApplyListener.
        if (service != null) {
            //请求服务 进行主题切换
            startApply();
            isConnectSuc = true;
        } else {
            //连接服务之后 进行主题切换
            isConnectSuc = connect();
        }
        return isConnectSuc;
    }

    private void startApply() {
        // A second request while one is running is dropped; applying is reset only in uiHandler.
        if (applying) {
            return;
        }
        if (listener != null) {
            listener.onApplyStarted();
        }
        applying = true;

        // 超时未返回结果视为失败
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        timeoutExecutor = executor;
        timeoutExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(1);
                executor.shutdown();
            }
        }, 120000, TimeUnit.MILLISECONDS);

        final ThemeApplyCallback callback = new ThemeApplyCallback.ThemeApplyCallbackStub() {
            @Override
            public void onApplyResult(int resultCode) {
                // 取消尚未执行的超时任务
                executor.shutdownNow();
                // Runs on a binder thread; posting to uiHandler moves the listener call onto the
                // Handler's thread.
                uiHandler.sendEmptyMessage(resultCode);
            }
        };

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Runs off the Handler thread because the binder call can block; a
                    // RemoteException cancels the timeout and reports failure code 1 at once.
                    service.apply(theme, callback);
                } catch (RemoteException e) {
                    executor.shutdownNow();
                    uiHandler.sendEmptyMessage(1);
                }
                return null;
            }
        }.execute();
    }
}
