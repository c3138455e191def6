/*
 * Backs the post office list: the constructor keeps every office plus a second list of those
 * shown. filter rebuilds the shown list from the full one and calls notifyDataSetChanged, and
 * getCount, getItem and getView read only the shown list. getView fills a row from one office and
 * sets a click listener that starts SingleItemView with that office's four fields as extras.
 */
package norderel.co.in.indiapincodes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the post offices that the last filter kept, all of them at first. Tapping a row opens
 * SingleItemView with that office.
 */
public class ListViewAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    // Every post office, as handed in; filter always starts again from it.
    private ArrayList<PinInfo> arraylist;
    /**
     * The offices now shown. getCount, getItem and getView read positions in it, so it should
     * change only through filter, which notifies the list afterwards.
     */
    private ArrayList<PinInfo> pininfolist;

    public ListViewAdapter(Context context, ArrayList<PinInfo> arraylist) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.arraylist = arraylist;
        // A separate copy: filter clears this list first, and if it were the same object as
        // arraylist the loop would then find nothing to keep.
        this.pininfolist = new ArrayList<PinInfo>(arraylist);
    }

    @Override
    public int getCount() {
        return pininfolist.size();
    }

    @Override
    public PinInfo getItem(int position) {
        return pininfolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across filters: an office's id changes
        // whenever earlier rows are filtered out.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is refilled and gets a new listener below, so it never opens the office
        // it showed before.
        if (view == null)
            view = inflater.inflate(R.layout.listview_item, parent, false);
        final PinInfo pinInfo = pininfolist.get(position);
        ((TextView) view.findViewById(R.id.officename)).setText(pinInfo.getOfficename());
        ((TextView) view.findViewById(R.id.pincode)).setText(pinInfo.getPincode());
        ((TextView) view.findViewById(R.id.districtname)).setText(pinInfo.getDistrictname());
        ((TextView) view.findViewById(R.id.state)).setText(pinInfo.getState());
        ((ImageView) view.findViewById(R.id.thumbnail)).setImageResource(pinInfo.getThumbNail());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // SingleItemView reads these exact keys.
                Intent intent = new Intent(mContext, SingleItemView.class);
                intent.putExtra("Common Name", pinInfo.getOfficename());
                intent.putExtra("Botanical Name", pinInfo.getPincode());
                intent.putExtra("Family", pinInfo.getDistrictname());
                intent.putExtra("Synonyms", pinInfo.getState());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Keeps the offices whose name, pincode, district or state contains charText, which the caller
     * has lowercased and trimmed; "" keeps them all.
     */
    public void filter(String charText) {
        pininfolist.clear();
        for (PinInfo pinInfo : arraylist) {
            // An empty charText short-circuits the test, so filter("") restores every office in
            // its original order.
            if (charText.isEmpty()
                    || pinInfo.getOfficename().toLowerCase(Locale.getDefault()).contains(charText)
                    || pinInfo.getPincode().toLowerCase(Locale.getDefault()).contains(charText)
                    || pinInfo.getDistrictname().toLowerCase(Locale.getDefault()).contains(charText)
                    || pinInfo.getState().toLowerCase(Locale.getDefault()).contains(charText)) {
                pininfolist.add(pinInfo);
            }
        }
        notifyDataSetChanged();
    }
}
