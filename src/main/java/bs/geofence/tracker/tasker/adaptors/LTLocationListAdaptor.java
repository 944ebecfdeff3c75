/*
 * A SimpleAdapter that binds each row's map values under the keys in from to the view ids in to,
 * and adds a per-row click callback.
 */
package bs.geofence.tracker.tasker.adaptors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose rows report clicks by position to the listener.
 */
public class LTLocationListAdaptor extends SimpleAdapter {

    private IitemClickListner mListener;

    public interface IitemClickListner {
        void onItemClicked(int position);
    }

    public LTLocationListAdaptor(Context context, int resource,
                                 List<? extends Map<String, ?>> data, String[] from, int[] to,
                                 IitemClickListner listener) {
        // SimpleAdapter takes data before resource, so the arguments are reordered here; callers
        // pass resource second.
        super(context, data, resource, from, to);
        mListener = listener;
    }

    /**
     * Rows are recycled, so the listener is set again on every call with the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so a click reports that row's
                // current position.
                mListener.onItemClicked(position);
            }
        });
        return view;
    }
}
