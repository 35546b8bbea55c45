/*
 * Builds the picker list from the platform's ISO country codes, shown by English name in
 * alphabetical order.
 */
package com.bellefen.mecool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvitix.base.presenter.BasePresenter;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Location picker: the countries and regions by English name, with the current "location" extra
 * checked. A tap returns the chosen name as the "location" extra with RESULT_OK.
 */
public class SelectLocationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.location));
        List<String> locations = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            // An empty language with only a country code gives a country-only locale. Naming it in
            // Locale.ENGLISH keeps the list in English whatever the device language.
            locations.add(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
        }
        // Sorting before binding makes each list index equal the ListView position used below.
        Collections.sort(locations);
        ListView lv = findViewById(R.id.lv_location);
        lv.setAdapter(new ArrayAdapter<>(this, R.layout.item_location, locations));
        // indexOf gives -1 when the extra is missing or is not an exact English name, and then
        // nothing is checked.
        int current = locations.indexOf(getIntent().getStringExtra("location"));
        if (current >= 0) {
            lv.setItemChecked(current, true);
            lv.setSelection(current);
        }
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // Returns the display name, not the ISO code.
            intent.putExtra("location", locations.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
