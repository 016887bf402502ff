/*
 * Flattens a two-level inspection checklist into one RecyclerView list: a header row for each
 * subject, a row for each item under it, and one footer row at the end. getItemCount,
 * getItemViewType and onBindViewHolder each walk the nested lists in the same order with a running
 * counter to map a flat position back to a subject or item, so they must stay in step. The view
 * type chooses the holder in onCreateViewHolder (0 header, 1 item, 2 footer). The mode passed to
 * the constructor (1 or 2) decides which remark, fee and live or leave sections are shown.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.LiveInspectionBean;

import java.util.List;

public class LiveInspectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Top-level data. Its list is cached in list, and its overall remarks and pet flag feed the
     * footer.
     */
    private LiveInspectionBean.DataBean data;
    private List<LiveInspectionBean.DataBean.ListBeanX> list;
    /**
     * Compared only with 1 and 2. Any other value leaves the optional item and footer views as
     * they were inflated or last bound.
     */
    private int mode = -1;
    private Context context;

    public LiveInspectionAdapter(LiveInspectionBean.DataBean data, Context context, int mode) {
        this.data = data;
        this.list = data.getList();
        this.mode = mode;
        this.context = context;
    }

    // One header row per subject, one row per item, plus a single footer row
    @Override
    public int getItemCount() {
        // Example: two subjects with 3 and 1 items give 2 + 4 + 1 = 7 rows (0 header, 1-3 items, 4
        // header, 5 item, 6 footer). An empty but non-null list yields only the footer, and a null
        // list yields 0 rows.
        int time = 0;
        if (list != null) {
            time += list.size();
            for (int i = 0; i < list.size(); i++) {
                time = time + list.get(i).getList().size();
            }
            time++;
        }
        return time;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // n is the flat position of the next row as the walk goes. The loop does not stop on a
        // match, but only the row equal to position is bound.
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            LiveInspectionBean.DataBean.ListBeanX listBeanX = list.get(i);
            // The header takes the first slot of each subject. The cast relies on getItemViewType
            // having returned 0 for this position.
            if (position == n++) {
                InspectionSubjectHolder subjectHolder = (InspectionSubjectHolder) holder;
                subjectHolder.subjectName.setText(listBeanX.getName());
                subjectHolder.subjectNameEn.setText(listBeanX.getName_en());
            }
            for (int j = 0; j < listBeanX.getList().size(); j++) {
                // Item j of subject i follows its header, so in the seven-row example position 2
                // is subject 0, item 1.
                if (n++ == position) {
                    LiveInspectionBean.DataBean.ListBeanX.ListBean listBean = listBeanX.getList().get(j);
                    InspectionItemHolder itemHolder = (InspectionItemHolder) holder;

                    itemHolder.itemName.setText(listBean.getName());
                    itemHolder.itemNameEn.setText(listBean.getName_en());

                    String status = listBean.getStatus_live();
                    // Status 0 hides the icon, and 1, 2 and 3 each show a different icon. Any
                    // other value leaves the icon as the recycled view had it.
                    if (TextUtils.equals(status, "0")) {
                        itemHolder.stateIcon.setVisibility(View.GONE);
                    } else if (TextUtils.equals(status, "1")) {
                        itemHolder.stateIcon.setVisibility(View.VISIBLE);
                        itemHolder.stateIcon.setBackgroundResource(R.mipmap.iocn_have_select);
                    } else if (TextUtils.equals(status, "2")) {
                        itemHolder.stateIcon.setVisibility(View.VISIBLE);
                        itemHolder.stateIcon.setBackgroundResource(R.mipmap.icon_nohavae_select);
                    } else if (TextUtils.equals(status, "3")) {
                        itemHolder.stateIcon.setVisibility(View.VISIBLE);
                        itemHolder.stateIcon.setBackgroundResource(R.mipmap.icon_na_select);
                    }

                    // Equipment text is shown only when it is non-null and non-empty.
                    if (listBean.getEquipments() == null || TextUtils.isEmpty(listBean.getEquipments())) {
                        itemHolder.detail.setVisibility(View.GONE);
                    }else {
                        itemHolder.detail.setVisibility(View.VISIBLE);
                        itemHolder.detail.setText(listBean.getEquipments());
                    }

                    // Mode 1 hides the leave remark and the live-in block, and shows the live
                    // remark only when present, inside the live_in_remark format string.
                    if (mode == 1) {
                        itemHolder.leaveRemark.setVisibility(View.GONE);
                        itemHolder.liveInContent.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(listBean.getDescs_live()) || listBean.getDescs_live() == null) {
                            itemHolder.liveRemark.setVisibility(View.GONE);
                        } else {
                            itemHolder.liveRemark.setVisibility(View.VISIBLE);
                            itemHolder.liveRemark.setText(context.getString(R.string.live_in_remark, listBean.getDescs_live()));
                        }
                    } else if (mode == 2) {
                        if (TextUtils.isEmpty(listBean.getDescs_live()) || listBean.getDescs_leave() == null) {
                            itemHolder.liveRemark.setVisibility(View.GONE);
                        } else {
                            itemHolder.liveRemark.setVisibility(View.VISIBLE);
                            itemHolder.liveRemark.setText(listBean.getDescs_live());
                        }
                        // The leave remark is shown as raw text, and only when it is non-empty.
                        if (TextUtils.isEmpty(listBean.getDescs_leave())) {
                            itemHolder.leaveRemark.setVisibility(View.GONE);
                        } else {
                            itemHolder.leaveRemark.setVisibility(View.VISIBLE);
                            itemHolder.leaveRemark.setText(listBean.getDescs_leave());
                        }

                        // This check runs after the earlier one, so it alone decides the live
                        // remark's visibility and text in mode 2.
                        if (TextUtils.isEmpty(listBean.getDescs_live())) {
                            itemHolder.liveRemark.setVisibility(View.GONE);
                        } else {
                            itemHolder.liveRemark.setVisibility(View.VISIBLE);
                            itemHolder.liveRemark.setText(listBean.getDescs_live());
                        }
                    }


                }
            }
        }
        // The footer is the last position. None of the header or item slots match it, because
        // getItemCount counts one row beyond them.
        if (position == getItemCount() - 1) {
            InspectionFootHolder footHolder = (InspectionFootHolder) holder;
            // Mode 2 shows each overall remark only when present and turns the pet flag into a fee
            // label. An is_pet value other than "0" or "1" leaves the label unchanged.
            if (mode == 2) {
                if (TextUtils.isEmpty(data.getDescs_live())) {
                    footHolder.liveRemarkContent.setVisibility(View.GONE);
                } else {
                    footHolder.liveRemarkContent.setVisibility(View.VISIBLE);
                    footHolder.liveRemarkTotal.setText(data.getDescs_live());
                }
                // The label resource is set first. When a leave remark exists, the same view then
                // shows that remark instead.
                footHolder.leaveRemarkText.setText(R.string.leave_inspection_remark);
                if (TextUtils.isEmpty(data.getDescs_leave())) {
                    footHolder.leaveRemarkContent.setVisibility(View.GONE);
                } else {
                    footHolder.leaveRemarkContent.setVisibility(View.VISIBLE);
                    footHolder.leaveRemarkText.setText(data.getDescs_leave());
                }
                if (TextUtils.equals(data.getIs_pet(), "0")) {
                    footHolder.petFee.setText(R.string.charge_none);
                } else if (TextUtils.equals(data.getIs_pet(), "1")) {
                    footHolder.petFee.setText(R.string.charge);
                }

            } else if (mode == 1) {
                // Mode 1 always shows the live remark, or the no_remark text when it is empty, and
                // hides the pet and leave sections.
                if (TextUtils.isEmpty(data.getDescs_live())) {
                    footHolder.liveRemarkTotal.setText(R.string.no_remark);
                } else {
                    footHolder.liveRemarkTotal.setText(data.getDescs_live());
                }
                footHolder.petContent.setVisibility(View.GONE);
                footHolder.leaveRemarkContent.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same walk as onBindViewHolder, but it returns at the first match. Leaving the loop means
        // the position lies past every header and item.
        int n = 0;
        int type = 0;
        for (int i = 0; i < list.size(); i++) {
            List<LiveInspectionBean.DataBean.ListBeanX.ListBean> listBeanXess = list.get(i).getList();
            if (n++ == position) {
                type = 0;
                return type;
            }
            for (int j = 0; j < listBeanXess.size(); j++) {
                if (n++ == position) {
                    type = 1;
                    return type;
                }
            }
        }

        // Only the last position becomes type 2. A position beyond the count would fall back to 0.
        if (position == getItemCount() - 1) {
            type = 2;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType other than 0, 1 or 2 leaves holder null.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                // All three layouts are inflated with a null parent, so their root layout
                // parameters from the XML are not applied.
                view = View.inflate(context, R.layout.item_live_inspection_subject, null);
                holder = new InspectionSubjectHolder(view);
                break;
            case 1:
                view = View.inflate(context, R.layout.item_live_inspection, null);
                holder = new InspectionItemHolder(view);
                break;
            case 2:
                view = View.inflate(context, R.layout.item_live_in_inspection_foot, null);
                holder = new InspectionFootHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Views for a subject header: its name and its English name.
     */
    class InspectionSubjectHolder extends RecyclerView.ViewHolder {

        private TextView subjectName;
        private TextView subjectNameEn;


        public InspectionSubjectHolder(View itemView) {
            super(itemView);
            subjectName = (TextView) itemView.findViewById(R.id.subject);
            subjectNameEn = (TextView) itemView.findViewById(R.id.subject_en);
        }
    }

    class InspectionItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemContent;
        private TextView itemName;
        private TextView detail;
        private ImageView stateIcon;
        private RelativeLayout liveInContent;
        private TextView liveRemark;
        private TextView leaveRemark;
        private TextView itemNameEn;


        public InspectionItemHolder(View itemView) {
            super(itemView);
            itemContent = (RelativeLayout) itemView.findViewById(R.id.item_content);
            itemName = (TextView) itemView.findViewById(R.id.specific_item);
            detail = (TextView) itemView.findViewById(R.id.detail);
            stateIcon = (ImageView) itemView.findViewById(R.id.item_state);
            liveRemark = (TextView) itemView.findViewById(R.id.live_in_remark);
            leaveRemark = (TextView) itemView.findViewById(R.id.leave_remark);
            liveInContent = (RelativeLayout) itemView.findViewById(R.id.live_in_content);
            itemNameEn = (TextView) itemView.findViewById(R.id.specific_item_en);
        }
    }

    /**
     * Views for the footer: the overall remarks and the pet fee. Their containers are shown or
     * hidden according to mode.
     */
    class InspectionFootHolder extends RecyclerView.ViewHolder {

        private LinearLayout liveRemarkContent;
        private LinearLayout leaveRemarkContent;
        private TextView liveRemarkTotal;
        private TextView petFee;
        private RelativeLayout petContent;
        private TextView leaveRemarkText;


        public InspectionFootHolder(View itemView) {
            super(itemView);
            liveRemarkContent = (LinearLayout) itemView.findViewById(R.id.live_in_remark_content);
            leaveRemarkContent = (LinearLayout) itemView.findViewById(R.id.leave_remark_content);
            liveRemarkTotal = (TextView) itemView.findViewById(R.id.Live_in_remark_total);
            petFee = (TextView) itemView.findViewById(R.id.pet_fee);
            leaveRemarkText = (TextView) itemView.findViewById(R.id.remark_leave);
            petContent = (RelativeLayout) itemView.findViewById(R.id.pet_content);
        }
    }


}
