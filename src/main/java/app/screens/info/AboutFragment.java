package app.screens.info;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.screens.home.BackHandler;
import app.ui.R;
import app.ui.UpdateHelper;

import java.util.Calendar;

public class AboutFragment extends Fragment implements BackHandler {
    private int retryCount;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
        View findViewById = inflate.findViewById(R.id.close_button);
        TextView textView = (TextView) inflate.findViewById(R.id.version_text);
        TextView textView2 = (TextView) inflate.findViewById(R.id.model_text);
        TextView textView3 = (TextView) inflate.findViewById(R.id.os_version_text);
        TextView textView4 = (TextView) inflate.findViewById(R.id.copyright_text);
        // "1" is the fallback for both version name and build number when the package lookup
        // fails.
        String str = "1";
        String str2 = str;
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            str = packageInfo.versionName;
            str2 = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textView.setText("Versão: " + str + " build " + str2);
        textView2.setText("Modelo: " + UpdateHelper.getDeviceName());
        textView3.setText("Versão do S.O.: " + Build.VERSION.RELEASE);
        // Field 1 is Calendar.YEAR, so the line shows the current year followed by the owner
        // string resource.
        textView4.setText("(C) " + Calendar.getInstance().get(1) + " " + getResources().getString(R.string.copyright_owner));
        findViewById.setOnClickListener(view -> navigateHome(view));
        return inflate;
    }

    private void navigateHome(View view) {
        // The close button removes this fragment directly rather than going through the activity's
        // back handling.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.fragment_exit).remove(this).commit();
    }

    @Override // app.screens.home.BackHandler
    public boolean handleBack() {
        return false;
    }

    @Override // app.screens.home.BackHandler
    public void onReset() {
    }
}
