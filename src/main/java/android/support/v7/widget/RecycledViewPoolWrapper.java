package android.support.v7.widget;

/**
 * A view pool that reports adapter changes of its RecyclerView to onAdapterChanged(old, new) and
 * keeps the pool it replaced (getWrapper). It lives in this package to hear the pool's
 * package-private adapter-change call.
 */
public class RecycledViewPoolWrapper extends RecyclerView.RecycledViewPool {

    private final RecyclerView.RecycledViewPool wrapped;

    public RecycledViewPoolWrapper(RecyclerView.RecycledViewPool wrapped) {
        this.wrapped = wrapped;
    }

    public RecyclerView.RecycledViewPool getWrapper() {
        return wrapped;
    }

    @Override
    void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter, boolean compatibleWithPrevious) {
        super.onAdapterChanged(oldAdapter, newAdapter, compatibleWithPrevious);
        onAdapterChanged(oldAdapter, newAdapter);
    }

    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
    }
}
