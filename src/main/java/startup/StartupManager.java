/*
 * Singleton that initializes xUtils with the application object. Because getApplicationContext is
 * cast to Application, any Context, such as an Activity, can be passed.
 */
package startup;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * 启动时初始化第三方库（xUtils只保留进程中第一个Application）
 */
public class StartupManager {
    private static final StartupManager instance = new StartupManager();

    public static StartupManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        x.Ext.init((Application) context.getApplicationContext());
    }
}
