/*
 * Builds and shows a reusable confirm and cancel dialog configured through the nested Builder. The
 * Builder collects labels, colours, backgrounds, dim amount, layout id and a click listener. Its
 * create() constructs CommonPopupDialog, which inflates either the default layout or the Builder's
 * layout and wires the button listeners. Builder.show() then runs resetDialog() to push the stored
 * settings onto the views before displaying. The listeners look up the Builder's listener at click
 * time, and which buttons appear depends on which of the two labels is null.
 */
package com.tormelio.rsuser.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;

/**
 * 通用对话窗体
 */
public class CommonPopupDialog {
    public static final String TAG = "CommonPopupDialog";
    private View contentView;//内容view
    private Dialog mDialog;//窗口对话框对象
    private TextView messageView;//消息提示label
    private TextView confirmView;//确定按钮view
    private TextView cancelView;//取消按钮view

    /**
     * 按钮间的分隔线view
     */
    private View line;


    /**
     * Shared with the button listeners, which read its listener on every click, and with
     * resetDialog(), which reads every display setting before each show.
     */
    private Builder mBuilder;//构造器

    public View getContentView() {
        return contentView;
    }

    /***
     * 构造函数
     *
     * @param mContext 上下文对象
     * @param mBuilder 构造器对象
     */
    protected CommonPopupDialog(Context mContext, Builder mBuilder) {
        // Must be assigned before initDialog runs, because initDialog reads mBuilder.cancelable
        // while building the Dialog.
        this.mBuilder = mBuilder;

        // -1 is the default set by initDialogAttribute and selects the default layout. Any other
        // value is inflated instead and must provide the ids btn_positive, btn_cancel and linel,
        // because only tv_dialog_title is null-checked later.
        if (mBuilder.getResourceId() == -1) {
            this.initDialog(mContext);
        } else {
            this.initDialog(mContext, mBuilder.getResourceId());
        }
    }

