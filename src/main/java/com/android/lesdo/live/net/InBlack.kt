package com.android.lesdo.live.net

import io.rong.imlib.model.Conversation

/**
 * Posted on the RxBus when a user is blocked, so the conversation with him is dropped.
 */
class InBlack(val userId: String, val conversationType: Conversation.ConversationType)
