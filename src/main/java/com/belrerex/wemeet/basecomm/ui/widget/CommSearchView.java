/*
 * A search bar with two states: a collapsed hint row and an expanded input row that holds an
 * appcompat SearchView. Tapping the hint row swaps to the input row and expands the SearchView,
 * and the cancel button swaps back through collapse(). Each switch and each query event is relayed
 * to an optional OnSearchViewListener. init reads the optional hitText attribute, inflates the
 * layout, and restyles the SearchView's internal text field, search icon and close button, found
 * by their appcompat ids.
 */
package com.belrerex.wemeet.basecomm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.wemeet.R;

public class CommSearchView extends FrameLayout
        implements SearchView.OnQueryTextListener, View.OnClickListener {

    private View hitLayout;
    private View inputLayout;
    private TextView hitText;
    public SearchView searchView;

    private OnSearchViewListener listener;

    public CommSearchView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CommSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommSearchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // This local holds the string from the XML attribute and shadows the hitText field, which
        // is why the TextView below is reached as this.hitText.
        String hitText = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommSearchView);
            hitText = a.getString(R.styleable.CommSearchView_hitText);
            // The TypedArray is recycled as soon as the one string is read, as the framework
            // requires.
            a.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.comm_search, this);
        hitLayout = findViewById(R.id.search_hit_layout);
        inputLayout = findViewById(R.id.search_input_layout);
        this.hitText = findViewById(R.id.search_hit_text);
        searchView = findViewById(R.id.location_seach_input_eidt);
        // With iconified-by-default off, the SearchView shows its text field instead of shrinking
        // to a single icon.
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(this);

        //自定义修改SearchView样式
        hitLayout.setOnClickListener(this);
        findViewById(R.id.search_input_cancel).setOnClickListener(this);
        SearchView.SearchAutoComplete searchsrcText = searchView.findViewById(
                R.id.search_src_text);
        searchsrcText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        searchsrcText.setTextColor(getResources().getColor(R.color.colorText33));
        searchsrcText.setHintTextColor(getResources().getColor(R.color.colorTextA9));
        // Copies whatever query hint the SearchView has at this point; when the attribute hint is
        // present, it is applied at the end of init and replaces this one.
        searchsrcText.setHint(searchView.getQueryHint());
        searchsrcText.setPadding(getResources().getDimensionPixelSize(R.dimen.dp5), 0, 0, 0);

        ImageView searchMagIcon = searchView.findViewById(R.id.search_mag_icon);
        searchMagIcon.setImageResource(R.mipmap.cz_chazhaoweizhi_icon);
        // New params size the icon to its drawable and center it vertically in the SearchView's
        // horizontal row.
        LinearLayout.LayoutParams magParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        magParams.gravity = Gravity.CENTER_VERTICAL;
        searchMagIcon.setLayoutParams(magParams);

        ImageView ivClose = searchView.findViewById(R.id.search_close_btn);
        ivClose.setImageResource(R.mipmap.cz_close_icon);
        ivClose.setPadding(0, 0, 0, 0);

        if (hitText != null) {
            this.hitText.setText(hitText);
            searchView.setQueryHint(hitText);
        }
    }

    /**
     * True only when the hint row shows and the input row is GONE; any other mix, such as both
     * visible, counts as not collapsed.
     */
    public final boolean isCollapsed() {
        return hitLayout.getVisibility() == VISIBLE
                && inputLayout.getVisibility() == GONE;
    }

    public final void collapse() {
        hitLayout.setVisibility(VISIBLE);
        inputLayout.setVisibility(GONE);
        // onActionViewCollapsed lets the SearchView run its own collapse handling. The listener's
        // boolean results for open and close are ignored.
        searchView.onActionViewCollapsed();
        if (listener != null) {
            listener.onSearchClosed();
        }
    }

    /**
     * Overridden to move focus off the SearchView only; the FrameLayout's own clearFocus is not
     * called.
     */
    @Override
    public void clearFocus() {
        searchView.clearFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_hit_layout) {
            hitLayout.setVisibility(GONE);
            inputLayout.setVisibility(VISIBLE);
            searchView.onActionViewExpanded();
            if (listener != null) {
                listener.onSearchOpened();
            }
        } else if (v.getId() == R.id.search_input_cancel) {
            collapse();
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (listener != null) {
            // newText is not passed on, so the listener only learns that the query changed.
            // Returning false when no listener is set lets SearchView do its default handling.
            return listener.onQueryChanged();
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (listener != null) {
            // The listener's result goes back to SearchView, where true marks the submit as
            // handled.
            return listener.onQuerySubmitted(query);
        }
        return false;
    }

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        this.listener = listener;
    }

    /**
     * Updates both the collapsed hint label and the SearchView's query hint, so both states show
     * the same text.
     */
    public void setSearchHint(String text){
        hitText.setText(text);
        searchView.setQueryHint(text);
    }

    public interface OnSearchViewListener {
        boolean onSearchOpened();

        boolean onSearchClosed();

        boolean onQueryChanged();

        boolean onQuerySubmitted(String query);
    }

}
