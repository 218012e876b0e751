/*
 * Binds each cart goods entry to an affirm_order_item row for order confirmation. Each row shows
 * the first picture as a rounded image, the title, the selected attributes, the price and the
 * quantity. The list comes in through the constructor and is held by reference, so later changes
 * to it show once the adapter is refreshed.
 */
package com.zennoria.yzjapplication.self_show.show_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.self_show.show_bean.Cart_GoodsList.DataBeanX.DataBean;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AffirmOrderAdapter extends BaseListAdapter<DataBean> {


    /**
     * Stores the caller's list itself, not a copy; context and items are the fields bindView
     * reads.
     */
    public AffirmOrderAdapter(Context context, List<DataBean> dataList) {
        this.context = context;
        this.items = dataList;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.affirm_order_item;
    }

    @Override
    public void bindView(BaseViewHolder helper, int position) {

        DataBean bean = items.get(position);

        if (bean != null) {

            List<String> strings = bean.getGoods_pic();

            if (strings != null && strings.size() > 0) {

                // Only the first picture is shown; with no pictures the image view is left as it
                // was.
                ImageLoader.loadRoundImage(context, strings.get(0), helper.findView(R.id.img_pic, ImageView.class), 12);

            }

            helper.findView(R.id.tx_title, TextView.class).setText(bean.getGoods_title());

            Object goods_attr_sel = bean.getGoods_attr_sel();

            if (goods_attr_sel != null) {

                String goods_attr = goods_attr_sel.toString();
                if (!TextUtils.isEmpty(goods_attr)) {

                    // list the selected attributes as "key:value" pairs
                    try {
                        String mes = "";
                        // The attribute object's string form must be a JSON object; for
                        // {"color":"red","size":"L"} the label reads "color:red    size:L    ",
                        // with four spaces after every pair, in the order keys() yields them. A
                        // parse error is printed and the label keeps its previous text.
                        JSONObject result = new JSONObject(goods_attr);
                        Iterator it = result.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            mes += key + ":" + result.getString(key) + "    ";

                        }

                        helper.findView(R.id.tx_arr, TextView.class).setText(mes);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }



            helper.findView(R.id.price, TextView.class).setText(bean.getPrice());
            // A quantity of "2" shows as "x2".
            helper.findView(R.id.goods_num, TextView.class).setText("x" + bean.getGoods_num());


        }

    }

}
