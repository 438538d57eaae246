/*
 * Pages through the novelties of a GetCcuInfoResponse, building one CcuNoveltyView per page when
 * the ViewPager asks for it and removing it when the page is dropped. The list is held by
 * reference, so the page count follows its current size.
 */
package co.pellavio.ontrack.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse;
import co.pellavio.ontrack.views.CcuNoveltyView;

import java.util.ArrayList;

public class NoveltiesPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<GetCcuInfoResponse.Novelty> novelties;

    public NoveltiesPagerAdapter(Context context, ArrayList<GetCcuInfoResponse.Novelty> novelties) {
        this.context = context;
        this.novelties = novelties;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CcuNoveltyView ccuNoveltyView = new CcuNoveltyView(context, novelties.get(position));
        container.addView(ccuNoveltyView);

        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        return ccuNoveltyView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public int getCount() {
        return novelties.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view added in instantiateItem, relying on the key being that view.
        container.removeView((View) object);
    }
}
