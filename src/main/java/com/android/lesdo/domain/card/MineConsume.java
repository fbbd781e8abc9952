/*
 * Holds the reply listing gifts the user sent: a status code and reason, then one
 * SendGiftHistoryBean per gift. No constructor or setter in the bean assigns its private fields,
 * so they are filled by whatever deserializes the reply, and any field the reply leaves out stays
 * null.
 */
package com.android.lesdo.domain.card;

import java.util.List;

/**
 * Reply of the sent-gift history: one page of gifts the user sent.
 */
public class MineConsume {

    public int result;
    public String reason;
    /**
     * Stays null unless the reply fills it, so callers must tell a missing list from an empty
     * page.
     */
    public List<SendGiftHistoryBean> sendGiftHistory;

    public static class SendGiftHistoryBean {
        private String giftName;
        private String giftId;
        /**
         * Price and amount are kept as text, so any sum or comparison needs parsing first.
         */
        private String giftPrice;
        private String giftAmount;
        private String receiveUserId;
        private String sendUserId;
        private String sendTime;

        public String getGiftName() {
            return giftName;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getGiftPrice() {
            return giftPrice;
        }

        public String getGiftAmount() {
            return giftAmount;
        }

        public String getReceiveUserId() {
            return receiveUserId;
        }

        public String getSendUserId() {
            return sendUserId;
        }

        public String getSendTime() {
            return sendTime;
        }
    }
}
