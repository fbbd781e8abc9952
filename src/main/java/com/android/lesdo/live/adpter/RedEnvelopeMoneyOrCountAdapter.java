/*
 * Shows a single-choice picker of red-envelope amounts (state 1) or counts (state 3). Every other
 * state shows no rows. In count mode the selection lives in countListcheckStateMap keyed by
 * position; in money mode it lives in each MoneyListBean's checked flag. notifyCheckPosition
 * clears all flags, sets one, and redraws every row. The last money entry is a custom amount that
 * shows its description, and tapping it also calls onCustomClick on the registered listener.
 */
package com.android.lesdo.live.adpter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.model.RedEnvelopeConfigInfo;
import com.android.lesdo.live.ui.RedEnvelopeAdapterListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedEnvelopeMoneyOrCountAdapter extends RecyclerView.Adapter<RedEnvelopeMoneyOrCountAdapter.ViewHolder> {

    protected List<RedEnvelopeConfigInfo.MoneyListBean> moneyListBeans;
    protected List<Integer> countList;
    /**
     * Every count position must have an entry before binding, because onBindViewHolder unboxes the
     * value; setCountList fills one for each index.
     */
    protected Map<Integer, Boolean> countListcheckStateMap;
    protected int currentState;//1 显示金额列表，3 显示数量列表
    private Context mContext;
    /**
     * -1 means nothing has been chosen yet. A row click or setCheckPosition updates it.
     */
    protected int checkPosition = -1;//选择的配置信息
    protected int money;
    protected int count;
    private RedEnvelopeAdapterListener redAdapterListener;
    private SpannableString moneyOrCount;

    public RedEnvelopeMoneyOrCountAdapter(Context mContext, int currentState) {
        this.mContext = mContext;
        this.currentState = currentState;
        moneyListBeans = new ArrayList<>();
        countList = new ArrayList<>();
        countListcheckStateMap = new HashMap<>();
    }

    public List<RedEnvelopeConfigInfo.MoneyListBean> getMoneyList() {
        return moneyListBeans;
    }

    /**
     * Does not reset checked flags; in money mode the selection shown comes from each bean's
     * isChecked.
     */
    public void setMoneyList(List<RedEnvelopeConfigInfo.MoneyListBean> moneyListBeans) {
        this.moneyListBeans = moneyListBeans;
    }

    public List<Integer> getCountList() {
        return countList;
    }

    /**
     * Marks index 1 as chosen and every other index as not chosen, e.g. [5, 10, 20] gives
     * {0:false, 1:true, 2:false}. A one-item list leaves nothing chosen. Entries from an earlier,
     * longer list stay in the map.
     */
    public void setCountList(List<Integer> countList) {
        this.countList = countList;
        for (int i = 0; i < countList.size(); i++) {
            if (i == 1) {//默认选中第二个
                countListcheckStateMap.put(i, true);
            } else {
                countListcheckStateMap.put(i, false);
            }
        }

    }

    public void setRedDialogListener(RedEnvelopeAdapterListener redAdapterListener) {
        this.redAdapterListener = redAdapterListener;
    }


    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Also redraws all rows. In money mode the position must be inside moneyListBeans; in count
     * mode any key is accepted.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        notifyCheckPosition(checkPosition);

    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_money_or_count, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Count mode styles the whole number with red_envelope_money.
        if (currentState == 3) {
            moneyOrCount = new SpannableString(getCountString(position) + "");
            moneyOrCount.setSpan(new TextAppearanceSpan(mContext, R.style.red_envelope_money), 0, getCountString(position).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setCheckedOrUncheckedColor(viewHolder, getCountString(position).length(), countListcheckStateMap.get(position));
        } else if (currentState == 1) {
            moneyOrCount = new SpannableString(getMoneyString(position));
            if (position == moneyListBeans.size() - 1) {//自定义的乐豆数
                moneyOrCount.setSpan(new TextAppearanceSpan(mContext, R.style.red_envelope_self_defined), 0, getMoneyString(position).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Text is "<money>\n<ledou string>", and the final three characters get
                // red_envelope_do. With money 100 and a two-character label, the length is 6:
                // "100" gets spans over 0–3 and "\nXX" over 3–6.
                moneyOrCount.setSpan(new TextAppearanceSpan(mContext, R.style.red_envelope_money), 0, getMoneyString(position).length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                moneyOrCount.setSpan(new TextAppearanceSpan(mContext, R.style.red_envelope_do), getMoneyString(position).length() - 3, getMoneyString(position).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Adds a colour span over the full text on top of the size styles. It needs
            // moneyOrCount already built for this row, since it edits that field.
            setCheckedOrUncheckedColor(viewHolder, getMoneyString(position).length(), moneyListBeans.get(position).isChecked());
        }
        viewHolder.tvNumber.setText(moneyOrCount);

        // Records the tapped position and redraws every row. For the custom money entry, it also
        // asks the listener to handle a custom amount.
        viewHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                checkPosition = position;
                notifyCheckPosition(position);
                if (currentState == 1 && position == moneyListBeans.size() - 1) {
                    if (redAdapterListener != null) {
                        redAdapterListener.onCustomClick();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private String getCountString(int i) {
        return countList.get(i) + "";
    }

    private String getMoneyString(int i) {
        // 最后一项为自定义金额，显示其描述
        return i == moneyListBeans.size() - 1 ?
                moneyListBeans.get(i).getMoneyDesc() :
                moneyListBeans.get(i).getMoney() + "\n" + mContext.getString(R.string.ledou);
    }

    /**
     * i is the text length and b is the checked flag. Both the background and the text colour
     * follow b.
     */
    private void setCheckedOrUncheckedColor(ViewHolder viewHolder, int i, boolean b) {

        if (b) {
            viewHolder.constraintLayout.setBackgroundResource(R.drawable.bg_red_envelope_money_checked);
            moneyOrCount.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.C_9C5F19)), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            viewHolder.constraintLayout.setBackgroundResource(R.drawable.bg_red_envelope_money);
            moneyOrCount.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.FBF9F4_70)), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout constraintLayout;
        public TextView tvNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.constraint_red_envelope_money);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_red_envelope_money);
        }
    }

    /**
     * Clears the current mode's flags before setting one, so exactly one entry is chosen.
     * notifyDataSetChanged then rebinds every row so the old choice loses its highlight.
     */
    private void notifyCheckPosition(int position) {
        if (currentState == 3) {
            for (int i = 0; i < countList.size(); i++) {
                countListcheckStateMap.put(i, false);
            }
            countListcheckStateMap.put(position, true);
        } else if (currentState == 1) {
            for (int i = 0; i < moneyListBeans.size(); i++) {
                moneyListBeans.get(i).setChecked(false);
            }
            moneyListBeans.get(position).setChecked(true);
        }
        notifyDataSetChanged();
    }


    /**
     * Row count follows currentState, so changing the state through setCurrentState needs a
     * refresh to take effect.
     */
    @Override
    public int getItemCount() {
        if (currentState == 3) {
            return countList.size();
        } else if (currentState == 1) {
            return moneyListBeans.size();
        }
        return 0;
    }
}
