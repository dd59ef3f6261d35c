/*
 * Shows places in a RecyclerView backed by the locations list, which PoiSearchPresenter fills page
 * by page through showLocations. Three things start a request: presenter.init in onCreate, the
 * keyboard's search key, and scrolling to the last row while more pages exist. The loading flag is
 * set before each request and cleared by showLocations or onRequestError, so scrolling doesn't
 * start another page request while one is pending. Tapping a row ends the activity with that place
 * as its result.
 */
package com.belrerex.wemeet.publish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerex.wemeet.publish.R;
import com.belrerex.wemeet.publish.component.ActivitySubcomponent;
import com.belrerex.wemeet.publish.model.bean.PoiLocation;
import com.belrerex.wemeet.publish.presenter.PoiSearchPresenter;
import com.belrerex.wemeet.publish.ui.view.LocationsView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Picks the place of a post from the places around the user (or those matching a keyword), page
 * by page. The chosen place goes back as the "poi" extra with RESULT_OK; the first row of a
 * keyword-less search stands for "don't show the place". The place chosen before comes in as
 * "selected_poi".
 */
public class PublishLocationsActivity extends PublishBaseActivity implements LocationsView {

    /**
     * Set through inject() during super.onCreate, so it is non-null by the time onCreate calls
     * attachView.
     */
    @Inject PoiSearchPresenter presenter;

    /**
     * Backing list read directly by the adapter, so every change to it must be followed by a
     * notify call.
     */
    private final List<PoiLocation> locations = new ArrayList<>();
    private LocationsAdapter adapter;
    /**
     * Copied from the last page reported; the scroll listener asks for more pages only while it is
     * true.
     */
    private boolean hasMore;
    /**
     * True from the moment a request starts until showLocations or onRequestError answers it.
     */
    private boolean loading;

    @Override
    protected void inject(ActivitySubcomponent activitySubcomponent) {
        activitySubcomponent.inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_locations);
        setTitleText(getString(R.string.publish_location));
        // The view is attached before init or any search is started further down.
        presenter.attachView(this);

        final EditText searchView = findViewById(R.id.publish_locations_search);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so the
                // EditText handles them as usual. A search doesn't check loading, so it can start
                // while a page request is pending.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loading = true;
                    presenter.searchByKeyword(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        RecyclerView recyclerView = findViewById(R.id.publish_locations_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LocationsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires once the last row is visible: with 20 rows loaded, position 19 on screen
                // calls reloadPage, and loading blocks repeats until that page or an error
                // arrives.
                if (hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    presenter.reloadPage();
                }
            }
        });

        // The place chosen on an earlier visit, or null; it goes to init together with a null
        // keyword.
        PoiLocation selected = getIntent().getParcelableExtra("selected_poi");
        loading = true;
        presenter.init(null, selected);
    }

    @Override
    public void showLocations(int pageIndex, ArrayList<PoiLocation> page, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        // Page 0 replaces the list, as on a first load or a new search; later pages append to it.
        if (pageIndex == 0) {
            locations.clear();
        }
        // A null page still clears loading and refreshes the view, leaving the list as it is, or
        // empty for page 0.
        if (page != null) {
            locations.addAll(page);
        }
        adapter.notifyDataSetChanged();
        dismissLoading();
    }

    @Override
    public void onRequestError(int requestId, String errorMessage) {
        // Clearing the flag lets the next scroll retry the page after a failure.
        loading = false;
        super.onRequestError(requestId, errorMessage);
    }

    /**
     * Hands the place back under "poi", where the publish screen's onActivityResult reads it.
     */
    final void select(PoiLocation location) {
        Intent data = new Intent();
        data.putExtra("poi", location);
        setResult(RESULT_OK, data);
        finish();
    }

    final class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_publish_location, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final PoiLocation location = locations.get(position);
            holder.name.setText(location.getName());
            holder.address.setText(location.getAddress());
            // Only a null address hides its line; an empty string still shows an empty line.
            holder.address.setVisibility(location.getAddress() == null ? View.GONE : View.VISIBLE);
            // Only a getSelected() value of 1 shows the mark. INVISIBLE keeps the mark's space, so
            // rows line up either way.
            holder.check.setVisibility(location.getSelected() == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The location is captured at bind time, so a recycled row reports the place
                    // it currently shows.
                    select(location);
                }
            });
        }

        @Override
        public int getItemCount() {
            return locations.size();
        }

        final class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView address;
            final View check;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.publish_location_name);
                address = itemView.findViewById(R.id.publish_location_address);
                check = itemView.findViewById(R.id.publish_location_check);
            }
        }
    }
}
