/*
 * Works from two parallel lists given by the caller: province names, and each province's city list
 * at the same index. onCreate fills the province spinner, and every province choice rebuilds the
 * city spinner from that index. OK checks that the province, name and ID number are present before
 * it calls the listener. Both buttons end in dismiss(), except an OK with missing input, which
 * returns early and keeps the dialog open with a toast.
 */
package com.zennoria.yzjapplication.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zennoria.yzjapplication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent application's form: a province, one of its cities (none when it has no cities), the
 * real name and the ID card number. OK hands them to the RegionSelectListener.
 */
public class RegionPickerDialog extends Dialog implements View.OnClickListener {
    private final ArrayList<String> regionNames;
    /**
     * Uses a raw List type: entry i holds the city names for regionNames entry i, and showCities
     * reads it unchecked as List<String>. This list may be shorter than regionNames.
     */
    private final ArrayList<List> subRegions;
    private RegionSelectListener listener;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private EditText nameEdit;
    private EditText idCardEdit;

    public RegionPickerDialog(Context context, ArrayList<String> regionNames, ArrayList<List> subRegions) {
        super(context);
        this.regionNames = regionNames;
        this.subRegions = subRegions;
    }

    public void setRegionSelectListener(RegionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.region_dialog);
        provinceSpinner = findViewById(R.id.sp_province);
        citySpinner = findViewById(R.id.sp_city);
        nameEdit = findViewById(R.id.ed_name);
        idCardEdit = findViewById(R.id.ed_id_card);
        provinceSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, regionNames));
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showCities(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the city spinner for the first province straight away, so it is correct before any
        // selection callback arrives.
        showCities(0);
        findViewById(R.id.tx_region_ok).setOnClickListener(this);
        findViewById(R.id.tx_region_cancel).setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void showCities(int province) {
        // A province index past the end of subRegions gets an empty list, so the city spinner
        // hides instead of throwing. For example, with 3 provinces and 2 city lists, position 2
        // shows no city.
        List<String> cities = province < subRegions.size() ? subRegions.get(province) : new ArrayList<String>();
        citySpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, cities));
        citySpinner.setVisibility(cities.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_region_ok) {
            String name = nameEdit.getText().toString().trim();
            String idCard = idCardEdit.getText().toString().trim();
            // The city is not checked, so a province without cities still passes; its city is then
            // sent as an empty string.
            if (provinceSpinner.getSelectedItem() == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                Toast.makeText(getContext(), R.string.region_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            Object city = citySpinner.getSelectedItem();
            if (listener != null) {
                // The listener is optional; when none is set, a valid OK just closes the dialog.
                listener.applyLevelWithInfo((String) provinceSpinner.getSelectedItem(),
                        city == null ? "" : (String) city, name, idCard);
            }
        }
        // Reached by Cancel and by a valid OK; an OK with an empty field has already returned
        // above.
        dismiss();
    }

    public interface RegionSelectListener {
        void applyLevelWithInfo(String province, String city, String userName, String idCardCode);
    }
}
