/*
 * Stores an icon downloaded by Volley's ImageLoader both in FloatConfigHolder's config and as a
 * file in the icon directory, named normalIcon.png or sendIcon.png according to the type string.
 */
package cn.renrira.floatwin.image;

import android.content.Context;

import cn.renrira.floatwin.core.FloatConfigHolder;
import cn.renrira.floatwin.util.IconFiles;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public final class IconLoadListener implements ImageLoader.ImageListener
{
	private Context context;
	private String normalIconName = "normalIcon.png";
	private String sendIconName="sendIcon.png";
	private String iconType;
	public IconLoadListener(String type,Context context)
	{
		iconType= type;
		this.context=context;
	}
	@Override
	public void onErrorResponse(VolleyError error)
	{
		 
	}
 
	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean immediate)
	{
		 //有些时候还未下载完全就被调用了
 		if (response.getBitmap()!=null) {
 			
			// Only "normal_icon" and "send_icon" are handled; any other type, a null bitmap or a
			// load error changes nothing.
			if (iconType.equals("normal_icon")) {
				FloatConfigHolder.getInstance(context).config.setmNormalIcon(response.getBitmap());
				IconFiles.saveBitmap(response.getBitmap(), normalIconName, IconFiles.getIconDirectory());
			} else if(iconType.equals("send_icon")) {
				FloatConfigHolder.getInstance(context).config.setmSendIcon(response.getBitmap());
				IconFiles.saveBitmap(response.getBitmap(), sendIconName, IconFiles.getIconDirectory());
			}
		}
 	}
}
