/*
 * Holds one app search result as a serializable set of public fields and maps its type string to a
 * display category. Star drawables for the rating are built once into a static array that every
 * App shares, then picked by star count.
 */
package cn.renrira.msearch.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.renrira.msearch.view.RateDrawable;

import java.io.Serializable;

public class App implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public long id;
	public String name;
	public String soft_corp_name;
	public String logo_url;
	public int os_version;
	public String version_code;
	public String version_name;
	public double rating;
	public String download_times;
	public float size;
	public String category;
	public String down_url;
	public String apkid;
	public String signature_md5;
	public String baike_name;
	public String single_word;
	public int is_ad;
	public int is_authority;
	public String source;
	public String type;
	/**
	 * Shared by all instances and built on the first setRatingImageEx call that has a non-null
	 * context, with 11 entries for indices 0 to 10.
	 */
	public static Drawable[] ratings;
	
	public void setRatingImageEx(ImageView rate, int star, Context context){
        
        if (ratings == null && context != null){
            ratings = new Drawable[11];
            for (int i = 0; i < 11; i++){
                ratings[i] = new RateDrawable(context, i);
            }
        }
        if (rate != null && ratings != null){
            // Star counts above 10 are capped at the last entry; for example, star 14 shows
            // ratings[10].
            rate.setImageDrawable(ratings[Math.min(ratings.length - 1, star)]);
        }
    }
	
	public static enum AppSpeType {

        OneBox,
        Nomal,
        OpeninApp,
        Dianjing
    }
    
    public AppSpeType getSpeType(){
        // Only these exact lowercase strings match, so null or "OneBox" falls through to Nomal.
        return "onebox".equals(type) ? AppSpeType.OneBox : "dianjing".equals(type) ? AppSpeType.Dianjing :
        	"openinapp".equals(type) ? AppSpeType.OpeninApp : AppSpeType.Nomal;
    }
	
}
