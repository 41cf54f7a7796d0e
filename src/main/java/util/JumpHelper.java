/*
 * Starts the activity whose class name a JumpParam carries, resolved in the given context's
 * package, through one shared instance.
 */
package util;

import android.content.Context;
import android.content.Intent;

import com.prisavan.bean.JumpParam;

/**
 * 打开JumpParam指定的界面
 */
public class JumpHelper {
    private static final JumpHelper instance = new JumpHelper();

    public static JumpHelper getInstance() {
        return instance;
    }

    public void jump(Context context, JumpParam param) {
        context.startActivity(new Intent().setClassName(context, param.getClassName()));
    }
}
