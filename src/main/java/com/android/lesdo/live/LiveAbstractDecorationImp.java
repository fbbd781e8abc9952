/*
 * Supplies the same inert defaults as LiveAbstractDecoration for each hook it overrides, but
 * extends BaseZegoLiveActivity directly rather than LiveAbstractDecoration. Void hooks do nothing,
 * boolean hooks return false, int hooks return 0 and getLoadProgressText returns null, so a
 * concrete subclass need override only the hooks it uses. Because it is abstract, it is only ever
 * created through a subclass.
 */
package com.android.lesdo.live;

import com.android.lesdo.im.message.RoomLiveAnchorRatingMessage;
import com.android.lesdo.im.message.RoomLiveAudienceLianMaiMessage;
import com.android.lesdo.im.message.RoomLiveBroadcastingMessage;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.zego.BaseZegoLiveActivity;
import com.android.lesdo.live.zego.ViewLive;

public abstract class LiveAbstractDecorationImp extends BaseZegoLiveActivity {
	private BaseZegoLiveActivity baseZegoLiveActivity;

	public LiveAbstractDecorationImp(LiveAbstractDecoration liveAbstractDecoration) {
		baseZegoLiveActivity = baseZegoLiveActivity;
	}

	@Override
	protected int getLiveTimes() {
		return 0;
	}

	@Override
	protected void onConnected() {
		return;
	}

	@Override
	protected void onDisconnected() {
		return;
	}

	@Override
	protected boolean isWifi() {
		return false;
	}

	@Override
	protected boolean liveFinishVisi() {
		return false;
	}

	@Override
	protected void doPublish() {
	}

	@Override
	protected void audienceCancleLianMai(RoomLiveAudienceLianMaiMessage message) {
	}

	@Override
	protected void lianmaiIconUpdate(RoomLiveBroadcastingMessage message) {

	}

	@Override
	protected void updateMsg(RoomLiveAnchorRatingMessage message) {

	}

	@Override
	protected void initParam(int mStatus) {

	}

	@Override
	public int getLayoutId() {
		// Neither layout hook names a real layout, because 0 is never a valid Android resource id.
		return 0;
	}

	@Override
	protected int getActivityLayout() {
		return 0;
	}

	@Override
	protected void closeLianmai(String roomId, String selfUid,
			String mediaUrl, boolean agreeAnchor) {

	}

	@Override
	protected void afterPublish() {

	}

	@Override
	protected void beforePublish() {

	}

	@Override
	protected void initZegoViews() {
	}

	/**
	 * Ignores both the ViewLive and the string it is given.
	 */
	@Override
	protected void initPlayConfigs(ViewLive live, String temp) {

	}

	@Override
	protected void initPublishConfigs() {

	}

	@Override
	public boolean checkBarragePrice() {

		return false;
	}

	@Override
	protected boolean isCheckDownAnim() {

		return false;
	}

	@Override
	protected void onChaRoomMeassage() {

	}

	@Override
	protected void initRoomIdAndUrl() {

	}

	@Override
	protected void upDataHeadBg(EnterLiveInfo info) {

	}

	@Override
	protected String getLoadProgressText() {
		// Returns null rather than an empty string, so callers must handle null until a subclass
		// supplies text.
		return null;
	}

	@Override
	protected void onChatRoomDestroyedFinishLive() {

	}

	@Override
	protected boolean isLiveOwn() {
		return false;
	}

	@Override
	protected void checkTimer() {

	}

}
