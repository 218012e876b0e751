/*
 * Requests the ad list, parses it with Gson into AD_List_Bean on code 200, and hands the data to a
 * private adapter. loadAds is public so the add tab can call it again after posting. The empty
 * text shows only when the loaded list has no items, and replies that arrive after the fragment is
 * detached are dropped.
 */
package com.zennoria.yzjapplication.fragment;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.AD_List_Bean;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.custom.MyList;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The ad manager's first tab: the merchant's ads (trader/adlist) with their review state.
 */
public class All_AD_ListFrag extends BaseLazyFragment {
    /**
     * Created with the fragment and set on the list in initView; its items are replaced whole on
     * each load.
     */
    private final AdAdapter adapter = new AdAdapter();
    private TextView emptyText;

    @Override
    protected int getLayoutId() {
        return R.layout.ad_list_frag;
    }

    @Override
    protected void initView(View rootView) {
        ((MyList) rootView.findViewById(R.id.ad_list)).setAdapter(adapter);
        emptyText = rootView.findViewById(R.id.tx_empty);
        loadAds();
    }

    public void loadAds() {
        ApiClient.request("trader", "adlist", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                // Drops late replies so that views and getString are not used while the fragment
                // is detached.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jso = new JSONObject(body);
                    // The code is read with the plain JSON parser first; Gson parses the body a
                    // second time only on success.
                    if (jso.getInt("code") == 200) {
                        AD_List_Bean bean = new Gson().fromJson(body, AD_List_Bean.class);
                        // A null data field becomes an empty list, which makes the empty text
                        // visible below.
                        adapter.setItems(bean.getData() == null ? new ArrayList<AD_List_Bean.DataBean>() : bean.getData());
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    } else if (jso.has("msg")) {
                        showToast(jso.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (isAdded()) {
                    showToast(getString(R.string.net_error));
                }
            }
        });
    }

    private static class AdAdapter extends BaseListAdapter<AD_List_Bean.DataBean> {
        void setItems(List<AD_List_Bean.DataBean> ads) {
            // Swaps in the given list as it is; callers must call notifyDataSetChanged afterwards.
            items = ads;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.ad_item;
        }

        @Override
        public void bindView(BaseViewHolder holder, int position) {
            // The position indexes the list most recently given to setItems.
            AD_List_Bean.DataBean ad = items.get(position);
            holder.findView(R.id.tx_ad_title, TextView.class).setText(ad.getTitle());
            holder.findView(R.id.tx_ad_content, TextView.class).setText(ad.getContent());
            holder.findView(R.id.tx_ad_state, TextView.class).setText(ad.getState());
        }
    }
}
