package global.ontrack.utilsmodule.listeners;

import android.view.View;

/**
 * Click on a RecyclerView row: the row's view, the element it shows and its position.
 */
public interface RecyclerViewOnItemClickListener {

    void onItemClick(View view, Object item, int position);
}
