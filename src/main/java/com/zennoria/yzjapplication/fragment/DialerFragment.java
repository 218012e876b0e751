/*
 * Fills a grid with twelve key labels and appends the tapped key's label to the number text.
 * toggleDialPad switches the grid between visible and gone.
 */
package com.zennoria.yzjapplication.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseLazyFragment;

/**
 * The dialer tab (tab mode 1): the number typed and a dial pad whose keys add to it; tapping the
 * tab again shows or hides the pad (toggleDialPad).
 */
public class DialerFragment extends BaseLazyFragment {
    /**
     * The array order is the grid order, so position 10 is "0" and position 11 is "#".
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
    private GridView dialPad;

    @Override
    protected int getLayoutId() {
        return R.layout.dialer_frag;
    }

    @Override
    protected void initView(View rootView) {
        final TextView number = rootView.findViewById(R.id.tx_number);
        dialPad = rootView.findViewById(R.id.grid_dial_pad);
        dialPad.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.dial_key, KEYS));
        dialPad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the position rather than the view's text, so the appended character always
                // matches KEYS.
                number.append(KEYS[position]);
            }
        });
    }

    public void toggleDialPad() {
        // dialPad is null until initView has run, so a toggle before then does nothing.
        if (dialPad != null) {
            dialPad.setVisibility(dialPad.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
