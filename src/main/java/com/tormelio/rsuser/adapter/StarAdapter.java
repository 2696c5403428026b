/*
 * Shows a row of rating icons (starNum long, 5 by default) and, when one is tapped, records a
 * 1-based rating, recolours the row and fills a FlowLayout with the tags mapped to that rating.
 * The tapped position is kept in stars and read back by onBindViewHolder after
 * notifyDataSetChanged; the icon set is the "cycle" images when a Delivery is attached and the
 * "start" images otherwise, and the tint follows the rating band. The rating is written to the
 * ProductTag and to the Delivery when each is set, so set them before the user taps. Each tag view
 * toggles its FlowTag's favorable flag when tapped, and the FlowLayout is given a Handler whose
 * message sets its height.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.Delivery;
import com.tormelio.rsuser.bean.FlowTag;
import com.tormelio.rsuser.bean.ProductTag;
import com.tormelio.rsuser.ui.FlowLayout;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;

import java.util.List;
import java.util.Map;

public class StarAdapter extends RecyclerView.Adapter<StarAdapter.ViewHolder> {
    public static final String TAG = "StarAdapter-->";
    /**
     * Zero-based index of the tapped icon, taken from getAdapterPosition; -1 means nothing chosen
     * yet, so every icon binds to the default image.
     */
    private int stars = -1;
    /**
     * Shown and hidden together with flowLayout, depending on whether the chosen rating has tags.
     */
    private View lineView;

    private Context context;
    private FlowLayout flowLayout;
    /**
     * Keyed by the 1-based rating as a string, built from stars + 1, e.g. "3" for the third icon.
     */
    private Map<String, List<FlowTag>> map;
    /**
     * A non-null delivery switches binding to the cycle image set and also receives the chosen
     * rating.
     */
    private Delivery delivery;
    private ProductTag productTag;

    /**
     * Static, so it is shared by every instance; getItemCount returns it as the row length.
     */
    public static int starNum = 5;

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public void setProductTag(ProductTag productTag) {
        this.productTag = productTag;
    }

    public StarAdapter(Context context, FlowLayout flowLayout, View lineView, Map<String, List<FlowTag>> tagsByStars) {
        this.context = context;
        this.flowLayout = flowLayout;
        this.map = tagsByStars;
        this.lineView = lineView;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //与item关联  创建ViewHolder
        View view = LayoutInflater.from(context).inflate(R.layout.item_start_icon, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Picks the image from stars and position: icons at or before the chosen index get the band
     * image, later ones the default. Example with no delivery and stars = 3: positions 0 to 3 get
     * startred and position 4 gets startdef; stars = 0 colours only position 0 with startg.
     */
    @Override
    public void onBindViewHolder(StarAdapter.ViewHolder viewHolder, int position) {
        // Null delivery selects the start image set; bands are 0 for startg, 1 or 2 for startyel,
        // 3 or 4 for startred.
        if (delivery == null) {
            if (stars == -1) {
                viewHolder.ivStar.setImageResource(R.mipmap.startdef);
            } else {
                if (stars == 0) {
                    if (position <= stars) {
                        viewHolder.ivStar.setImageResource(R.mipmap.startg);
                    } else {
                        viewHolder.ivStar.setImageResource(R.mipmap.startdef);
                    }
                }
                if (stars == 1 || stars == 2) {
                    if (position <= stars) {
                        viewHolder.ivStar.setImageResource(R.mipmap.startyel);
                    } else {
                        viewHolder.ivStar.setImageResource(R.mipmap.startdef);
                    }
                }
                if (stars == 3 || stars == 4) {
                    if (position <= stars) {
                        viewHolder.ivStar.setImageResource(R.mipmap.startred);
                    } else {
                        viewHolder.ivStar.setImageResource(R.mipmap.startdef);
                    }
                }
            }

        } else {
            // Same bands as above, mapped to cycleg, cycleyel and cyclered, with cycledef for
            // unchosen icons.
            if (stars == -1) {
                viewHolder.ivStar.setImageResource(R.mipmap.cycledef);
            } else {
                if (stars == 0) {
                    if (position <= stars) {
                        viewHolder.ivStar.setImageResource(R.mipmap.cycleg);
                    } else {
                        viewHolder.ivStar.setImageResource(R.mipmap.cycledef);
                    }
                }
                if (stars == 1 || stars == 2) {
                    if (position <= stars) {
                        viewHolder.ivStar.setImageResource(R.mipmap.cycleyel);
                    } else {
                        viewHolder.ivStar.setImageResource(R.mipmap.cycledef);
                    }
                }
                if (stars == 3 || stars == 4) {
                    if (position <= stars) {
                        viewHolder.ivStar.setImageResource(R.mipmap.cyclered);
                    } else {
                        viewHolder.ivStar.setImageResource(R.mipmap.cycledef);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return starNum;
    }

    /**
     * Created with the no-argument Handler, so messages run on the looper of the thread that
     * builds the adapter. Height is 35dp times (msg.what + 1); for example what = 2 gives 105dp.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyUtil.dip2px(context, 35.0F) * (msg.what + 1)));
        }
    };

    /**
     * Inner (non-static) so its click listener can read and write the adapter's stars, map and
     * views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivStar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivStar = (ImageView) itemView.findViewById(R.id.iv_star);
            ivStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // stars must be stored before notifyDataSetChanged, because the rebind reads
                    // it to choose each icon's image.
                    stars = getAdapterPosition();
                    MyLog.d(TAG, "stars:===" + stars);
                    if (productTag != null) {
                        // Adds 1 to turn the zero-based position into a 1 to 5 rating.
                        productTag.setStars(stars + 1);
                    }
                    if (delivery != null) {
                        delivery.setStars(stars + 1);
                    }
                    // Rebinds every icon, not only the tapped one, since earlier icons change
                    // colour too.
                    notifyDataSetChanged();
                    // Tapping the third icon gives stars = 2 and looks up key "3"; a missing key
                    // yields null and falls to the hide branch.
                    final List<FlowTag> flowTags = map.get(String.valueOf(stars + 1));
                    // Clears the tags of the previously chosen rating so they do not pile up with
                    // the new ones.
                    if (flowLayout.getChildCount() > 0) {
                        flowLayout.removeAllViews();
                    }
                    if (flowTags != null && flowTags.size() > 0) {
                        MyLog.d(TAG, "添加标签并且标签的个数是:" + flowTags.size());
                        flowLayout.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < flowTags.size(); i++) {
                            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_flow, flowLayout, false);
                            // The view id is set to the tag id so the click handler below can find
                            // its FlowTag by comparing v.getId().
                            textView.setId(flowTags.get(i).getId());
                            textView.setText(flowTags.get(i).getContent());
                            MyLog.d(TAG, "标签是" + i + ":" + flowTags.get(i).getContent());
                            setTagStyle(flowTags, i, textView);

                            flowLayout.addView(textView);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Linear search over the same list the views were built from;
                                    // the first FlowTag whose id matches is toggled and restyled.
                                    for (int j = 0; j < flowTags.size(); j++) {
                                        if (flowTags.get(j).getId() == v.getId()) {
                                            flowTags.get(j).setFavorable(!flowTags.get(j).isFavorable());
                                            setTagStyle(flowTags, j, (TextView) v);
                                            break;
                                        }
                                    }
                                }
                            });
                            // Passed on each loop pass, so the FlowLayout always holds this
                            // adapter's handler once any tag is added.
                            flowLayout.setHandler(handler);
                        }
                    } else {
                        // No tags for this rating: both the tag area and its line are hidden.
                        flowLayout.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Used both when a tag is created and when it is toggled, so the look always matches
         * isFavorable: _ffa53a with shape_tag_check when set, _7d7d7d with shape_tag_uncheck
         * otherwise.
         */
        private void setTagStyle(List<FlowTag> flowTags, int i, TextView textView) {
            if (flowTags.get(i).isFavorable()) {//选中标签
                textView.setTextColor(context.getResources().getColor(R.color._ffa53a));
                textView.setBackgroundResource(R.drawable.shape_tag_check);
            } else {//未选
                textView.setTextColor(context.getResources().getColor(R.color._7d7d7d));
                textView.setBackgroundResource(R.drawable.shape_tag_uncheck);
            }
        }
    }
}
