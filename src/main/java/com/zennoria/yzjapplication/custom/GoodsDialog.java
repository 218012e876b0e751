/*
 * Fills a goods layout from a TBK_Bean.DataBean and binds three buttons to caller-set listeners.
 * With a null bean the picture and texts stay as the layout defines them, but the buttons are
 * still bound.
 */
package com.zennoria.yzjapplication.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.bean.TBK_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;

/**
 * Shows the goods a copied Taobao code stands for: picture, title, price and coupon, with close,
 * detail and buy going to the listeners the caller sets.
 */
public class GoodsDialog extends Dialog {
    private final TBK_Bean.DataBean bean;
    private View.OnClickListener closeListener;
    private View.OnClickListener detailListener;
    private View.OnClickListener buyListener;

    public GoodsDialog(Context context, TBK_Bean.DataBean bean) {
        super(context);
        this.bean = bean;
    }

    /**
     * Like the other two setters, must run before the first show(), since onCreate reads the
     * listeners only once.
     */
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setDetailListener(View.OnClickListener listener) {
        this.detailListener = listener;
    }

    public void setBuyListener(View.OnClickListener listener) {
        this.buyListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_dialog);
        // The price text is the yuan_ string followed by the raw price, and the coupon text is the
        // raw quan_price followed by the much string; neither value is parsed or formatted.
        if (bean != null) {
            // Corner radius 10 through ImageLoader, which shows the loading image when the url is
            // empty.
            ImageLoader.loadRoundImage(getContext(), bean.getPict_url(), (ImageView) findViewById(R.id.img_goods), 10);
            ((TextView) findViewById(R.id.tx_title)).setText(bean.getTitle());
            ((TextView) findViewById(R.id.tx_price)).setText(getContext().getString(R.string.yuan_) + bean.getPrice());
            ((TextView) findViewById(R.id.tx_quan)).setText(bean.getQuan_price() + getContext().getString(R.string.much));
        }
        // Bound outside the null check, so the buttons are wired even without a bean. A null
        // listener leaves that button without action, close included.
        findViewById(R.id.img_close).setOnClickListener(closeListener);
        findViewById(R.id.tx_detail).setOnClickListener(detailListener);
        findViewById(R.id.tx_buy).setOnClickListener(buyListener);
    }
}
