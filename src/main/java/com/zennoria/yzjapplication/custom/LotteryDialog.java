/*
 * Builds the lottery announcement from the values passed to the constructor: the title text, a
 * rounded logo, a close icon that only dismisses, and a go button that dismisses first and then
 * opens the url.
 */
package com.zennoria.yzjapplication.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.WebActivity;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.tools.LinkHandler;

/**
 * Announces a lottery with its title and logo. "Go" opens its url: type 1 as a web page, other
 * types as an in-app link.
 */
public class LotteryDialog extends Dialog {
    private final String url;
    private final String logo;
    private final String title;
    private final int type;

    public LotteryDialog(Context context, String url, String logo, String title, int type) {
        super(context);
        this.url = url;
        this.logo = logo;
        this.title = title;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_show_dialog);
        ((TextView) findViewById(R.id.tx_title)).setText(title);
        // Corner radius 10; an empty logo shows the loading image instead.
        ImageLoader.loadRoundImage(getContext(), logo, (ImageView) findViewById(R.id.img_logo), 10);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tx_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the next screen starts, and getContext() still gives
                // its context afterwards, so the launch below still works.
                dismiss();
                if (type == 1) {
                    // The url goes to WebActivity under the extra key "url".
                    getContext().startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", url));
                } else {
                    // Any type other than 1, 0 included, goes through LinkHandler together with
                    // the title.
                    LinkHandler.openLink(getContext(), url, title);
                }
            }
        });
    }
}
