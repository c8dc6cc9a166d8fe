/*
 * Handles taps in MainHeader's channel grid, using the tapped position as an index into mData. The
 * "More" entry toggles the second grid and the button animation, with owner.switchEnabled as the
 * toggle state. Any other entry is rate-limited by its own react time and then opened through
 * SchemeJumper.
 */
package cn.renrira.msearch.view.card;

import android.view.View;
import android.widget.AdapterView;

import cn.renrira.msearch.config.ChannelInfo;
import cn.renrira.msearch.jump.SchemeJumper;

import java.util.List;

final class CardListItemClickListener implements AdapterView.OnItemClickListener{

	MainHeader owner;

	public CardListItemClickListener(MainHeader owner, List<ChannelInfo> mData)
	{
		this.owner=owner;
		this.mData=mData;
	}
	List<ChannelInfo> mData;
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ChannelInfo channelInfo=mData.get(position);
		if (channelInfo != null) {
			if(channelInfo.getAction().equals("More"))
			{
				// Each More tap flips switchEnabled, so the two branches alternate: when it is
				// true, both calls get true and the flag becomes false.
				if(owner.switchEnabled)
				{
					MainHeader.toggleSecondGrid(owner, true);
					MainHeader.animateMoreButton(owner, view, true);
					owner.switchEnabled = false;
				}
				else {
					MainHeader.toggleSecondGrid(owner, false);
					MainHeader.animateMoreButton(owner, view, false);
					owner.switchEnabled = true;
				}
			}
			else {
				// 防止短时间内重复点击
				if (channelInfo.getReactTime() > 0) {
					long current = System.currentTimeMillis();
					long startTime = channelInfo.getStartTime();
					// With reactTime 500 and a last start of 1000, a tap at 1300 is dropped; a tap
					// at 1600 goes through and becomes the new start.
					if (current - startTime < channelInfo.getReactTime()) {
						return;
					}
					channelInfo.setStartTime(current);
				}

				String scheme = channelInfo.getUri();
				SchemeJumper jumper = new SchemeJumper();
				boolean success = jumper.openUrl(owner.getContext(), scheme, null);
				if (!success) {
					// scheme无法打开时，改为打开网页
					MainHeader.sendChannelBroadcast(owner, channelInfo);
				}
			}
		}
	}
	
	
	
	
}