    /**
     * 初始化Dialog
     * @param mContext
     * @param resource
     */
    public void initDialog(Context mContext, int resource) {
        // Inflates the layout and looks up the message, confirm, cancel and divider views,
        // attaches the click and cancel listeners, then creates the Dialog and sets the inflated
        // view as its content.
        contentView = ((LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);
        messageView = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        confirmView = (TextView) contentView.findViewById(R.id.btn_positive);
        cancelView = (TextView) contentView.findViewById(R.id.btn_cancel);
        line = contentView.findViewById(R.id.linel);
        //确定按钮监听
        confirmView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // dismiss() does not fire the OnCancelListener below, so a confirm click reaches
                // only onPositiveClick.
                mDialog.dismiss();
                if (mBuilder.getOnDialogClickListener() != null) {
                    mBuilder.getOnDialogClickListener().onPositiveClick(mDialog, v);
                }
            }
        });
        //取消按钮监听
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyLog.d(TAG, "v.onClick cacel");
                // cancel() also triggers the OnCancelListener below, so a cancel-button click
                // leads to both onNegativeClick and onCancelListener on the listener.
                mDialog.cancel();
                if (mBuilder.getOnDialogClickListener() != null) {
                    mBuilder.getOnDialogClickListener().onNegativeClick(mDialog, v);

                }

            }
        });


        mDialog = new Dialog(mContext, R.style.Theme_CustomDialog);
        // Read once here during create(), so changing Builder.cancelable afterwards has no effect
        // on this dialog.
        mDialog.setCancelable(mBuilder.cancelable);//设置是否可以取消
        //取消回调
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            //将回调暴露
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Reached for any cancellation: the cancel button, cancel(), a back press when
                // cancelable, and an outside touch when that option is enabled.
                if (mBuilder.getOnDialogClickListener() != null) {
                    mBuilder.getOnDialogClickListener().onCancelListener(mDialog);
                }
            }
        });
        mDialog.setContentView(contentView);
    }

    /***
     * 初始化窗体对话框
     *
     * @param mContext 上下文
     */
    private void initDialog(Context mContext) {
        // Used when the Builder kept resourceId at -1.
        this.initDialog(mContext, R.layout.dialog_normal_layout);
    }

    /***
     * 重置dialog对象
     */
    private void resetDialog() {

        // Called by Builder.show() before every display, so setter changes made after create()
        // appear on the next show. Only messageView is null-checked, so a custom layout may leave
        // out tv_dialog_title.
        if(messageView!=null) {
            messageView.setText(mBuilder.getMessageLabel());//标题信息
            messageView.setGravity(mBuilder.getMessageGravity());
        }

        // A null label shows as empty text here; the branches below then decide whether the button
        // is visible at all.
        confirmView.setText(mBuilder.getPositiveBtLabel());
        confirmView.setBackgroundResource(mBuilder.getPositiveBtBackgroundId());
        confirmView.setTextColor(mBuilder.getPositiveTextColor());


        cancelView.setText(mBuilder.getNegativeBtLabel());
        cancelView.setBackgroundResource(mBuilder.getNegativeBtBackgroundId());
        cancelView.setTextColor(mBuilder.getNegativeTextColor());

        mDialog.setCanceledOnTouchOutside(mBuilder.isCanceledOnTouchOutside());//设置窗体外部是否可以点击
        Window dialogWindow = mDialog.getWindow();
        //背景样式
        dialogWindow.getDecorView().setBackgroundResource(mBuilder.getDialogBackgroundId());
        // The dim amount, 0.5 by default, sets how dark the area behind the dialog window becomes.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = mBuilder.getDialogDimAmount();//灰度区域比例
        dialogWindow.setAttributes(lp);

        // Both widths come from the window's layout width. For example, with lp.width = 1000 px
        // and 50 dp = 150 px on a 3x screen, onewith = 400 and twoWith = (1000 - 150) / 2 = 425.
        int onewith = (int) ( lp.width / 2.5F);
        int twoWith = (lp.width - MyUtil.dip2px(mDialog.getContext(), 50)) / 2;

        MyLog.d(TAG,"onewith:"+onewith+"twoWith:"+twoWith);

        MyLog.d(TAG,mBuilder.getPositiveBtLabel()+ "  "+ mBuilder.getNegativeBtLabel());

        // Only the negative label is set, so confirm and the divider are hidden and the cancel
        // button alone gets onewith.
        if(mBuilder.getPositiveBtLabel()==null&&mBuilder.getNegativeBtLabel()!=null) {
            MyLog.d(TAG, "第三11");
            confirmView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);

            // These casts require the buttons' parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams cancelLayoutParams = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
            cancelLayoutParams.width=onewith;
            cancelView.setLayoutParams(cancelLayoutParams);
        }else if(mBuilder.getNegativeBtLabel()==null&&mBuilder.getPositiveBtLabel()!=null){
            MyLog.d(TAG, "第三2");
            cancelView.setVisibility(View.GONE);
            confirmView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) confirmView.getLayoutParams();
            layoutParams.width=onewith;
            line.setVisibility(View.GONE);
            confirmView.setLayoutParams(layoutParams);
        }else if(mBuilder.getNegativeBtLabel()!=null&&mBuilder.getPositiveBtLabel()!=null){
            MyLog.d(TAG, "第三3");
            confirmView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) confirmView.getLayoutParams();
            layoutParams.width=twoWith;
            confirmView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams cancelLayoutParams = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
            cancelLayoutParams.width=twoWith;
            line.setVisibility(View.VISIBLE);
            cancelView.setLayoutParams(cancelLayoutParams);
        }
   }

    /**
     * 显示对话框
     */
    public void show() {
        // Displays without applying Builder settings; Builder.show() runs resetDialog first.
        mDialog.show();
    }

    /**
     * 取消对话框
     */
    public void cancel() {
        // Goes through Dialog.cancel(), so the OnCancelListener callback fires as well.
        mDialog.cancel();
    }

    /***
     * dialog按钮回调
     */
    public static abstract class OnDialogClickListener {

        /**
         * 确定按钮点击
         */
        public void onPositiveClick(Dialog dialog, View view) {
        }

        /***
         * 取消按钮点击
         */
        public void onNegativeClick(Dialog dialog, View view) {
        }
        /***
         * 取消
         */
        public void onCancelListener(Dialog dialog) {
        }
    }

    /***
     * 构造器
     */
    public static class Builder<T> {
        /**
         * Needed by initDialogAttribute to resolve colours and by create() to build the dialog.
         */
        Context context;//上下文对象
        /**
         * Null until create(). show() and getContentView() dereference it directly, so create()
         * must come first; only cancel() checks it for null.
         */
        CommonPopupDialog popupDialog;
        private String messageLabel;
        private String positiveBtLabel;//确定按钮标签
        private String negativeBtLabel;
        OnDialogClickListener onDialogClickListener;//按钮监听
        private int messageGravity;
        private int positiveBtBackgroundId;//确定按钮背景
        private int negativeBtBackgroundId;//取消按钮背景
        private int dialogBackgroundId;//窗体背景
        private int positiveTextColor;//确定按钮字体颜色
        private int negativeTextColor;//取消按钮字体颜色
        private float dialogDimAmount;//弹出窗体背景灰色度
        private boolean hasAnimation;//窗体动画
        /**
         * Public, with no setter, and not touched by initDialogAttribute. It stays true unless
         * assigned directly before create(), which is the only time it is read.
         */
        public boolean cancelable = true; // 是否可以取消
        /**
         * -1 selects the default layout. The int constructors overwrite it after the defaults have
         * been applied.
         */
        private int resourceId;
        /**
         * Starts false from field initialisation, since initDialogAttribute does not set it.
         */
        private boolean isCanceledOnTouchOutside;//点击外部取消
        /**
         * Payload the caller attaches with setEntity and reads back with getT or getEntity;
         * nothing else in this file reads it.
         */
        T t;//实体

        public int getPositiveBtBackgroundId() {
            return positiveBtBackgroundId;
        }

        public String getPositiveBtLabel() {
            return positiveBtLabel;
        }

        /***
         * 获取按钮监听
         *
         * @return OnDialogClickListener
         */
        public OnDialogClickListener getOnDialogClickListener() {
            return onDialogClickListener;
        }

        public String getNegativeBtLabel() {
            return negativeBtLabel;
        }

        public String getMessageLabel() {
            return messageLabel;
        }

        public int getNegativeBtBackgroundId() {
            return negativeBtBackgroundId;
        }

        public int getDialogBackgroundId() {
            return dialogBackgroundId;
        }

        public int getPositiveTextColor() {
            return positiveTextColor;
        }

        public int getNegativeTextColor() {
            return negativeTextColor;
        }

        public float getDialogDimAmount() {
            return dialogDimAmount;
        }

        public boolean isHasAnimation() {
            return hasAnimation;
        }

        public int getMessageGravity() {
            return messageGravity;
        }

        public boolean isCanceledOnTouchOutside() {
            return isCanceledOnTouchOutside;
        }

        public T getT() {
            return t;
        }

        public int getResourceId() {
            return resourceId;
        }

        public View getContentView() {
            // Requires create() to have run, since popupDialog is null before that.
            return popupDialog.getContentView();
        }


        /***
         * 设置按钮监听
         *
         * @param onDialogClicklistener OnDialogClicklistener
         * @return Builder<T>
         */
        public Builder<T> setOnDialogClickListener(OnDialogClickListener onDialogClicklistener) {
            this.onDialogClickListener = onDialogClicklistener;
            return this;
        }

        /**
         * 构建
         *
         * @param context 上下文对象
         */
        public Builder(Context context) {
            this.context = context;
            // Reads context to resolve colours, so context must be assigned first.
            initDialogAttribute();
        }

        /**
         * 构造器
         *
         * @param context
         * @param onDialogClicklistener 按钮监听
         */
        public Builder(Context context, OnDialogClickListener onDialogClicklistener) {
            // Chains to the context constructor, so the defaults are in place before the listener
            // is stored.
            this(context);
            this.onDialogClickListener = onDialogClicklistener;
        }

        /**
         * 构造器
         *
         * @param context    上下文
         * @param resourceId 资源id
         */
        public Builder(Context context, int resourceId) {
            this(context);
            // Assigned after the defaults, which would otherwise reset it to -1.
            this.resourceId = resourceId;
        }

        /**
         * 构造器
         *
         * @param context               上下文
         * @param resourceId            资源id
         * @param onDialogClicklistener 按钮监听
         */
        public Builder(Context context, int resourceId, OnDialogClickListener onDialogClicklistener) {
            this(context, onDialogClicklistener);

            // Assigned after the chained constructors, whose defaults set it to -1.
            this.resourceId = resourceId;
        }

        /***
         * 初始化参数
         */
        protected void initDialogAttribute() {
            // Labels start as null, so resetDialog treats a button as absent until its setter
            // supplies a label.
            positiveBtLabel = null;
            negativeBtLabel = null;
            messageLabel = null;
            positiveBtBackgroundId = R.drawable.shape_dialog_bg;
            negativeBtBackgroundId = R.drawable.shape_dialog_bg;
            dialogBackgroundId = R.drawable.shape_dialog_bg;
            // Colours are resolved to colour ints here, so setPositiveTextColor and
            // setNegativeTextColor expect colour values, not resource ids.
            positiveTextColor = context.getResources().getColor(R.color.color_main);
            negativeTextColor = context.getResources().getColor(R.color.gray_less);

            dialogDimAmount = 0.5f;
            messageGravity = Gravity.CENTER;
            hasAnimation = false;
            resourceId = -1;
        }

        /***
         * 设置信息标签
         *
         * @param message String
         * @return Builder<T>
         */
        public Builder<T> setMessage(String message) {
            this.messageLabel = message;
            return this;
        }

        /***
         * 设置确定按钮标签
         *
         * @param positiveBtLabel String
         * @return Builder<T>
         */
        public Builder<T> setPositiveLabel(String positiveBtLabel) {
            this.positiveBtLabel = positiveBtLabel;
            return this;
        }

        /***
         * 设置取消按钮标签
         *
         * @param negativeBtLabel String
         * @return Builder<T>
         */
        public Builder<T> setNegativeLabel(String negativeBtLabel) {
            this.negativeBtLabel = negativeBtLabel;
            return this;
        }

        /***
         * 设置取消按钮背景
         *
         * @param negativeBtBackgroundId int
         * @return Builder<T>
         */
        public Builder<T> setNegativeBackground(int negativeBtBackgroundId) {
            this.negativeBtBackgroundId = negativeBtBackgroundId;
            return this;
        }

        /***
         * 设置确定按钮背景
         *
         * @param normalPositiveBtBgId 按钮正常背景 int
         * @return Builder<T>
         */
        public Builder<T> setPositiveBackground(int normalPositiveBtBgId) {
            this.positiveBtBackgroundId = normalPositiveBtBgId;
            return this;
        }

        /***
         * 设置窗口背景
         *
         * @param dialogBackgroundId int
         * @return Builder<T>
         */
        public Builder<T> setDialogBackground(int dialogBackgroundId) {
            this.dialogBackgroundId = dialogBackgroundId;
            return this;
        }

        /***
         * 设置确定按钮字体颜色
         *
         * @param positiveTextColor int
         * @return Builder<T>
         */
        public Builder<T> setPositiveTextColor(int positiveTextColor) {
            this.positiveTextColor = positiveTextColor;
            return this;
        }

        /***
         * 设置取消按钮字体颜色
         *
         * @param negativeTextColor int
         * @return Builder<T>
         */
        public Builder<T> setNegativeTextColor(int negativeTextColor) {
            this.negativeTextColor = negativeTextColor;
            return this;
        }


        /**
         * 设置灰度
         *
         * @param dimAmount float
         * @return Builder<T>
         */
        public Builder<T> setDialogDimAmount(float dimAmount) {
            this.dialogDimAmount = dimAmount;
            return this;
        }

        /***
         * 设置内容位置
         *
         * @param messageGravity int
         * @return Builder<T>
         */
        public Builder<T> setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        /***
         * 设置是否可以取消消息对话框
         *
         * @param isCanceledOnTouchOutside boolean
         * @return Builder<T>
         */
        public Builder<T> setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        /***
         * 设置动画
         *
         * @param hasAnimation boolean
         * @return Builder<T>
         */
        public Builder<T> setWindowAnimation(boolean hasAnimation) {
            this.hasAnimation = hasAnimation;
            return this;
        }

        /***
         * 创建对话框
         *
         * @return Builder
         */
        public Builder<T> create() {
            // Reads cancelable and resourceId at this moment. Calling create() again replaces
            // popupDialog with a new dialog, and the earlier one stays reachable only through any
            // references already held.
            popupDialog = new CommonPopupDialog(context, this);
            return this;
        }

        /***
         * 用于没有初始化UI时候的显示
         */
        public void show() {
            // Pushes the latest Builder settings onto the views and window before each display.
            popupDialog.resetDialog();
            popupDialog.show();
        }

        /***
         * 取消对话框
         */
        public void cancel() {
            if (popupDialog != null) {
                popupDialog.cancel();
            }
        }

        /***
         * 设置泛型
         *
         * @param t T
         * @return Builder<T>
         */
        public Builder<T> setEntity(T t) {
            this.t = t;
            return this;
        }

        /**
         * 获取泛型参数
         *
         * @return T t
         */
        public T getEntity() {
            return this.t;
        }
    }
}
