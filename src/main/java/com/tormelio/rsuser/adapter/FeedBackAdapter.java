/*
 * Binds feedback reasons, passing row clicks and radio check changes to the listeners the caller
 * supplies. A checked reason of type "radio" shows a RadioGroup rebuilt from its children. Any
 * other type shows an EditText whose edits are written back into the item's reasontext. Because
 * rows are recycled, every bind resets the tags, listeners, visibility and watcher target, so
 * state from another row does not carry over.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.FeedBackInfo;
import com.tormelio.rsuser.publics.EditTextTextChange;
import com.tormelio.rsuser.utils.MyUtil;

import java.util.List;

/**
 * 反馈原因列表. 点击原因行 (ll_feedback_reason, tag 为位置) 选中该原因;
 * 选中的单选原因展开子项 RadioGroup (按钮 id 为子项 id, tag 为子项列表), 其他原因展开输入框
 */
public class FeedBackAdapter extends CommonAdapter<FeedBackInfo.FeedBackContent> {
    private View.OnClickListener clickListener;
    private RadioGroup.OnCheckedChangeListener checkedChangeListener;

    public FeedBackAdapter(Context context, List<FeedBackInfo.FeedBackContent> datas, int itemLayoutId,
                           View.OnClickListener clickListener, RadioGroup.OnCheckedChangeListener checkedChangeListener) {
        super(context, datas, itemLayoutId);
        this.clickListener = clickListener;
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public void convert(ViewHolder holder, FeedBackInfo.FeedBackContent item) {
        View reasonRow = holder.getView(R.id.ll_feedback_reason);
        // The tag is reset on every bind because a recycled row may now sit at a different
        // position.
        reasonRow.setTag(holder.getmPosition());
        reasonRow.setOnClickListener(clickListener);
        holder.setText(R.id.tv_feedback_reason, item.getReason() == null ? "" : item.getReason());
        ImageView ivCheck = holder.getView(R.id.iv_feedback_check);
        ivCheck.setImageResource(item.isCheck() ? R.mipmap.checktrue : R.mipmap.checkfalse);

        RadioGroup group = holder.getView(R.id.rg_feedback_children);
        EditText editText = holder.getView(R.id.et_feedback_text);
        // Only the exact type "radio" gets child buttons. null or any other type is treated as
        // free text.
        if ("radio".equals(item.getType())) {
            editText.setVisibility(View.GONE);
            bindChildren(group, item.getChildren());
            group.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        } else {
            group.setVisibility(View.GONE);
            bindText(editText, item);
            editText.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 按子项重建单选按钮, 恢复已选的子项; 重建期间不通知监听
     */
    private void bindChildren(RadioGroup group, List<FeedBackInfo.FeedBackContent.ChildrenEntity> children) {
        group.setOnCheckedChangeListener(null);
        // clearCheck runs before the buttons are removed so the group does not keep a checked id
        // left from another row.
        group.clearCheck();
        group.removeAllViews();
        // The tag carries the children list so the listener can map a checked id back to its
        // entry.
        group.setTag(children);
        int checkedId = -1;
        if (children != null) {
            int padding = MyUtil.dip2px(mContext, 6);
            for (int i = 0; i < children.size(); i++) {
                FeedBackInfo.FeedBackContent.ChildrenEntity child = children.get(i);
                RadioButton button = new RadioButton(mContext);
                // Each button's id is the child's id, which group.check uses below. Ids should be
                // unique in the group and not -1, which here and in RadioGroup means no selection.
                button.setId(child.getId());
                button.setText(child.getReason());
                button.setTextColor(Color.parseColor("#515151"));
                button.setPadding(padding, padding, padding, padding);
                group.addView(button, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT));
                // Only the first child flagged as checked is restored, since a RadioGroup holds
                // one checked button.
                if (child.isChidCheck() && checkedId == -1) {
                    checkedId = child.getId();
                }
            }
        }
        if (checkedId != -1) {
            group.check(checkedId);
        }
        group.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * 输入框内容写回当前条目的 reasontext
     */
    private void bindText(EditText editText, FeedBackInfo.FeedBackContent item) {
        ReasonWatcher watcher;
        // The watcher is kept in the EditText's tag so a recycled EditText gets exactly one
        // watcher instead of a new one on every bind.
        if (editText.getTag() instanceof ReasonWatcher) {
            watcher = (ReasonWatcher) editText.getTag();
        } else {
            watcher = new ReasonWatcher(mContext, editText);
            editText.addTextChangedListener(watcher);
            editText.setTag(watcher);
        }
        // The target is cleared before setText so the new item's text is not written into the item
        // the watcher pointed to before. It is then pointed at the current item.
        watcher.content = null;
        String text = item.getReasontext() == null ? "" : item.getReasontext();
        // setText is skipped when the content already matches, which avoids replacing the text and
        // resetting the cursor.
        if (!TextUtils.equals(editText.getText(), text)) {
            editText.setText(text);
        }
        watcher.content = item;
    }

    /**
     * Watcher bound to one EditText that writes into whichever item content currently points to.
     */
    private static class ReasonWatcher extends EditTextTextChange {
        FeedBackInfo.FeedBackContent content;

        ReasonWatcher(Context context, EditText editText) {
            super(context, editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Changes made while content is null, during rebinding, are not recorded.
            if (content != null) {
                content.setReasontext(s.toString());
            }
        }
    }
}
