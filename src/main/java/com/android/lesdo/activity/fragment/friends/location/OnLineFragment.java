/*
 * Variant of the location list for online users. initCondition sets online to 0 after the base
 * defaults and leaves newUser untouched. The list and grid adapters share userItems. Opening
 * progress only resets the paging offset, and refreshAdapter is empty.
 */
package com.android.lesdo.activity.fragment.friends.location;

import com.android.lesdo.R;
import com.android.lesdo.adapter.ConversationListAdapter;
import com.android.lesdo.adapter.DataItemAdapter;
import com.android.lesdo.util.LogUtil2;

public class OnLineFragment extends LocationBaseFragment {
    private static final String TAG = OnLineFragment.class.getSimpleName();

    @Override
    protected void init() {
        mListView.setAdapter(listadapter);
        mGridView.setGridAdapter(gridadapter);

    }

    @Override
    public void initCondition() {
        super.initCondition();
        // Assigned after super.initCondition so it overrides the base value.
        online = 0;

    }

    @Override
    protected void initAdapter() {
        // Both adapters wrap the same userItems list, so one load fills the grid and the list
        // alike.
        gridadapter = new DataItemAdapter(getActivity(), R.layout.data_grid_item, 2, userItems);

        listadapter = new ConversationListAdapter(getActivity(),
                R.layout.conversion_list_item, userItems);
    }


    @Override
    protected String getFromGrid() {
        return getString(R.string.statistics_userinfo_from_socialonlinegrid);
    }

    @Override
    protected String getFromList() {
        return getString(R.string.statistics_userinfo_from_socialonlinelist);
    }

    @Override
    protected void openProgressAndClearContentView() {
        LogUtil2.debug(TAG, "openProgress");

        offset = 0;
    }

    @Override
    protected void fillData(int pageIndex) {
        super.fillData(pageIndex);
    }

    @Override
    protected void initFrom() {

    }

    @Override
    protected void refreshAdapter() {

    }

    @Override
    protected int getChangeTabCode() {
        return 1;
    }

}
