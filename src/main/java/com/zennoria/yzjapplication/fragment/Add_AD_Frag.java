/*
 * Checks the two fields and posts them through ApiClient while a loading indicator shows. On a
 * code-200 reply it clears the form and asks every All_AD_ListFrag held by the same fragment
 * manager to reload. The server's msg is shown whatever the code, and a network failure shows the
 * generic error.
 */
package com.zennoria.yzjapplication.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.common.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;

/**
 * The ad manager's second tab: a new ad's title and text, sent to trader/addad; once it is added,
 * the first tab loads its list again.
 */
public class Add_AD_Frag extends BaseLazyFragment {
    private EditText titleEdit, contentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.ad_add_frag;
    }

    @Override
    protected void initView(View rootView) {
        titleEdit = rootView.findViewById(R.id.ed_ad_title);
        contentEdit = rootView.findViewById(R.id.ed_ad_content);
        rootView.findViewById(R.id.tx_ad_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAd();
            }
        });
    }

    private void postAd() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Both fields are required after trimming, so whitespace-only input counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            showToast(getString(R.string.ad_empty));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);
        showLoading(getActivity(), getString(R.string.loading));
        ApiClient.request("trader", "addad", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                // Hides the loading indicator first, so it goes away even when the body is not
                // JSON.
                dismissLoading();
                try {
                    JSONObject jso = new JSONObject(body);
                    // Shown before the code check, so both success and failure messages reach the
                    // user; a missing msg gives an empty toast.
                    showToast(jso.optString("msg"));
                    if (jso.getInt("code") == 200) {
                        titleEdit.setText("");
                        contentEdit.setText("");
                        // Finds the list tab through getFragmentManager, so the list must be a
                        // sibling held by the same manager; when none is found, nothing reloads.
                        for (Fragment page : getFragmentManager().getFragments()) {
                            if (page instanceof All_AD_ListFrag) {
                                ((All_AD_ListFrag) page).loadAds();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                // getString needs the fragment to be attached, so the toast is skipped once it has
                // left.
                if (isAdded()) {
                    showToast(getString(R.string.net_error));
                }
            }
        });
    }
}
