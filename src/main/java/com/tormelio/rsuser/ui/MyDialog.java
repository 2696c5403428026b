/*
 * Shows a picture-code dialog whose panel is sized from the screen and whose image view is exposed
 * through getIvPic(). The typed code, or a request for a new picture, is reported to a
 * DlgInterface. Calling examineDlg while the dialog is showing dismisses it instead of opening
 * another.
 */
package com.tormelio.rsuser.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.interfaces.DlgInterface;

/**
 * 自定义弹出Dialog；验证码
 *
 */
public class MyDialog {

    private Context context;
    private Dialog examineDlg;
    private ImageView ivPic;

    public MyDialog(Context context) {
        this.context = context;


    }


    /**
     * Null until examineDlg builds the dialog, and replaced by a new ImageView on each build, so
     * callers should fetch it after calling examineDlg.
     */
    public ImageView getIvPic() {
        return ivPic;
    }

    /**
     * 验证码
     * @param context
     */
    public void examineDlg(final Context context, final DlgInterface dlgInterface) {

        if (examineDlg != null && examineDlg.isShowing()) {
            examineDlg.dismiss();
        } else {
            // Fills the stored context only when the constructor received null. The Dialog and the
            // Activity cast use the parameter instead.
            if (this.context == null) {
                this.context = context;
            }
            View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_pic_code, null);
            examineDlg = new Dialog(context, R.style.Theme_CustomDialog);
            examineDlg.setContentView(view);
            examineDlg.getWindow().setGravity(Gravity.CENTER);


            // The parameter must be an Activity, or this cast throws ClassCastException. For
            // example, a 1080 x 1920 screen gives a panel of 864 x 640.
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            int width = d.getWidth();
            int height = d.getHeight();

            RelativeLayout promptLayout = (RelativeLayout) view.findViewById(R.id.rl_dialog);
            ViewGroup.LayoutParams params = promptLayout.getLayoutParams();
            params.width = width *4/5;
            params.height=height*1/3;
            promptLayout.setLayoutParams(params);

            ivPic = (ImageView) view.findViewById(R.id.iv_dialog_pic);
            final EditText et_code = (EditText) view.findViewById(R.id.et_code);
            Button btnSure = (Button) (view.findViewById(R.id.btn_positive));

            btnSure.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               // The dialog closes before the callback, which
                                               // receives the trimmed text; that text may be empty.
                                               examineDlg.dismiss();
                                               if (dlgInterface != null) {
                                                   dlgInterface.sure(et_code.getText().toString().trim());
                                               }
                                           }
                                       }
            );
            TextView tvChage = (TextView) view.findViewById(R.id.tv_changepic);
            tvChage.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               // The dialog stays open, so a new image can be set
                                               // through getIvPic() while the user is still typing.
                                               if (dlgInterface != null) {
                                                   dlgInterface.changeStatus(

                                                   );
                                               }
                                           }
                                       }
            );


            // A back press still cancels the dialog, because cancelable is true.
            examineDlg.setCanceledOnTouchOutside(false);// 控制在界面外点击dialog不消失
            examineDlg.setCancelable(true);
            examineDlg.show();

        }

    }


}
