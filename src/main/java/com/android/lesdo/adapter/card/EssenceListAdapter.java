/*
 * Feeds a RecyclerView with a banner slider at row 0, a block of topic tiles at row 1, and common
 * cards from row 2 on. Header rows are inflated here, while a CardInflater helper creates and
 * binds the card rows. This adapter is the slider click listener both for the helper and for every
 * banner slide it adds. Topic tile clicks and banner clicks go to an EssenceClickListener stored
 * by setListener. Handlers read that field when a click happens, not when the row is bound.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.TopicActivity;
import com.android.lesdo.adapter.card.recyclerview.CardInflater;
import com.android.lesdo.adapter.card.recyclerview.CardRecyclerAdapter;
import com.android.lesdo.domain.BannerInfo;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.view.TopicItemView;
import com.norvarix.quicknews.wedget.viewimage.Animations.SliderLayout;
import com.norvarix.quicknews.wedget.viewimage.Indicators.PagerIndicator;
import com.norvarix.quicknews.wedget.viewimage.slider.BaseSlider;
import com.norvarix.quicknews.wedget.viewimage.slider.PictureCard;

import java.util.ArrayList;
import java.util.List;

public class EssenceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseSlider.OnSliderClickListener {

    protected final Context context;
    protected final ArrayList<CommonCardItem> cards;
    protected final ArrayList<BannerInfo> banners;
    protected final ArrayList<Topic> topics;
    protected CardInflater cardHelper;
    private EssenceClickListener listener;
    private int position;

    public interface EssenceClickListener {
        void onTopicClick(Topic topic);

        void onBannerClick(BaseSlider sliderLayout);
    }

    public static enum ITEM_TYPE {
        SLIDER,
        TOPIC,
        CARD_COMMON
    }

    /**
     * Keeps the three lists by reference. Banners and topics are read again whenever their rows
     * bind, and the helper is given this adapter for slider clicks.
     */
    public EssenceListAdapter(Context context, ArrayList<CommonCardItem> cards,
                              ArrayList<BannerInfo> banners, ArrayList<Topic> topics) {
        this.cards = cards;
        this.banners = banners;
        this.topics = topics;
        this.context = context;
        this.cardHelper = new CardInflater(context);
        this.cardHelper.setSliderClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.SLIDER.ordinal()) {
            return new SliderViewHolder(View.inflate(context, R.layout.head_item, null));
        }

        if (viewType == ITEM_TYPE.TOPIC.ordinal()) {
            return new TopicsViewHolder(View.inflate(context, R.layout.hot_topics, null));
        }
        return cardHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CardRecyclerAdapter.CardViewHolder) {
            // Two fixed rows come first, so row 5 binds cards.get(3).
            cardHelper.bindCard((CardRecyclerAdapter.CardViewHolder) holder, cards.get(position - 2));
        } else if (holder instanceof SliderViewHolder) {
            bindSlider((SliderViewHolder) holder);
        } else if (holder instanceof TopicsViewHolder) {
            bindTopics((TopicsViewHolder) holder, topics);
        }
    }

    public void release(){
    }

    /**
     * Fills tiles in three passes: recommended topics into topic7 and topic8, non-recommended
     * topics into topic1 to topic6, then wires the more button.
     */
    private void bindTopics(TopicsViewHolder holder, ArrayList<Topic> topics) {
        bindRecommendTopics(holder, topics);
        bindNonRecommendTopics(holder, topics);
        bindMoreTopicsClick(holder);
    }

    /**
     * Opens TopicActivity through its factory method with argument 0.
     */
    private void bindMoreTopicsClick(TopicsViewHolder holder) {
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(TopicActivity.startTopicActivity(context, 0));
            }
        });
    }

    /**
     * Walks the topics in order, counting only non-recommended ones, so the n-th such topic fills
     * slot n. Example: for [recommended, A, recommended, B], A fills topic1 and B fills topic2.
     * Slots with no matching topic are not touched here.
     */
    private void bindNonRecommendTopics(TopicsViewHolder holder, ArrayList<Topic> topics) {
        ArrayList<Topic> datas = new ArrayList<>();
        datas.addAll(topics);
        int index = 0;
        for (int idx = 0; idx < datas.size(); idx++) {
            Topic topic = datas.get(idx);
            if (!topic.isRecommd()) {
                bindTopicAt(holder, index, topic);
                index++;
            }
        }
    }

    /**
     * Index 0 to 5 selects topic1 to topic6. Any other index matches no case.
     */
    public void bindTopicAt(TopicsViewHolder holder, int index, Topic topic) {
        switch (index) {
            case 0:
                bindTopicView(holder.topic1, topic);
                break;
            case 1:
                bindTopicView(holder.topic2, topic);
                break;
            case 2:
                bindTopicView(holder.topic3, topic);
                break;
            case 3:
                bindTopicView(holder.topic4, topic);
                break;
            case 4:
                bindTopicView(holder.topic5, topic);
                break;
            case 5:
                bindTopicView(holder.topic6, topic);
                break;
        }
    }

    /**
     * Looks only at the first two topics, each bound into topic7 or topic8. With fewer than two
     * topics, neither slot is changed.
     */
    private void bindRecommendTopics(TopicsViewHolder holder, ArrayList<Topic> topics) {
        Topic topic1, topic2;
        if (topics.size() >= 2) {
            topic1 = topics.get(0);
            topic2 = topics.get(1);
            bindTopicItem(holder.topic7, topic1);
            bindTopicItem(holder.topic8, topic2);
        }
    }

    /**
     * A recommended topic is shown and bound. A non-recommended one hides the slot instead.
     */
    public void bindTopicItem(TopicItemView view, Topic topic) {
        if (topic.isRecommd()) {
            view.setVisibility(View.VISIBLE);
            bindTopicView(view, topic);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the name and count, then replaces the tile's click handler. The handler captures this
     * topic and reads listener when clicked.
     */
    private void bindTopicView(TopicItemView view, final Topic topic) {
        view.setTopicName(topic.getTopicName());
        view.setAddCount(topic.getAddCount());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTopicClick(topic);
            }
        });
    }

    // the slider and the topics rows come before the cards
    @Override
    public int getItemCount() {
        return cards.size() + 2;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows 0 and 1 are fixed. Every card row returns CARD_COMMON.ordinal(), which is 2, whatever
     * getType() gives.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE.SLIDER.ordinal();
        } else if (position == 1) {
            return ITEM_TYPE.TOPIC.ordinal();
        }
        int type = cards.get(position - 2).getType();
        switch (type) {
            case 1:
                return ITEM_TYPE.CARD_COMMON.ordinal();

            default:
                return ITEM_TYPE.CARD_COMMON.ordinal();
        }
    }


    public void setListener(EssenceClickListener listener) {
        this.listener = listener;
    }

    public static class SliderViewHolder extends RecyclerView.ViewHolder {
        public final SliderLayout slider;
        public final PagerIndicator indicator;

        public SliderViewHolder(View itemView) {
            super(itemView);
            slider = ((SliderLayout) itemView.findViewById(R.id.slider));
            indicator = ((PagerIndicator) itemView.findViewById(R.id.custom_indicator));
        }
    }

    /**
     * topic1 to topic6 receive non-recommended topics and topic7, topic8 recommended ones, as
     * filled by bindTopics. moreButton opens the full topic list.
     */
    public static class TopicsViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TopicItemView topic1;
        public final TopicItemView topic2;
        public final TopicItemView topic3;
        public final TopicItemView topic4;
        public final TopicItemView topic5;
        public final TopicItemView topic6;
        public final TopicItemView topic7;
        public final TopicItemView topic8;
        public final TextView moreButton;

        public TopicsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.topic1 = (TopicItemView) itemView.findViewById(R.id.tv_item1);
            this.topic2 = (TopicItemView) itemView.findViewById(R.id.tv_item2);
            this.topic3 = (TopicItemView) itemView.findViewById(R.id.tv_item3);
            this.topic4 = (TopicItemView) itemView.findViewById(R.id.tv_item4);
            this.topic5 = (TopicItemView) itemView.findViewById(R.id.tv_item5);
            this.topic6 = (TopicItemView) itemView.findViewById(R.id.tv_item6);
            this.topic7 = (TopicItemView) itemView.findViewById(R.id.tv_item7);
            this.topic8 = (TopicItemView) itemView.findViewById(R.id.tv_item8);
            this.moreButton = (TextView) itemView.findViewById(R.id.tv_all_topic);
        }
    }


    /**
     * Auto cycling is started with 5000L, 5000L and false on every bind of this row. addBanners
     * adds slides only while the slider is empty.
     */
    private void bindSlider(SliderViewHolder holder) {
        holder.slider.startAutoCycle(5000L, 5000L, false);
        addBanners(holder, banners);
    }

    private void addBanners(SliderViewHolder holder, List<BannerInfo> banners) {
        // banners are added only once per slider
        if (holder.slider.getSliderCount() <= 0) {
            // Rebinding a slider that already has slides leaves them as they are, even if banners
            // has changed since.
            int size = banners.size();
            for (int i = 0; i < size; i++) {
                BannerInfo bannerInfo =  banners.get(i);
                PictureCard sliderView = new PictureCard(context,bannerInfo);
                sliderView.setUrl(bannerInfo.getPicId());
                // Each slide reports clicks back to onSliderClick on this adapter.
                sliderView.setSliderClickListener(this);
                holder.slider.addSlider(sliderView);
            }
            holder.slider.setPresetTransformer(SliderLayout.Transformer.Default);
            holder.slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        }
    }

    /**
     * Passes the clicked slide itself, not its BannerInfo, to the listener.
     */
    @Override
    public void onSliderClick(BaseSlider slider) {
        listener.onBannerClick(slider);
    }
}
