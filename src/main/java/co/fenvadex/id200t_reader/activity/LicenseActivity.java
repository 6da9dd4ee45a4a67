/*
 * Shows the licence screen: the view binding inflates the layout, and each entry of the licenses
 * string array becomes one row of the list, using the rowdata layout.
 */
package co.fenvadex.id200t_reader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import co.fenvadex.id200t_reader.R;
import co.fenvadex.id200t_reader.databinding.LicenseBinding;

/**
 * 使用しているライブラリのライセンス表示
 */
public class LicenseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LicenseBinding binding = LicenseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.list.setAdapter(new ArrayAdapter<>(this, R.layout.rowdata,
                getResources().getStringArray(R.array.licenses)));
    }
}
