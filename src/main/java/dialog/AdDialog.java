/*
 * Dialog that lists each ad's title as a dark grey line in ad_container_ll and closes when
 * ad_close_iv is tapped. Ad ids and urls are not used. Lines are added in list order, and an empty
 * list leaves the container empty.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavan.R;
import com.prisavan.bean.ADMData;

import java.util.List;

/**
 * 广告弹窗：列出广告标题
 */
public class AdDialog extends Dialog {
    public AdDialog(Context context, List<ADMData.ListBean> list) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad);
        LinearLayout container = findViewById(R.id.ad_container_ll);
        for (ADMData.ListBean ad : list) {
            TextView tv = new TextView(context);
            tv.setText(ad.getTitle());
            tv.setTextColor(Color.DKGRAY);
            // Text size 16 is in sp by default, while the padding of 12 above and below is in raw
            // pixels.
            tv.setTextSize(16);
            tv.setPadding(0, 12, 0, 12);
            container.addView(tv);
        }
        findViewById(R.id.ad_close_iv).setOnClickListener(v -> dismiss());
    }
}
