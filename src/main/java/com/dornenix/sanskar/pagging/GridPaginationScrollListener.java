/*
 * Starts the next page load once a RecyclerView laid out by a GridLayoutManager is scrolled to its
 * end. Subclasses supply the loading and last-page flags and the load itself.
 */
package com.dornenix.sanskar.pagging;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GridPaginationScrollListener extends RecyclerView.OnScrollListener {
    private GridLayoutManager layoutManager;

    protected GridPaginationScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {

            // Example: 6 visible children from position 14 of 20 items gives 6 + 14 = 20 >= 20, so
            // a load starts. A first position of -1 (nothing visible) is excluded. This check runs
            // on every scroll event, so isLoading must turn true inside loadMoreItems.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition>=0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
