/*
 * Binds cart goods entries to cart_goods_item rows and lets the user toggle selection and change
 * quantity in place. bindView tags the check, minus and plus images with the row's bean and makes
 * the adapter their click listener. onClick reads the bean back from the tag, edits it, redraws
 * every row through notifyDataSetChanged, then reports the change to the OnCartActionListener.
 * Quantities are kept as decimal strings on the bean and converted to int only while they are
 * changed.
 */
package com.zennoria.yzjapplication.self_show.show_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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

public class CartAdapter extends BaseListAdapter<DataBean> implements View.OnClickListener {

    
    /**
     * Optional; with none set, edits still change the beans and redraw, but nothing outside the
     * adapter hears about them.
     */
    private OnCartActionListener cartListener;

    public CartAdapter(Context context) {

        this.context = context;
    }


    /**
     * Keeps the caller's list itself and doesn't refresh; clearData later empties that same list.
     */
    public void setData(List<DataBean> dataList) {

        this.items = dataList;


    }

    public void clearData() {

        items.clear();
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.cart_goods_item;
    }

    @Override
    public void bindView(BaseViewHolder helper, int position) {

        DataBean bean = items.get(position);

        if (bean != null) {

            List<String> strings = bean.getGoods_pic();

            if (strings != null && strings.size() > 0) {

                ImageLoader.loadRoundImage(context, strings.get(0), helper.findView(R.id.img_pic, ImageView.class), 12);
            } else {

                // Loads with a null address when there are no pictures, rather than leaving the
                // view untouched.
                ImageLoader.loadRoundImage(context, null, helper.findView(R.id.img_pic, ImageView.class), 12);
            }

            helper.findView(R.id.tx_title, TextView.class).setText(bean.getGoods_title());
            // Cleared first so a row whose attributes are missing or fail to parse shows no text
            // instead of what the view held before.
            helper.findView(R.id.tx_arr, TextView.class).setText("");

            Object goods_attr_sel = bean.getGoods_attr_sel();

            if (goods_attr_sel != null) {

                String goods_attr = goods_attr_sel.toString();
                if (!TextUtils.isEmpty(goods_attr)) {

                    // list the selected attributes as "key:value" pairs
                    try {
                        String mes = "";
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
            helper.findView(R.id.tx_num, TextView.class).setText(bean.getGoods_num());

            ImageView img_check = helper.findView(R.id.img_check, ImageView.class);
            ImageView imgCut = helper.findView(R.id.img_cut, ImageView.class);
            ImageView imgAdd = helper.findView(R.id.img_add, ImageView.class);

            if (bean.getIs_Sel() == true) {

                img_check.setImageResource(R.mipmap.ic_check_s);

            } else {

                img_check.setImageResource(R.mipmap.ic_uncheck_s);
            }

            // The tag is how onClick finds the bean behind a tapped image, since one listener
            // serves every row.
            img_check.setTag(bean);
            imgCut.setTag(bean);
            imgAdd.setTag(bean);
            img_check.setOnClickListener(this);
            imgCut.setOnClickListener(this);
            imgAdd.setOnClickListener(this);


        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.img_check:

                final DataBean dataBean = (DataBean) v.getTag();
                boolean isSel = dataBean.getIs_Sel();
                dataBean.setIs_Sel(!isSel);
                notifyDataSetChanged();
                if(cartListener != null){

                    cartListener.onCheckChanged(dataBean);
                }
                break;

            case R.id.img_cut:

                final DataBean cutBean = (DataBean) v.getTag();

                String gNum = cutBean.getGoods_num();

                // An empty quantity does nothing; a non-empty one must be a decimal integer, as
                // Integer.valueOf throws NumberFormatException otherwise.
                if (!TextUtils.isEmpty(gNum)) {

                    int i = Integer.valueOf(gNum);

                    // the quantity never goes below one
                    if (i <= 1) {
                        return;
                    } else {
                        // For example, "3" becomes "2" and onDecrease is called; at "1" the return
                        // leaves everything unchanged and calls no one.
                        i = i - 1;
                        cutBean.setGoods_num(String.valueOf(i));
                        notifyDataSetChanged();

                        if(cartListener != null){

                            cartListener.onDecrease(cutBean);
                        }

                    }
                }


                break;

            case R.id.img_add:

                final DataBean addBean = (DataBean) v.getTag();
                String gNumAdd = addBean.getGoods_num();

                if (!TextUtils.isEmpty(gNumAdd)) {

                    int i = Integer.valueOf(gNumAdd);

                    // For example, "5" becomes "6" before the redraw and onIncrease; no upper
                    // bound is checked here.
                    addBean.setGoods_num(String.valueOf(i+1));
                    notifyDataSetChanged();

                    if(cartListener != null){

                        cartListener.onIncrease(addBean);
                    }

                }

                break;


        }

    }


    /**
     * Each callback receives the bean already holding its new state.
     */
    public interface OnCartActionListener{


        void onIncrease(DataBean dataBean);

        void onDecrease(DataBean dataBean);

        void onCheckChanged(DataBean dataBean);
    }

    /**
     * Holds one listener; a later call replaces it.
     */
    public void setOnCartActionListener(OnCartActionListener listener){

        this.cartListener = listener;

    }




}
