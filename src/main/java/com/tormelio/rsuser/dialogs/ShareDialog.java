/*
 * Bottom dialog that offers two share targets in a grid, plus a cancel button. The constructor
 * builds the dialog and shows it at once. The caller then attaches the click listeners and calls
 * dismiss when done.
 */
package com.tormelio.rsuser.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.tormelio.rsuser.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享对话框：微信 / 朋友圈，创建时即显示
 */
public class ShareDialog {
    private final Dialog dialog;
    private final GridView gridView;
    private final View cancelButton;

    public ShareDialog(Context context) {
        // With a null root, the layout's own size params are dropped; the window.setLayout call
        // below sets the size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        gridView = (GridView) view.findViewById(R.id.gv_share);
        cancelButton = view.findViewById(R.id.tv_share_cancel);

        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        // Both entries use the launcher icon. Positions 0 and 1, in this order, are what the item
        // click listener receives.
        items.add(createItem(R.mipmap.ic_launcher, "微信"));
        items.add(createItem(R.mipmap.ic_launcher, "朋友圈"));
        SimpleAdapter adapter = new SimpleAdapter(context, items, android.R.layout.activity_list_item,
                new String[]{"ItemImage", "ItemText"}, new int[]{android.R.id.icon, android.R.id.text1});
        gridView.setAdapter(adapter);

        dialog = new Dialog(context, R.style.Theme_CustomDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and content height, pinned to the bottom edge of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static HashMap<String, Object> createItem(int imageRes, String text) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("ItemImage", imageRes);
        item.put("ItemText", text);
        return item;
    }

    public void setCancelButtonOnClickListener(View.OnClickListener listener) {
        // The cancel listener does not close the dialog on its own; it has to call dismiss.
        cancelButton.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
