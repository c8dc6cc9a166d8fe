package cn.renrira.msearch.view;

import android.view.View;

import com.b.a.p;
import com.b.a.w;

final class HeightUpdateListener
    implements w
{

    final EnhancedListView listView;
    final android.view.ViewGroup.LayoutParams params;
    final View itemView;

    HeightUpdateListener(EnhancedListView enhancedlistview, android.view.ViewGroup.LayoutParams layoutparams, View view)
    {
        listView = enhancedlistview;
        params = layoutparams;
        itemView = view;
    }

    @Override
    public final void a(p animation)
    {
        // The animated value must be an Integer. It is written into the shared params, and
        // setLayoutParams is called so the new height gets laid out.
        params.height = ((Integer)animation.d()).intValue();
        itemView.setLayoutParams(params);
    }
}
