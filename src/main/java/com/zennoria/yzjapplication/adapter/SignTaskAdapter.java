/*
 * Lists sign-in tasks with a plain BaseAdapter. getView inflates or reuses a work_item row, fills
 * it from a DayBean and stores two tags on the action button. The adapter is itself the click
 * listener: onClick reads those tags back to call either TaskApi.receiveReward with the task id or
 * TaskApi.startTask with a task type code. Items come only from setItems, and a list that was
 * never set counts as empty.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.bean.SignDataBean;
import com.zennoria.yzjapplication.util.TaskApi;

import java.util.List;

/**
 * 签到任务列表适配器
 */
public class SignTaskAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Null until setItems runs; getCount treats that as zero rows.
     */
    private List<SignDataBean.DataBean.TaskListBean.DayBean> items;
    private Context context;

    public SignTaskAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SignDataBean.DataBean.TaskListBean.DayBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView;
        SignTaskHolder holder;

        // A new row stores a holder of its child views as its tag, and a recycled row reuses that
        // holder, so the values set below overwrite those left by the row's earlier item.
        if (convertView == null) {
            holder = new SignTaskHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.work_item, null);

            holder.icon = contentView.findViewById(R.id.img_icon);
            holder.message = contentView.findViewById(R.id.tx_msg);
            holder.gold = contentView.findViewById(R.id.tx_add);
            holder.requireText = contentView.findViewById(R.id.tx_request);
            holder.actionButton = contentView.findViewById(R.id.tx_finish);

            contentView.setTag(holder);
        } else {
            holder = (SignTaskHolder) convertView.getTag();
            contentView = convertView;
        }

        SignDataBean.DataBean.TaskListBean.DayBean bean = items.get(position);

        if (bean != null) {
            String goldNumber = bean.getGold(); // 获取金币
            holder.gold.setText("+" + goldNumber);
            String title = bean.getTitle(); // 标题
            holder.message.setText(title);

            String look = bean.getLook(); // 浏览
            String invite_reg = bean.getInvite_reg(); // 邀请好友注册
            String share = bean.getShare(); // 分享
            String order_num = bean.getOrder_num(); // 订单数

            // The type code starts at 1 and the four checks run in order, so the last counter that
            // is not "0" decides both icon and code. For example, a task with share "1" and
            // order_num "3" ends with the order icon and type 4. Each counter is compared as text.
            String type = "1";
            if (!look.equals("0")) { // 浏览
                holder.icon.setImageResource(R.mipmap.ic_browse);
                type = "1";
            }
            if (!invite_reg.equals("0")) { // 邀请
                holder.icon.setImageResource(R.mipmap.ic_invitation);
                type = "2";
            }
            if (!share.equals("0")) { // 分享
                holder.icon.setImageResource(R.mipmap.ic_shareapp);
                type = "3";
            }
            if (!order_num.equals("0")) { // 订单
                holder.icon.setImageResource(R.mipmap.ic_order);
                type = "4";
            }

            // 任务完成进度：已完成数/要求数
            List<SignDataBean.DataBean.TaskListBean.DayBean.FinishBean> finishBeanList
                    = bean.getFinish();
            // Only the first FinishBean is shown, as done over required count. For example, finish
            // 2.0 and require "5" give the finish_ing text followed by "2/5". The cast to int
            // drops any fraction.
            if (finishBeanList != null && finishBeanList.size() > 0) {
                SignDataBean.DataBean.TaskListBean.DayBean.FinishBean finishBean
                        = finishBeanList.get(0);
                if (finishBean != null) {
                    String require = finishBean.getRequire();
                    int number = (int) finishBean.getFinish(); // 已完成数
                    holder.requireText.setText(context.getString(R.string.finish_ing) + number + "/" + require);
                }
            }

            int status = bean.getStatus(); // 任务状态 0：前往完成;1:领取奖励;其他:已完成
            if (status == 0) { // 前往完成
                holder.actionButton.setBackgroundResource(R.drawable.task_bg);
                holder.actionButton.setEnabled(true);
                holder.actionButton.setText(context.getString(R.string.go_finish));
                // A tag_first of false means "go finish", and tag_second carries the type code
                // chosen above for startTask.
                holder.actionButton.setTag(R.id.tag_first, false);
                holder.actionButton.setTag(R.id.tag_second, type); // 1,2,3,4
            } else if (status == 1) { // 领取奖励
                holder.actionButton.setBackgroundResource(R.drawable.task_bg);
                holder.actionButton.setEnabled(true);
                holder.actionButton.setText(context.getString(R.string.get_task));
                // A tag_first of true means claim the reward, and tag_second carries the task id
                // instead; onClick casts it to String before calling receiveReward.
                holder.actionButton.setTag(R.id.tag_first, true);
                holder.actionButton.setTag(R.id.tag_second, bean.getId());

            } else { // 已完成
                // Finished tasks get the selected background and a disabled button, and a disabled
                // view delivers no clicks to onClick.
                holder.actionButton.setBackgroundResource(R.drawable.task_bg_sel);
                holder.actionButton.setEnabled(false);
                holder.actionButton.setText(context.getString(R.string.finished));
            }

            // One adapter instance handles every row's button, and rows are told apart only by the
            // tags set above.
            holder.actionButton.setOnClickListener(this);

        }

        return contentView;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id and handles only tx_finish, where the boolean in tag_first chooses
        // between claiming a reward and starting the task.
        switch (v.getId()) {
            case R.id.tx_finish: // 任务完成按钮
                boolean claimReward = (boolean) v.getTag(R.id.tag_first);
                if (claimReward) { // 领取奖励
                    TaskApi.receiveReward((String) v.getTag(R.id.tag_second));
                } else { // 前往任务
                    TaskApi.startTask((String) v.getTag(R.id.tag_second));
                }
                break;
        }
    }

    // 缓存控件，提高列表速度
    public class SignTaskHolder {
        public ImageView icon;
        public TextView message;
        public TextView gold;
        public TextView requireText;
        public TextView actionButton;
    }
}
